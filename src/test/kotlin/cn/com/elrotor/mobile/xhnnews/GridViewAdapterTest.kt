/*
 * Checks GridViewAdapter on a plain GridView. There is one cell per list entry, null entries
 * included. Each cell shows its item's text next to the same mipmap image, and a passed-in
 * convertView is reused.
 */
package cn.com.elrotor.mobile.xhnnews

import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import cn.com.elrotor.mobile.xiangwen.R
import cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.gridview.GridViewAdapter
import cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager.gridview.GridViewPagerItemViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GridViewAdapterTest {
    @Test
    fun eachItemGivesACellWithItsTextAndTheFixedImage() {
        // The middle entry is null, to check the cell given for a missing item.
        val items = listOf("长沙", null, "株洲").map { text -> text?.let { GridViewPagerItemViewModel().apply { this.text = it } } }
        val grid = GridView(RuntimeEnvironment.getApplication())
        val adapter = GridViewAdapter(items)
        grid.adapter = adapter
        // The count includes the null entry.
        assertEquals(3, adapter.count)

        val cell = adapter.getView(0, null, grid)
        assertEquals("长沙", cell.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        // The image is a fixed resource, whatever the item.
        assertEquals(R.mipmap.app_news_head_bg, shadowOf(cell.findViewById<ImageView>(R.id.iv_img)!!.drawable).createdFromResId)
        // Passing the cell back as convertView returns the same view, refilled with the third
        // item's text.
        assertSame(cell, adapter.getView(2, cell, grid))
        assertEquals("株洲", cell.findViewById<TextView>(R.id.tv_text)!!.text.toString())
        // The null item gives a cell with empty text.
        assertEquals("", adapter.getView(1, null, grid).findViewById<TextView>(R.id.tv_text)!!.text.toString())
    }
}
