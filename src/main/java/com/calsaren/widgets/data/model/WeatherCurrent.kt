/*
 * Holds the present weather conditions parsed from JSON, with Gson mapping each property to the
 * key in its annotation.
 */
package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

/**
 * Because every value has a default, a key absent from the JSON keeps its fallback, for example
 * temp 20, humidity 50 and windSpeed 10.0.
 */
data class WeatherCurrent(
    @SerializedName("temp")          val temp: Int = 20,
    @SerializedName("feels_like")    val feelsLike: Int = 20,
    @SerializedName("humidity")      val humidity: Int = 50,
    @SerializedName("wind_speed")    val windSpeed: Double = 10.0,
    @SerializedName("precipitation") val precipitation: Double = 0.0,
    @SerializedName("condition")     val condition: String = "Despejado",
    @SerializedName("icon")          val icon: String = "☀️",
    @SerializedName("is_day")        val isDay: Boolean = true,
    @SerializedName("updated_at")    val updatedAt: String = ""
)
