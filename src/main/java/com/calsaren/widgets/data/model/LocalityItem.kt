package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

/**
 * One town the weather API knows: its id (as "rio-cuarto") and its shown name.
 */
data class LocalityItem(
    @SerializedName("id")   val id: String = "",
    @SerializedName("name") val name: String = ""
)
