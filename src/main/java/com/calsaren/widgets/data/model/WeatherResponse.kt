/*
 * Models the whole weather payload Gson parses: location, available localities, current
 * conditions, and hourly and daily lists. All parameters have defaults, so Kotlin provides a
 * no-argument constructor and absent keys keep these values.
 */
package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

data class WeatherResponse(
    @SerializedName("city") val city: String = "Río Cuarto",
    @SerializedName("province") val province: String = "Córdoba",
    @SerializedName("is_detected") val isDetected: Boolean = false,
    @SerializedName("selected_locality") val selectedLocality: String = "rio-cuarto",
    @SerializedName("localities") val localities: List<LocalityItem> = emptyList(),
    @SerializedName("current") val current: WeatherCurrent = WeatherCurrent(),
    @SerializedName("hourly") val hourly: List<WeatherHourly> = emptyList(),
    @SerializedName("daily") val daily: List<WeatherDaily> = emptyList(),
)
