/*
 * Handles a widget action by requesting featured news with forceRefresh set, then redrawing every
 * NewsWidget.
 */
package com.calsaren.widgets.widgets.news

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.repository.NewsRepository

class RefreshNewsAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        NewsRepository(context).getFeaturedNews(forceRefresh = true)
        // Runs only after the fetch call returns, and updates every placed NewsWidget, not just
        // the one identified by glanceId.
        NewsWidget().updateAll(context)
    }
}
