/*
 * Holds one news entry parsed from JSON; the response model carries a list of these.
 */
package com.calsaren.widgets.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use, and
 * keys missing from the JSON keep these values; excerpt and coverUrl may stay null.
 */
data class NewsItem(
    @SerializedName("id")             val id: Long = 0L,
    @SerializedName("headline")       val headline: String = "",
    @SerializedName("slug")           val slug: String = "",
    @SerializedName("url")            val url: String = "",
    @SerializedName("excerpt")        val excerpt: String? = null,
    @SerializedName("section")        val section: String = "Río Cuarto",
    @SerializedName("section_slug")   val sectionSlug: String = "general",
    @SerializedName("cover_url")      val coverUrl: String? = null,
    @SerializedName("published_at")   val publishedAt: String = "",
    @SerializedName("published_human") val publishedHuman: String = ""
)
