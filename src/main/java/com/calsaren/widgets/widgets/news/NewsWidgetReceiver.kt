/*
 * Connects the platform's widget broadcasts to a NewsWidget instance, which Glance uses to render
 * and update it.
 */
package com.calsaren.widgets.widgets.news

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class NewsWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = NewsWidget()
}
