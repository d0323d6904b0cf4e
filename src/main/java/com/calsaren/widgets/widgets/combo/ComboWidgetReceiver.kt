/*
 * Connects system widget broadcasts to a ComboWidget through Glance's receiver.
 */
package com.calsaren.widgets.widgets.combo

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class ComboWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = ComboWidget()
}
