/*
 * Runs as a JUnit test only so that Robolectric can host the activity. It asserts nothing beyond
 * waiting for the dashboard, and it reads widget output through the texts helper rather than a
 * launcher.
 */
package com.calsaren.widgets

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.widgets.combo.ComboWidgetReceiver
import com.calsaren.widgets.widgets.dollar.DollarWidgetReceiver
import com.calsaren.widgets.widgets.news.NewsWidgetReceiver
import com.calsaren.widgets.widgets.superwidget.SuperWidgetReceiver
import com.calsaren.widgets.widgets.weather.WeatherEvolutionWidgetReceiver
import com.calsaren.widgets.widgets.weather.WeatherWidgetReceiver
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start, not a test: opens the app on Robolectric against the API at -Dplus.api.url, prints
 * the dashboard's texts, then places each of the six widgets and prints what it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RunApp {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val texts = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        // Waits up to 20 seconds for more than ten text nodes, taken as the sign that data has
        // loaded; a timeout fails the run.
        app.waitUntil(20_000) { app.onAllNodes(texts).fetchSemanticsNodes().size > 10 }
        println("=== MainActivity (api ${System.getProperty("plus.api.url")})")
        // The unmerged tree lists every Text node on its own, instead of merging it into its
        // parent's semantics.
        app.onAllNodes(texts, useUnmergedTree = true).fetchSemanticsNodes().forEach { node ->
            println("  " + node.config[SemanticsProperties.Text].joinToString(" "))
        }
        // The receivers are built only to reach their glanceAppWidget; none is registered or sent
        // a broadcast.
        listOf<GlanceAppWidgetReceiver>(
            WeatherWidgetReceiver(), WeatherEvolutionWidgetReceiver(), DollarWidgetReceiver(),
            NewsWidgetReceiver(), ComboWidgetReceiver(), SuperWidgetReceiver()
        ).forEach { receiver ->
            println("=== ${receiver.glanceAppWidget.javaClass.simpleName}")
            // Each widget is composed at the helper's default size of 260 by 180 dp, with the
            // activity as context.
            receiver.glanceAppWidget.texts(app.activity).forEach { println("  $it") }
        }
    }
}
