/*
 * Wraps a news payload: a status string, an update stamp and the list of NewsItem entries.
 */
package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

data class NewsResponse(
    @SerializedName("status")      val status: String = "success",
    @SerializedName("updated_at")  val updatedAt: String = "",
    @SerializedName("news")        val news: List<NewsItem> = emptyList()
)
