package cn.com.elrotor.composebase.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The app's font: the system sans-serif. */
fun appFontFamily(): FontFamily = FontFamily.SansSerif

/** The app's light theme with its gold accent. */
@Composable
fun VocTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = Color(0xFFCB7525), background = Color.White), content = content)
}

@Composable
fun ThemeTemplate(content: @Composable () -> Unit) = VocTheme(content)
