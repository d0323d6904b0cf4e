/*
 * Draws the dollar widget's header row: a muted title and a refresh glyph. Tapping the glyph runs
 * RefreshDollarAction, which refetches rates and redraws the widget. As a RowScope extension, it
 * must be called inside a Row.
 */
package com.calsaren.widgets.widgets.dollar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.RowScope
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calsaren.widgets.ui.theme.TextMuted

@Composable
fun RowScope.DollarWidgetRowContent() {
    // defaultWeight lets the title take the leftover width, which pushes the glyph to the row's
    // end.
    Text(
        text = "💵 Dólar Hoy · Ejemplo Widgets",
        style = TextStyle(
            color = ColorProvider(TextMuted),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        ),
        modifier = GlanceModifier.defaultWeight(),
    )
    // The click passes no parameters because the callback reads only the context.
    Text(
        text = "↻",
        style = TextStyle(
            color = ColorProvider(Color(0xFF38BDF8)),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        ),
        modifier = GlanceModifier
            .clickable(actionRunCallback<RefreshDollarAction>(actionParametersOf())),
    )
}
