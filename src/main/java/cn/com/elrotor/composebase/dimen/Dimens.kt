/*
 * Scales sizes from a 375-wide design to the device width in dp or sp. Every other function and
 * property here is an alias of dimenDp or dimenSp.
 */
package cn.com.elrotor.composebase.dimen

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The screens are designed 375 wide: sizes scale with the real screen width. */
private const val DESIGN_WIDTH = 375f

private fun scale(value: Number): Float = Resources.getSystem().displayMetrics.let {
    // Width in dp divided by 375 gives the factor: a 1080 px screen at density 3 is 360 dp wide,
    // so 10 becomes 9.6.
    value.toFloat() * it.widthPixels / it.density / DESIGN_WIDTH
}

fun dimenDp(value: Number): Dp = scale(value).dp

fun dimenSp(value: Number): TextUnit = scale(value).sp

fun adaptiveDp(value: Number): Dp = dimenDp(value)

fun adaptiveSp(value: Number): TextUnit = dimenSp(value)

fun dimenToDp(value: Number): Dp = dimenDp(value)

val Number.adaptiveDp: Dp get() = dimenDp(this)

val Number.adaptiveSp: TextUnit get() = dimenSp(this)

val Number.scaledDp: Dp get() = dimenDp(this)

val Number.scaledSp: TextUnit get() = dimenSp(this)
