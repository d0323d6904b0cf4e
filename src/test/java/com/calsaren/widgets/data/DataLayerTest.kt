/*
 * Checks how the API client parses answers and handles failures against TestApi, and checks the
 * cache and fallback rules of the three repositories. Each test starts with cleared stores and a
 * fresh server. The client needs no setup because it reads the base URL only when it fetches.
 */
package com.calsaren.widgets.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.calsaren.widgets.DOLLAR_JSON
import com.calsaren.widgets.NEWS_JSON
import com.calsaren.widgets.TestApi
import com.calsaren.widgets.clearStores
import com.calsaren.widgets.data.api.PlusNewsApiClient
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.weatherJson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var api: TestApi
    private val client = PlusNewsApiClient()

    @Before
    fun setUp() {
        // The stores survive between tests in one process, so they are emptied before the server
        // starts and before any repository reads.
        clearStores(context)
        api = TestApi()
    }

    @After
    fun tearDown() = api.close()

    /**
     * Covers snake_case keys such as wind_speed, and an absent cripto venta turning into null.
     */
    @Test
    fun clientParsesTheThreeAnswers() = runBlocking {
        api.serveAll(locality = "sampacho", city = "Sampacho", temp = 31)
        val weather = client.fetchWeather("sampacho").getOrThrow()
        assertEquals("Sampacho", weather.city)
        assertEquals(31, weather.current.temp)
        assertEquals(14.7, weather.current.windSpeed, 0.0)
        assertEquals("15:00", weather.hourly[0].hour)
        assertEquals(1250.9, client.fetchDollarRates().getOrThrow().rates["blue"]?.venta)
        assertEquals(null, client.fetchDollarRates().getOrThrow().rates["cripto"]?.venta)
        val news = client.fetchFeaturedNews().getOrThrow().news
        assertEquals(listOf("Abre el nuevo hospital", "Llega la lluvia al sur"), news.map { it.headline })
    }

    @Test
    fun serverErrorsUnreachableServerAndBadBodiesAreFailures() = runBlocking {
        api.serve("dollar", """{"error": "boom"}""", status = 500)
        api.serve("news", "<html>not json</html>")
        assertTrue(client.fetchDollarRates().isFailure)
        assertTrue(client.fetchFeaturedNews().isFailure)
        assertTrue(client.fetchWeather("nowhere").isFailure)
        api.close()
        assertTrue(client.fetchDollarRates().isFailure)
    }

    @Test
    fun missingKeysKeepTheModelsDefaults() = runBlocking {
        api.serve("weather?locality=rio-cuarto", """{"current": {"temp": 5}}""")
        api.serve("dollar", "{}")
        api.serve("news", """{"news": [{"headline": "Solo título"}]}""")
        val weather = client.fetchWeather("rio-cuarto").getOrThrow()
        assertEquals("Río Cuarto", weather.city)
        assertEquals(5, weather.current.temp)
        assertEquals(50, weather.current.humidity)
        assertTrue(weather.hourly.isEmpty())
        assertTrue(client.fetchDollarRates().getOrThrow().rates.isEmpty())
        assertEquals("Río Cuarto", client.fetchFeaturedNews().getOrThrow().news[0].section)
    }

    @Test
    fun weatherCacheRules() = runBlocking {
        val repo = WeatherRepository(context)
        api.serve("weather?locality=rio-cuarto", weatherJson("Río Cuarto", "rio-cuarto", 20))
        assertEquals(20, repo.getWeather().current.temp)
        // A usable cache is returned without a request.
        api.serve("weather?locality=rio-cuarto", weatherJson("Río Cuarto", "rio-cuarto", 21))
        assertEquals(20, repo.getWeather().current.temp)
        assertEquals(1, api.requests.size)
        // A forced fetch replaces it.
        assertEquals(21, repo.getWeather(forceRefresh = true).current.temp)
        assertEquals(21, repo.getWeather().current.temp)
        // Another requested locality is fetched, not taken from the cache.
        api.serve("weather?locality=sampacho", weatherJson("Sampacho", "sampacho", 30))
        assertEquals("Sampacho", repo.getWeather(locality = "sampacho").city)
        // A cache with no hourly rows is fetched again.
        api.serve("weather?locality=sampacho", weatherJson("Sampacho", "sampacho", 31, hourly = false))
        repo.getWeather(forceRefresh = true, locality = "sampacho")
        api.serve("weather?locality=sampacho", weatherJson("Sampacho", "sampacho", 32))
        assertEquals(32, repo.getWeather(locality = "sampacho").current.temp)
        assertEquals(5, api.requests.size)
    }

    @Test
    fun weatherFailureWithoutCacheGivesTheFallbackAndLocalityPersists() = runBlocking {
        val repo = WeatherRepository(context)
        assertEquals("rio-cuarto", repo.getSelectedLocality())
        val fallback = repo.getWeather(forceRefresh = true)
        assertEquals("Río Cuarto", fallback.city)
        assertEquals(19, fallback.current.temp)
        assertEquals(10, fallback.hourly.size)
        // A new repository reads the same locality, so the choice lives in the shared store. A
        // later getWeather call with no locality then requests that stored one.
        repo.setSelectedLocality("holmberg")
        assertEquals("holmberg", WeatherRepository(context).getSelectedLocality())
        repo.getWeather()
        assertEquals("weather?locality=holmberg", api.requests.last())
    }

    @Test
    fun dollarFailureFallsBackToOldCacheThenEmpty() = runBlocking {
        val repo = DollarRepository(context)
        assertTrue(repo.getDollarRates(forceRefresh = true).rates.isEmpty())
        api.serve("dollar", DOLLAR_JSON)
        assertEquals(1230.5, repo.getDollarRates().rates["blue"]?.compra)
        api.serve("dollar", "{}", status = 500)
        assertEquals(1230.5, repo.getDollarRates(forceRefresh = true).rates["blue"]?.compra)
    }

    @Test
    fun newsFailureFallsBackToCacheThenBuiltIn() = runBlocking {
        val repo = NewsRepository(context)
        val builtIn = repo.getFeaturedNews(forceRefresh = true)
        assertEquals("fallback", builtIn.status)
        assertEquals("Hace un momento", builtIn.news.single().publishedHuman)
        api.serve("news", NEWS_JSON)
        assertEquals("Abre el nuevo hospital", repo.getFeaturedNews().news[0].headline)
        api.serve("news", "{}", status = 503)
        assertEquals("Abre el nuevo hospital", repo.getFeaturedNews(forceRefresh = true).news[0].headline)
    }
}
