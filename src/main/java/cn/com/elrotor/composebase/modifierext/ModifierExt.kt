/*
 * Click modifiers and hex colour parsing, where several names forward to the same clickable and
 * the same toColor.
 */
package cn.com.elrotor.composebase.modifierext

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Keeps clickable's default ripple and interaction handling; vocClickable, simpleClickable,
 * composeClickable and onActions all forward here.
 */
fun Modifier.click(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

fun Modifier.vocClickable(onClick: () -> Unit): Modifier = click(onClick)

fun Modifier.simpleClickable(onClick: () -> Unit): Modifier = click(onClick)

fun Modifier.composeClickable(onClick: () -> Unit): Modifier = click(onClick)

fun Modifier.onActions(onClick: () -> Unit): Modifier = click(onClick)

/** A click without the ripple. */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)

/** "#RRGGBB" or "#AARRGGBB" as a colour. */
fun String.toColor(): Color = Color(android.graphics.Color.parseColor(this))

/**
 * A string that parseColor rejects throws here, just as it does in toColor.
 */
val String.color: Color get() = toColor()

val String.hexColor: Color get() = toColor()

fun hexToColor(hex: String): Color = hex.toColor()
