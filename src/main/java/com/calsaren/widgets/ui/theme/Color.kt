/*
 * Holds the fixed ARGB color constants that the dark Material theme and the widget text styles
 * draw on.
 */
package com.calsaren.widgets.ui.theme

import androidx.compose.ui.graphics.Color

val PrimaryBlue = Color(0xFF1265E8)
val DarkNavy = Color(0xFF071D3B)
val SurfaceDark = Color(0xFF0B1324)
val CardDark = Color(0xFF152238)
val BorderDark = Color(0xFF233554)
val TextLight = Color(0xFFF8FAFC)
val TextMuted = Color(0xFF94A3B8)
val EmeraldGreen = Color(0xFF059669)
val AmberOrange = Color(0xFFEA580C)
val CryptoPurple = Color(0xFF8B5CF6)
