/*
 * Wraps composable content in MaterialTheme using one fixed dark color scheme built from the
 * shared color constants.
 */
package com.calsaren.widgets.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Color roles not set here keep the library's dark defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = PrimaryBlue,
    onPrimary = TextLight,
    background = DarkNavy,
    onBackground = TextLight,
    surface = SurfaceDark,
    onSurface = TextLight
)

@Composable
fun PlusWidgetsTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
