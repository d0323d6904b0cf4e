/*
 * The receiver holds a single WeatherEvolutionWidget, created when the receiver is built, and
 * keeps no other state.
 */
package com.calsaren.widgets.widgets.weather

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/**
 * Glance routes this receiver's app widget updates to WeatherEvolutionWidget for rendering.
 */
class WeatherEvolutionWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = WeatherEvolutionWidget()
}
