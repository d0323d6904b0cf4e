package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

/**
 * Rates keyed by name ("oficial", "blue", "mep", "cripto"); a payload without "rates" gives an
 * empty map.
 */
data class DollarResponse(
    @SerializedName("rates") val rates: Map<String, DollarRate> = emptyMap()
)
