/*
 * Handles a refresh tap on the combo widget: it refetches weather and dollar data with
 * forceRefresh set, then redraws every combo widget.
 */
package com.calsaren.widgets.widgets.combo

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.WeatherRepository

class RefreshComboAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Force refresh of both data sources
        WeatherRepository(context).getWeather(forceRefresh = true)
        // The two fetches run one after another; if either throws, the redraw below never runs.
        DollarRepository(context).getDollarRates(forceRefresh = true)

        // Update all widget instances
        ComboWidget().updateAll(context)
    }
}
