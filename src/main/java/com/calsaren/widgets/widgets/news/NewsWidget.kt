package com.calsaren.widgets.widgets.news

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Row
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider

/**
 * Extension on RowScope, so it can only be placed inside a Row; it adds two children, the weighted
 * label and the refresh glyph.
 */
@Composable
fun RowScope.NewsStatus() {
    // defaultWeight lets this label row take all the width left over, which pushes the refresh
    // glyph to the end of the parent row.
    Row(
        modifier = GlanceModifier.defaultWeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "🔴 ÚLTIMO MOMENTO",
            style = TextStyle(color = ColorProvider(Color(0xFFEF4444)), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        )
        Spacer(GlanceModifier.width(6.dp))
        Text(
            text = "· Noticias Ejemplo",
            style = TextStyle(color = ColorProvider(Color(0xFF94A3B8)), fontSize = 11.sp)
        )
    }
    // Tapping runs RefreshNewsAction with an empty parameter set.
    Text(
        text = "↻",
        style = TextStyle(color = ColorProvider(Color(0xFF38BDF8)), fontSize = 16.sp, fontWeight = FontWeight.Bold),
        modifier = GlanceModifier.clickable(actionRunCallback<RefreshNewsAction>(actionParametersOf()))
    )
}
