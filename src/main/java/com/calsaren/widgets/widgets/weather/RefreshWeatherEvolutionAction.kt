/*
 * Runs as a Glance action callback: it waits for a forced reload from WeatherRepository, then
 * redraws every WeatherEvolutionWidget and then every WeatherWidget. Neither redraw starts until
 * getWeather has returned.
 */
package com.calsaren.widgets.widgets.weather

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.repository.WeatherRepository

class RefreshWeatherEvolutionAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        WeatherRepository(context).getWeather(forceRefresh = true)
        WeatherEvolutionWidget().updateAll(context)
        // Refresca también el widget del clima
        WeatherWidget().updateAll(context)
    }
}
