/*
 * Provides the header row of the combined widget: a bold muted title that takes the leftover
 * width, followed by a refresh arrow whose tap runs RefreshSuperAction with an empty parameter
 * set.
 */
package com.calsaren.widgets.widgets.superwidget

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

internal object ComposableSingletonsSuperWidgetKt {
    /**
     * As a RowScope extension it can only be called inside a Row; defaultWeight on the title
     * pushes the arrow to the far end.
     */
    @JvmField
    val header: @Composable RowScope.() -> Unit = {
        val styleHeader = TextStyle(color = ColorProvider(TextMuted), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Text("⭐ PLUS RÍO CUARTO · TODO EN UNO", GlanceModifier.defaultWeight(), styleHeader)
        
        val styleRefresh = TextStyle(color = ColorProvider(Color(0xFF38BDF8)), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("↻", GlanceModifier.clickable(actionRunCallback<RefreshSuperAction>(actionParametersOf())), styleRefresh)
    }
}
