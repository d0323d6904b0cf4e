/*
 * Supplies weather for a locality, caching the last response as JSON in its own DataStore next to
 * the id of the selected locality. getWeather works out the locality, then tries a forced fetch,
 * the cache, a plain fetch and finally a fixed forecast, and each successful fetch is written to
 * the cache. The cache holds one response, not one per locality, so it is checked through its
 * selectedLocality field only when a locality is passed in. Every storage error is swallowed and
 * becomes a default or null.
 */
package com.calsaren.widgets.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.calsaren.widgets.data.api.PlusNewsApiClient
import com.calsaren.widgets.data.model.WeatherCurrent
import com.calsaren.widgets.data.model.WeatherHourly
import com.calsaren.widgets.data.model.WeatherResponse
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * This is a separate file from the news cache, and both keys below live in it.
 */
private val Context.weatherDataStore by preferencesDataStore(name = "weather_cache")

class WeatherRepository(private val context: Context) {

    private val apiClient = PlusNewsApiClient()
    private val gson = Gson()

    companion object {
        internal val KEY_WEATHER_CACHE = stringPreferencesKey("weather_json")
        internal val KEY_SELECTED_LOCALITY = stringPreferencesKey("selected_locality_id")
    }

    // Returns "rio-cuarto" both when no locality has been stored and when reading the DataStore
    // fails.
    suspend fun getSelectedLocality(): String {
        return try {
            context.weatherDataStore.data
                .map { prefs -> prefs[KEY_SELECTED_LOCALITY] ?: "rio-cuarto" }
                .first()
        } catch (e: Exception) {
            "rio-cuarto"
        }
    }

    // Only records the id and leaves the cached weather as it is, so a later getWeather call with
    // no locality can still return data for the previous locality.
    suspend fun setSelectedLocality(localityId: String) {
        try {
            context.weatherDataStore.edit { prefs ->
                prefs[KEY_SELECTED_LOCALITY] = localityId
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    suspend fun getWeather(forceRefresh: Boolean = false, locality: String? = null): WeatherResponse {
        // locality stays null when none is passed, so the cache check below can tell it apart from
        // the stored selection.
        val targetLocality = locality ?: getSelectedLocality()

        // 1. Try forcing network fetch if requested
        if (forceRefresh) {
            val networkResult = apiClient.fetchWeather(targetLocality)
            if (networkResult.isSuccess) {
                val data = networkResult.getOrThrow()
                saveToCache(data)
                return data
            }
        }

        // 2. Try loading from cache
        val cachedData = getFromCache()
        // A cached response with an empty hourly list counts as unusable and leads to a network
        // fetch.
        if (cachedData != null && cachedData.hourly.isNotEmpty()) {
            // Si hay una localidad específica requerida, validamos que coincida
            if (locality == null || cachedData.selectedLocality == locality) {
                return cachedData
            }
        }

        // 3. Fetch direct from network if no usable cache
        val networkResult = apiClient.fetchWeather(targetLocality)
        if (networkResult.isSuccess) {
            val data = networkResult.getOrThrow()
            saveToCache(data)
            return data
        }

        // 4. Fallback mock data
        return fallbackWeather()
    }

    // A failed write is ignored, so the caller still gets fresh data while the stored copy stays
    // older.
    private suspend fun saveToCache(weather: WeatherResponse) {
        try {
            val json = gson.toJson(weather)
            context.weatherDataStore.edit { prefs ->
                prefs[KEY_WEATHER_CACHE] = json
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    private suspend fun getFromCache(): WeatherResponse? {
        return try {
            val json = context.weatherDataStore.data
                .map { prefs -> prefs[KEY_WEATHER_CACHE] }
                .first()
            // Malformed JSON throws inside the try and yields null, which getWeather treats like
            // an empty cache.
            if (json.isNullOrEmpty()) null else gson.fromJson(json, WeatherResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    // It is never saved to the cache, so the next call still tries the network, and its locality
    // is always "rio-cuarto" whatever was requested.
    private fun fallbackWeather(): WeatherResponse {
        return WeatherResponse(
            city = "Río Cuarto",
            province = "Córdoba",
            isDetected = false,
            selectedLocality = "rio-cuarto",
            current = WeatherCurrent(
                temp = 19,
                feelsLike = 19,
                humidity = 50,
                windSpeed = 12.0,
                precipitation = 0.0,
                condition = "Despejado",
                icon = "☀️",
                isDay = true,
                updatedAt = "20:00"
            ),
            hourly = listOf(
                WeatherHourly("2026-09-01T20:00", "20:00", 19, 0, 10.0, "Despejado", "☀️"),
                WeatherHourly("2026-09-01T22:00", "22:00", 17, 0, 12.0, "Despejado", "☀️"),
                WeatherHourly("2026-09-02T00:00", "00:00", 15, 0, 11.0, "Despejado", "🌙"),
                WeatherHourly("2026-09-02T02:00", "02:00", 13, 0, 9.0,  "Despejado", "🌙"),
                WeatherHourly("2026-09-02T04:00", "04:00", 12, 0, 8.0,  "Despejado", "🌙"),
                WeatherHourly("2026-09-02T06:00", "06:00", 12, 0, 8.0,  "Despejado", "🌙"),
                WeatherHourly("2026-09-02T08:00", "08:00", 14, 0, 10.0, "Despejado", "☀️"),
                WeatherHourly("2026-09-02T10:00", "10:00", 18, 0, 12.0, "Despejado", "☀️"),
                WeatherHourly("2026-09-02T12:00", "12:00", 22, 0, 14.0, "Despejado", "☀️"),
                WeatherHourly("2026-09-02T14:00", "14:00", 25, 0, 15.0, "Despejado", "☀️"),
            )
        )
    }
}
