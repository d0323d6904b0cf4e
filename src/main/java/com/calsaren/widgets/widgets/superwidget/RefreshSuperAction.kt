/*
 * Handles the combined widget's refresh tap: the weather, dollar and news repositories are asked
 * in turn for fresh data, then every SuperWidget instance is redrawn.
 */
package com.calsaren.widgets.widgets.superwidget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository

class RefreshSuperAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // Solicitar actualización forzada a todas las fuentes
        WeatherRepository(context).getWeather(true)
        // Calls run one after another and their results go unused; an exception stops the
        // remaining calls and the redraw.
        DollarRepository(context).getDollarRates(true)
        NewsRepository(context).getFeaturedNews(true)

        // Refrescar el widget completo
        SuperWidget().updateAll(context)
    }
}
