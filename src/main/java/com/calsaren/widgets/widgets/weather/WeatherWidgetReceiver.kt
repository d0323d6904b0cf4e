/*
 * A single WeatherWidget instance serves every update this receiver gets; the receiver has no
 * other logic.
 */
package com.calsaren.widgets.widgets.weather

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Glance routes this receiver's app widget updates to WeatherWidget for rendering.
 */
class WeatherWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = WeatherWidget()
}
