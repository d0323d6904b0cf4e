package com.calsaren.widgets.data.repository

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * A separate file name keeps weather data apart from the news cache.
 */
private val Context.weatherDataStore by preferencesDataStore(name = "weather_cache")
