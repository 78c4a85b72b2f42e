/*
 * Hosts a Compose screen. onCreate registers bus subscribers, then sets a VocTheme column with an
 * action bar above a box that takes the rest of the height for the subclass's Content. Subclasses
 * supply Content and may override ActionBar, getPageTitle and registerRxBus.
 */
package cn.com.elrotor.composebase.mvvm.view

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.composables.VocText
import cn.com.elrotor.composebase.dimen.dimenDp
import cn.com.elrotor.composebase.dimen.dimenSp
import cn.com.elrotor.composebase.modifierext.click
import cn.com.elrotor.composebase.theme.VocTheme

/**
 * A screen drawn in Compose: its own action bar above its content, on white.
 */
abstract class BaseComposeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so subscribers are in place before the first composition can
        // react to events.
        registerRxBus()
        setContent {
            VocTheme {
                Column(Modifier.fillMaxSize().background(Color.White)) {
                    ActionBar()
                    // weight(1f) gives Content whatever height the bar leaves.
                    Box(Modifier.weight(1f)) { Content() }
                }
            }
        }
    }

    /** Back and the page title. */
    @Composable
    open fun ActionBar() {
        // The bar's height and side padding scale with screen width through dimenDp.
        Box(Modifier.fillMaxWidth().height(dimenDp(41)).padding(horizontal = dimenDp(13))) {
            // Tapping the back text finishes this activity.
            VocText("返回", Modifier.align(Alignment.CenterStart).click { finish() }, fontSize = dimenSp(13))
            // The title is centred on the whole bar, so it stays in the middle however wide the
            // back text is.
            VocText(getPageTitle(), Modifier.align(Alignment.Center), Color.Black, dimenSp(15))
        }
    }

    @Composable
    abstract fun Content()

    /**
     * With this empty default, the bar shows only the back text.
     */
    open fun getPageTitle(): String = ""

    /** Called on create, before the content is set: screens that take bus events register here. */
    open fun registerRxBus() {
    }
}
