/*
 * Supplies featured news, preferring a copy cached as one JSON string in a preferences DataStore
 * and calling the API only on a forced refresh or when nothing is cached. Each successful fetch is
 * written to the cache before it is returned. If both the cache and the API fail, a fixed one-item
 * response is returned but never stored, so the next call tries again.
 */
package com.calsaren.widgets.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.calsaren.widgets.data.api.PlusNewsApiClient
import com.calsaren.widgets.data.model.NewsItem
import com.calsaren.widgets.data.model.NewsResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the process shares one DataStore for the "news_cache" file, whose
 * single key holds the whole serialized response.
 */
private val Context.newsDataStore by preferencesDataStore(name = "news_cache")

/**
 * Repositorio de noticias destacadas, con caché local.
 */
class NewsRepository(private val context: Context) {

    private val apiClient = PlusNewsApiClient()
    private val gson = Gson()
    
    companion object {
        private val KEY_NEWS_CACHE = stringPreferencesKey("latest_news_json")
    }

    // If a forced fetch fails, the code falls through to the cache, and if that is also empty the
    // API is called a second time before the fallback.
    suspend fun getFeaturedNews(forceRefresh: Boolean = false): NewsResponse {
        if (forceRefresh) {
            // This lambda returns straight from getFeaturedNews, so onSuccess must be inline, and
            // the cache lookup below is skipped.
            apiClient.fetchFeaturedNews().onSuccess { news ->
                saveToCache(news)
                return news
            }
        }
        
        // Devolver cache
        val cached = getFromCache()
        if (cached != null) return cached
        
        // Sino tratar de llamar a la API
        val apiResult = apiClient.fetchFeaturedNews()
        if (apiResult.isSuccess) {
            val data = apiResult.getOrThrow()
            saveToCache(data)
            return data
        }

        // si falla la API, devolvemos un default estático sin romper el widget
        return fallbackNews()
    }

    // Write errors are ignored: the caller still gets the fresh data, and the previously cached
    // JSON stays in place.
    private suspend fun saveToCache(news: NewsResponse) {
        try {
            val json = gson.toJson(news)
            context.newsDataStore.edit { prefs ->
                prefs[KEY_NEWS_CACHE] = json
            }
        } catch (_: Exception) { }
    }

    private suspend fun getFromCache(): NewsResponse? {
        return try {
            val json = context.newsDataStore.data.map { prefs -> prefs[KEY_NEWS_CACHE] }.first()
            // A missing or empty string means nothing is cached yet, and malformed JSON throws,
            // which the catch turns into null.
            if (!json.isNullOrEmpty()) {
                gson.fromJson(json, NewsResponse::class.java)
            } else null
        } catch (_: Exception) { null }
    }

    private fun fallbackNews() = NewsResponse(
        status = "fallback",
        updatedAt = "Ahora",
        news = listOf(
            NewsItem(
                id = 1,
                headline = "Diario del Sur: Noticias, clima y dólar en tiempo real",
                slug = "diario-del-sur",
                url = "https://diariodelsur.example",
                excerpt = "Toda la información local y regional de Río Cuarto y el sur de Córdoba.",
                section = "Río Cuarto",
                sectionSlug = "local",
                coverUrl = null,
                publishedAt = "20:00",
                publishedHuman = "Hace un momento"
            )
        )
    )
}
