/*
 * Launches one coroutine in the caller's scope and returns at once. Inside it, the three
 * repositories are asked in turn, each result goes into its state, and the widgets are redrawn
 * last.
 */
package com.calsaren.widgets.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.glance.appwidget.updateAll
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.widgets.combo.ComboWidget
import com.calsaren.widgets.widgets.dollar.DollarWidget
import com.calsaren.widgets.widgets.news.NewsWidget
import com.calsaren.widgets.widgets.superwidget.SuperWidget
import com.calsaren.widgets.widgets.weather.WeatherEvolutionWidget
import com.calsaren.widgets.widgets.weather.WeatherWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads weather for the locality, the dollar rates and the news into the screen's states, with
 * isLoading set meanwhile, then redraws every placed widget so that it shows the new data.
 */
internal fun refreshAll(
    scope: CoroutineScope,
    weatherRepo: WeatherRepository,
    dollarRepo: DollarRepository,
    newsRepo: NewsRepository,
    context: Context,
    isLoading: MutableState<Boolean>,
    weather: MutableState<WeatherResponse?>,
    dollar: MutableState<DollarResponse?>,
    news: MutableState<NewsResponse?>,
    forceRefresh: Boolean,
    locality: String
) {
    scope.launch {
        isLoading.value = true
        // The calls run in sequence, so news waits on weather and dollar. Each repository returns
        // a model even when its fetch fails, so the states end up non-null.
        weather.value = weatherRepo.getWeather(forceRefresh, locality)
        dollar.value = dollarRepo.getDollarRates(forceRefresh)
        news.value = newsRepo.getFeaturedNews(forceRefresh)
        // The flag is cleared before the widget updates, so the bar hides while widgets may still
        // be redrawing.
        isLoading.value = false
        // updateAll re-runs provideGlance for every placed instance of each widget. Each run reads
        // the repositories again and so sees what this refresh stored.
        listOf(
            WeatherWidget(), WeatherEvolutionWidget(), DollarWidget(),
            NewsWidget(), ComboWidget(), SuperWidget()
        ).forEach { it.updateAll(context) }
    }
}
