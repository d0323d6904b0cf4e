/*
 * Holds one forecast day parsed from JSON, keeping the raw date next to the day name and formatted
 * date strings the source sends.
 */
package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

/**
 * Missing keys fall back to these defaults, so a day without a range reads tempMax 25 and tempMin
 * 10.
 */
data class WeatherDaily(
    @SerializedName("date")           val date: String = "",
    @SerializedName("day_name")      val dayName: String = "",
    @SerializedName("formatted_date") val formattedDate: String = "",
    @SerializedName("temp_max")      val tempMax: Int = 25,
    @SerializedName("temp_min")      val tempMin: Int = 10,
    @SerializedName("rain_prob")     val rainProb: Int = 0,
    @SerializedName("condition")     val condition: String = "Despejado",
    @SerializedName("icon")          val icon: String = "☀️"
)
