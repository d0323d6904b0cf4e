package com.calsaren.widgets.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Content of the top bar's refresh IconButton: the refresh glyph.
 */
internal fun TopBarRefreshIcon(): @Composable () -> Unit = {
    Icon(imageVector = Icons.Filled.Refresh, contentDescription = "Actualizar", tint = Color.White)
}
