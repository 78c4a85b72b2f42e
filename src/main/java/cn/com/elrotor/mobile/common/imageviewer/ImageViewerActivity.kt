/*
 * A full-screen black viewer. It reads image URLs, a title and a start index from the launching
 * intent, then pages through the images under a title and a counter.
 */
package cn.com.elrotor.mobile.common.imageviewer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.mobile.common.views.VocAsyncImage

/**
 * Shows the images of the extra "imgs" one per page, from the one at "point", under the "title".
 */
class ImageViewerActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty array, and so a pager with no pages.
        val images = intent.getStringArrayExtra("imgs").orEmpty()
        val title = intent.getStringExtra("title") ?: ""
        setContent {
            // rememberPagerState keeps the current page across recompositions; the start index
            // defaults to 0 when "point" is absent.
            val pagerState = rememberPagerState(intent.getIntExtra("point", 0)) { images.size }
            Column(Modifier.fillMaxSize().background(Color.Black).padding(12.dp)) {
                VocText(title, color = Color.White)
                // Pages count from 0, so the counter shows page + 1: with 5 images opened at point
                // 2, it reads 3/5.
                VocText("${pagerState.currentPage + 1}/${images.size}", color = Color.White)
                // weight(1f) lets the pager fill the height left under the two text lines.
                HorizontalPager(pagerState, Modifier.weight(1f)) { page ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { VocAsyncImage(images[page]) }
                }
            }
        }
    }
}
