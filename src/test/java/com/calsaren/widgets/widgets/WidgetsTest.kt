/*
 * Robolectric tests that read the texts each Glance widget shows against a TestApi, check that
 * every refresh action asks for exactly the sources its widget uses, and check the bitmaps of the
 * hourly chart renderer. Native graphics mode is needed so the renderer draws real pixels that can
 * be counted. Each test starts from cleared stores and a fresh API that serves all responses, so
 * one test's served data or request log never reaches another.
 */
package com.calsaren.widgets.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.action.ActionCallback
import androidx.test.core.app.ApplicationProvider
import com.calsaren.widgets.TestApi
import com.calsaren.widgets.clearStores
import com.calsaren.widgets.data.model.WeatherHourly
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.texts
import com.calsaren.widgets.ui.chart.WeatherChartRenderer
import com.calsaren.widgets.widgets.combo.ComboWidgetReceiver
import com.calsaren.widgets.widgets.combo.RefreshComboAction
import com.calsaren.widgets.widgets.dollar.DollarWidgetReceiver
import com.calsaren.widgets.widgets.dollar.RefreshDollarAction
import com.calsaren.widgets.widgets.news.NewsWidgetReceiver
import com.calsaren.widgets.widgets.news.RefreshNewsAction
import com.calsaren.widgets.widgets.superwidget.RefreshSuperAction
import com.calsaren.widgets.widgets.superwidget.SuperWidgetReceiver
import com.calsaren.widgets.widgets.weather.RefreshWeatherAction
import com.calsaren.widgets.widgets.weather.RefreshWeatherEvolutionAction
import com.calsaren.widgets.widgets.weather.WeatherEvolutionWidgetReceiver
import com.calsaren.widgets.widgets.weather.WeatherWidgetReceiver
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var api: TestApi

    @Before
    fun setUp() {
        clearStores(context)
        // A new TestApi per test gives an empty request log and drops any serve() override made by
        // an earlier test.
        api = TestApi().apply { serveAll() }
    }

    @After
    fun tearDown() = api.close()

    /**
     * Unlike the dashboard checks, each expected string must match a whole text exactly.
     */
    private fun assertShows(texts: List<String>, vararg expected: String) =
        expected.forEach { assertTrue("$it in $texts", it in texts) }

    @Test
    fun weatherWidgetsShowTheServedWeather() {
        // Both weather widgets are held to the same strings, header and refresh glyph included.
        listOf(WeatherWidgetReceiver(), WeatherEvolutionWidgetReceiver()).forEach {
            assertShows(it.glanceAppWidget.texts(context), "Evolución Hora a Hora · Río Cuarto", "↻", "27°",
                "☁️ Nublado", "ST: 28° · Hum: 61% · 14 km/h")
        }
    }

    @Test
    fun dollarWidgetShowsEachRate() {
        // CRIPTO has no sale value, which the widget shows as "V: $-".
        assertShows(DollarWidgetReceiver().glanceAppWidget.texts(context),
            "OFICIAL", "C: $1010", "V: $1050", "BLUE", "C: $1230", "V: $1250", "CRIPTO", "C: $1220", "V: $-")
    }

    @Test
    fun newsWidgetShowsTheFirstHeadlineOrItsLoadingText() {
        assertShows(NewsWidgetReceiver().glanceAppWidget.texts(context), "🔴 ÚLTIMO MOMENTO", "SALUD",
            "Hace 5 minutos", "Abre el nuevo hospital")
        // Stores are cleared again so the empty news list served next is what the widget reads,
        // not the headline from the first render.
        clearStores(context)
        api.serve("news", """{"news": []}""")
        assertShows(NewsWidgetReceiver().glanceAppWidget.texts(context),
            "Cargando las noticias más destacadas de Río Cuarto...")
    }

    @Test
    fun comboAndSuperWidgetsShowWeatherBlueDollarAndNews() {
        assertShows(ComboWidgetReceiver().glanceAppWidget.texts(context), "27°", "Río Cuarto", "Nublado", "$1250")
        assertShows(SuperWidgetReceiver().glanceAppWidget.texts(context), "⭐ PLUS RÍO CUARTO · TODO EN UNO",
            "27°", "C: $1230", "V: $1250", "Abre el nuevo hospital")
    }

    @Test
    fun refreshActionsForceRequestsForTheirSources() = runBlocking {
        val weather = "weather?locality=rio-cuarto"
        // An anonymous GlanceId is enough here; the check is only which requests the action makes.
        val glanceId = object : GlanceId {}
        listOf<Pair<ActionCallback, List<String>>>(
            RefreshWeatherAction() to listOf(weather),
            RefreshWeatherEvolutionAction() to listOf(weather),
            RefreshDollarAction() to listOf("dollar"),
            RefreshNewsAction() to listOf("news"),
            RefreshComboAction() to listOf(weather, "dollar"),
            RefreshSuperAction() to listOf(weather, "dollar", "news"),
        ).forEach { (action, sources) ->
            // Cached data would answer any call that is not forced.
            WeatherRepository(context).getWeather()
            // Priming all three sources before each action means any request that follows can only
            // come from a forced refresh.
            DollarRepository(context).getDollarRates()
            NewsRepository(context).getFeaturedNews()
            // Only the requests made by the action itself are kept, so the expected list is exact
            // in content and order.
            api.requests.clear()
            action.onAction(context, glanceId, actionParametersOf())
            // The action's class name labels the failure, so the assertion message shows which
            // action made the wrong requests.
            assertEquals(action.javaClass.simpleName, sources, api.requests.toList())
        }
    }

    @Test
    fun chartRendererDrawsAtTheRequestedSize() {
        // With no hours the bitmap still has the requested size but not one pixel is drawn.
        val blank = WeatherChartRenderer.renderHourlyChart(emptyList(), 300, 120)
        assertEquals(300 to 120, blank.width to blank.height)
        assertEquals(0, opaquePixels(blank))
        // Twenty hours, from 00:00 to 19:00, with temperatures rising from 10 to 29.
        val hourly = (0 until 20).map { WeatherHourly(hour = "%02d:00".format(it), temp = 10 + it) }
        val chart = WeatherChartRenderer.renderHourlyChart(hourly, 840, 310)
        assertEquals(840 to 310, chart.width to chart.height)
        // More than 1000 non-transparent pixels out of 840 × 310 = 260400 shows that a chart was
        // actually drawn.
        assertTrue(opaquePixels(chart) > 1000)
    }

    private fun opaquePixels(bitmap: Bitmap): Int {
        val pixels = IntArray(bitmap.width * bitmap.height)
        // A stride equal to the width reads the whole bitmap row by row into the array.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { Color.alpha(it) != 0 }
    }
}
