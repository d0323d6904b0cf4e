/*
 * Connects system widget broadcasts for the dollar widget to a DollarWidget through Glance's
 * receiver.
 */
package com.calsaren.widgets.widgets.dollar

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class DollarWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = DollarWidget()
}
