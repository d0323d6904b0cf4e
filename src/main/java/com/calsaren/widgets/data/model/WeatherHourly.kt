/*
 * Holds one hourly forecast entry read from JSON by Gson; since every parameter has a default, a
 * key missing from the entry keeps the value given here.
 */
package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

data class WeatherHourly(
    @SerializedName("time") val time: String = "",
    @SerializedName("hour") val hour: String = "",
    @SerializedName("temp") val temp: Int = 20,
    @SerializedName("rain_prob") val rainProb: Int = 0,
    @SerializedName("wind") val wind: Double = 10.0,
    @SerializedName("condition") val condition: String = "Despejado",
    @SerializedName("icon") val icon: String = "☀️",
)
