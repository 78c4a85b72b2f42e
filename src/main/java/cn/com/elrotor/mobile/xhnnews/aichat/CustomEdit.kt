/*
 * Wraps BasicTextField with a placeholder and optional auto focus. The decoration box draws the
 * hint before the field, so the cursor and typed text sit on top of it. The caller owns the text
 * through value and onValueChange.
 */
package cn.com.elrotor.mobile.xhnnews.aichat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * A bare text field that shows [placeholder] while empty, its text placed by [verticalAlignment];
 * [autoFocus] focuses it when shown.
 */
@Composable
fun CustomEdit(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    singleLine: Boolean = false,
    textStyle: TextStyle = TextStyle.Default,
    verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
    autoFocus: Boolean = false
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, the focus request runs once when the field enters composition, not on each
    // recomposition, and it relies on the requester attached to the modifier below.
    if (autoFocus) LaunchedEffect(Unit) { focusRequester.requestFocus() }
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.focusRequester(focusRequester),
        singleLine = singleLine,
        textStyle = textStyle,
        decorationBox = { field ->
            Box(contentAlignment = if (verticalAlignment == Alignment.Top) Alignment.TopStart else Alignment.CenterStart) {
                // The hint shows only while value is empty and uses the caller's style with a
                // fixed colour, so it lines up with typed text.
                if (value.isEmpty()) Text(placeholder, style = textStyle.copy(color = Color(0xFF9DA0A2)))
                field()
            }
        }
    )
}
