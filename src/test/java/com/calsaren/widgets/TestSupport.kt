/*
 * Fixtures shared by the Robolectric tests: an in-process HTTP server that answers like the API,
 * JSON bodies shaped like its answers, a reset for the repositories' preference stores, and a
 * helper that turns a Glance widget into the texts it would show. Creating a TestApi points the
 * client at it through the system property, so one must exist before anything fetches.
 */
package com.calsaren.widgets

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.compose
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** A local API on a free port: answers each path (with its query) from [bodies], else 404. */
class TestApi : AutoCloseable {
    /**
     * Keys are the request URI without its leading slash, query included, such as
     * "weather?locality=sampacho". The server's own thread reads this map, which is why it is a
     * concurrent one.
     */
    val bodies = ConcurrentHashMap<String, Pair<Int, String>>()
    /**
     * Every request key is logged in arrival order, 404s included, so tests can count fetches.
     */
    val requests = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val key = exchange.requestURI.toString().removePrefix("/")
            requests += key
            // An unknown key gets a 404 with no body, which the client reports as a failure.
            val (status, body) = bodies[key] ?: (404 to "")
            val bytes = body.toByteArray()
            // A length of -1 tells HttpExchange there is no body; otherwise a fixed length is
            // sent.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        // The property is global and is overwritten by each new instance; the client reads it on
        // every request.
        System.setProperty("plus.api.url", url)
    }

    fun serve(path: String, json: String, status: Int = 200) {
        bodies[path] = status to json
    }

    /** Serves one town's weather, the rates and the news. */
    fun serveAll(locality: String = "rio-cuarto", city: String = "Río Cuarto", temp: Int = 27) {
        serve("weather?locality=$locality", weatherJson(city, locality, temp))
        serve("dollar", DOLLAR_JSON)
        serve("news", NEWS_JSON)
    }

    override fun close() = server.stop(0)
}

/**
 * Derived values follow temp: with 27, feels_like is 28 and the two hourly rows are 29 and 30.
 * Passing hourly as false leaves an empty array.
 */
fun weatherJson(city: String, locality: String, temp: Int, hourly: Boolean = true) = """
    {"city": "$city", "province": "Córdoba", "selected_locality": "$locality",
     "current": {"temp": $temp, "feels_like": ${temp + 1}, "humidity": 61, "wind_speed": 14.7,
                 "precipitation": 0.4, "condition": "Nublado", "icon": "☁️"},
     "hourly": [${if (hourly) """{"hour": "15:00", "temp": ${temp + 2}, "rain_prob": 40},
                {"hour": "16:00", "temp": ${temp + 3}, "rain_prob": 0}""" else ""}]}
"""

/**
 * cripto has only compra, so its venta parses as null.
 */
const val DOLLAR_JSON = """{"rates": {"oficial": {"compra": 1010.0, "venta": 1050.0},
    "blue": {"compra": 1230.5, "venta": 1250.9}, "cripto": {"compra": 1220.0}}}"""

/**
 * The second item has no published_human and no excerpt.
 */
const val NEWS_JSON = """{"news": [
    {"headline": "Abre el nuevo hospital", "section": "Salud", "published_human": "Hace 5 minutos",
     "excerpt": "Atenderá a toda la región."},
    {"headline": "Llega la lluvia al sur", "section": "Clima", "published_at": "08:15"}]}"""

/** Empties the three repositories' stores, which the process keeps from test to test. */
fun clearStores(context: Context) = runBlocking {
    // Each pair names a repository file class and the static getter of its store. The getter is
    // looked up by name, invoked with a null receiver, and the returned store is cleared.
    listOf("WeatherRepositoryKt" to "access\$getWeatherDataStore",
        "NewsRepositoryKt" to "access\$getNewsDataStore", "DollarRepositoryKt" to "getDataStore"
    ).forEach { (file, getter) ->
        val method = Class.forName("com.calsaren.widgets.data.repository.$file")
            .getMethod(getter, Context::class.java)
        @Suppress("UNCHECKED_CAST")
        (method.invoke(null, context) as DataStore<Preferences>).edit { it.clear() }
    }
}

/** Composes the widget as a launcher does and returns the texts of the views that it shows. */
@OptIn(ExperimentalGlanceApi::class)
fun GlanceAppWidget.texts(context: Context, size: DpSize = DpSize(260.dp, 180.dp)): List<String> {
    val views = runBlocking { compose(context, size = size) }
    val texts = mutableListOf<String>()
    // A depth-first walk, parents before children, that keeps only visible TextViews.
    fun collect(view: View) {
        if (view is TextView && view.visibility == View.VISIBLE) texts += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    collect(views.apply(context, FrameLayout(context)))
    return texts
}
