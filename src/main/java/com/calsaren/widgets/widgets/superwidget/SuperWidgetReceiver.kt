/*
 * Links this app widget receiver to SuperWidget, which Glance renders for its updates.
 */
package com.calsaren.widgets.widgets.superwidget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class SuperWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = SuperWidget()
}
