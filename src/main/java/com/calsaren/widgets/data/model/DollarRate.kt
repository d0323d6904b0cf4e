package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

/**
 * Buy (compra) and sell (venta) prices in pesos; null when the API has no price.
 */
data class DollarRate(
    @SerializedName("compra") val compra: Double? = null,
    @SerializedName("venta")  val venta: Double? = null
)
