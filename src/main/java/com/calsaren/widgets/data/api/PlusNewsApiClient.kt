/*
 * Every public fetch goes through one generic GET. It runs on the IO dispatcher, appends a path to
 * the base URL and parses the JSON body into the given model class with one shared Gson. Each
 * answer is wrapped in a Result, so the repositories decide what a failure means.
 */
package com.calsaren.widgets.data.api

import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Client of the HTTP API that feeds every repository. The base URL is the system property
 * "plus.api.url" (default http://localhost:8080/). A non-2xx status, a connection failure or a
 * body that does not parse gives Result.failure; nothing here throws.
 */
class PlusNewsApiClient {

    private val gson = Gson()

    suspend fun fetchWeather(locality: String): Result<WeatherResponse> =
        get("weather?locality=" + URLEncoder.encode(locality, "UTF-8"), WeatherResponse::class.java)

    suspend fun fetchDollarRates(): Result<DollarResponse> = get("dollar", DollarResponse::class.java)

    suspend fun fetchFeaturedNews(): Result<NewsResponse> = get("news", NewsResponse::class.java)

    private suspend fun <T> get(path: String, type: Class<T>): Result<T> = withContext(Dispatchers.IO) {
        runCatching {
            // The property is read on every call, not when the client is built, so a base URL set
            // after construction still applies. It must end in a slash because paths are appended
            // directly, as in base + "dollar".
            val baseUrl = System.getProperty("plus.api.url", "http://localhost:8080/")
            val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            try {
                val status = connection.responseCode
                if (status !in 200..299) throw IOException("HTTP $status for $path")
                // A null parse result, as for an empty body, is also turned into a failure.
                connection.inputStream.bufferedReader().use { gson.fromJson(it, type) }
                    ?: throw IOException("Empty body for $path")
            } finally {
                connection.disconnect()
            }
        }
    }
}
