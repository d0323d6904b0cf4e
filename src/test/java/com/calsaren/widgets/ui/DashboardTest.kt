/*
 * Robolectric Compose tests that start MainActivity against a TestApi whose responses are set up
 * before the activity exists, then check the dashboard's data, the peso-to-dollar converter, the
 * town menu and the refresh button. Loads are asynchronous, so each test first waits for a known
 * text and only then asserts. Text checks go through the semantics tree by substring, and the API
 * is closed after every test.
 */
package com.calsaren.widgets.ui

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.calsaren.widgets.TestApi
import com.calsaren.widgets.clearStores
import com.calsaren.widgets.weatherJson
import com.calsaren.widgets.data.repository.WeatherRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Fixes the screen at 411 by 2400 dp, so every run lays out the dashboard at the same size.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class DashboardTest {
    // Set up in the constructor, which runs before the rule opens MainActivity.
    private val api = TestApi().apply {
        // Stored data is cleared first, so the dashboard has to load from these responses and not
        // from what an earlier test left behind.
        clearStores(ApplicationProvider.getApplicationContext())
        serveAll()
        // Gives Sampacho its own weather at 33°, which the town test waits for to know the new
        // locality was loaded.
        serve("weather?locality=sampacho", weatherJson("Sampacho", "sampacho", 33))
    }

    // Effects resume on the main thread, as on a device: the rule's default dispatcher resumes them
    // on worker threads, where a load that races the first composition can leave the town button
    // without its city in a later test of this class.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    @After
    fun tearDown() = api.close()

    /**
     * Counts matches with fetchSemanticsNodes instead of asserting on one node, so zero or several
     * matches give false or true rather than failing.
     */
    private fun shows(text: String) =
        app.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil throws if the text has not appeared within 10 seconds.
     */
    private fun waitFor(text: String) = app.waitUntil(10_000) { shows(text) }

    @Test
    fun dashboardShowsTheServedData() {
        waitFor("Abre el nuevo hospital")
        listOf("Agrega Widgets", "Río Cuarto", "27°", "15:00", "OFICIAL", "BLUE", "CRIPTO", "C: $1230", "V: $1250",
            "Llega la lluvia al sur", "Atenderá a toda la región.", "08:15").forEach {
            assertTrue("shows $it", shows(it))
        }
    }

    @Test
    fun converterShowsDollarsForNumbersOnly() {
        waitFor("Monto en pesos")
        // The results use each rate's sale value: 12509 / 1250 = 10.0072 gives "10.00" for BLUE,
        // and 12509 / 1050 = 11.913 gives "11.91" for OFICIAL.
        app.onNodeWithText("Monto en pesos").performTextInput("12509")
        waitFor("BLUE: US$ 10.00")
        assertTrue(shows("OFICIAL: US$ 11.91"))
        // CRIPTO is served without a sale value, so it gets no dollar amount.
        assertTrue(!shows("CRIPTO: US$"))
        // Non-numeric input must remove every converted amount, not just leave the last ones
        // shown.
        app.onNodeWithText("Monto en pesos").performTextReplacement("doce")
        app.waitForIdle()
        assertTrue(!shows("US$"))
    }

    @Test
    fun pickingATownStoresItAndLoadsItsWeather() {
        waitFor("Río Cuarto ▾")
        app.onNodeWithText("Río Cuarto ▾").performClick()
        val towns = listOf("Río Cuarto", "Las Higueras", "Santa Catalina (Holmberg)", "Sampacho", "Coronel Moldes",
            "Adelia María", "Berrotarán", "General Cabrera", "General Deheza")
        app.waitForIdle()
        towns.forEach { assertTrue("menu shows $it", shows(it)) }
        app.onNodeWithText("Sampacho").performClick()
        waitFor("33°")
        assertTrue(shows("Sampacho ▾"))
        // After a town is chosen the menu closes, so the other towns are no longer shown.
        assertTrue(!shows("Coronel Moldes"))
        // Reads the persisted choice through a new repository, proving it was stored and not only
        // held by the screen.
        val stored = runBlocking { WeatherRepository(ApplicationProvider.getApplicationContext()).getSelectedLocality() }
        assertEquals("sampacho", stored)
    }

    @Test
    fun refreshButtonRequestsEverythingAgain() {
        waitFor("Abre el nuevo hospital")
        val before = api.requests.toList()
        // The first load asks for weather for the default locality, then the dollar, then the
        // news, in that order.
        assertEquals(listOf("weather?locality=rio-cuarto", "dollar", "news"), before)
        app.onNodeWithContentDescription("Actualizar").performClick()
        // Six requests means the three from the first load plus three from the refresh;
        // waitForIdle inside the condition lets pending work run between checks.
        app.waitUntil(10_000) { app.waitForIdle(); api.requests.size == 6 }
        assertEquals(before + before, api.requests.toList())
    }
}
