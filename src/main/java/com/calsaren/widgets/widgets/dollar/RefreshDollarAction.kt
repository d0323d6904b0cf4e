/*
 * Handles a tap on the dollar widget's refresh glyph: it refetches rates with forceRefresh set,
 * then redraws every dollar widget instance, not only the tapped one named by glanceId.
 */
package com.calsaren.widgets.widgets.dollar

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.repository.DollarRepository

class RefreshDollarAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // Force refresh of rates
        DollarRepository(context).getDollarRates(forceRefresh = true)

        // Update all widget instances
        DollarWidget().updateAll(context)
    }
}
