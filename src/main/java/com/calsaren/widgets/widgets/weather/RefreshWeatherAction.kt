package com.calsaren.widgets.widgets.weather

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.repository.WeatherRepository

class RefreshWeatherAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // The forced reload is awaited before updateAll, so the redraw starts only after
        // getWeather returns. Its result is not used here.
        // Fuerza la recarga de datos
        WeatherRepository(context).getWeather(forceRefresh = true)
        // Actualiza el widget del clima
        WeatherWidget().updateAll(context)
    }
}
