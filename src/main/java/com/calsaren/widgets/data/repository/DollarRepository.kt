/*
 * Serves dollar rates cache-first: unless a refresh is forced, the JSON copy stored in a
 * preferences DataStore is returned; otherwise the API client is called, a successful result is
 * saved as Gson JSON, and a failed call falls back to the cache or an empty response.
 */
package com.calsaren.widgets.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.calsaren.widgets.data.api.PlusNewsApiClient
import com.calsaren.widgets.data.model.DollarResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Kept top-level so only one DataStore instance opens the "dollar_cache" file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "dollar_cache")

class DollarRepository(private val context: Context) {

    private val apiClient = PlusNewsApiClient()
    private val gson = Gson()

    private val keyDollar = stringPreferencesKey("cached_dollar_json")

    suspend fun getDollarRates(forceRefresh: Boolean = false): DollarResponse {
        if (!forceRefresh) {
            val cached = getCachedDollar()
            if (cached != null) return cached
        }

        // A failed fetch yields stale cached data rather than an exception.
        val result = apiClient.fetchDollarRates()
        return if (result.isSuccess) {
            val data = result.getOrThrow()
            saveToCache(data)
            data
        } else {
            // With nothing cached, callers get a default DollarResponse.
            getCachedDollar() ?: DollarResponse()
        }
    }

    private suspend fun getCachedDollar(): DollarResponse? {
        return try {
            // first() reads only the current snapshot, not later updates.
            val json = context.dataStore.data.map { prefs ->
                prefs[keyDollar]
            }.first()
            // Missing or blank values and any read or parse error count as no cache.
            if (json.isNullOrBlank()) null
            else gson.fromJson(json, DollarResponse::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun saveToCache(data: DollarResponse) {
        try {
            val json = gson.toJson(data)
            // Write errors are swallowed, so fetched data is still returned.
            context.dataStore.edit { prefs ->
                prefs[keyDollar] = json
            }
        } catch (e: Exception) {
            // Silently fail on cache write
        }
    }
}
