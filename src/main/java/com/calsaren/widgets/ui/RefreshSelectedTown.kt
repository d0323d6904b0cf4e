/*
 * Wraps a refresh of the weather, dollar and news data as a no-argument function object, so it can
 * be passed wherever a `() -> Unit` callback is expected. The object holds the repositories, the
 * context and the shared Compose states. It hands all of them to `refreshAll` together with the
 * currently selected town.
 */
package com.calsaren.widgets.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import kotlinx.coroutines.CoroutineScope

internal class RefreshSelectedTown(
    private val selectedTown: MutableState<String>,
    private val scope: CoroutineScope,
    private val weatherRepo: WeatherRepository,
    private val dollarRepo: DollarRepository,
    private val newsRepo: NewsRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val weather: MutableState<WeatherResponse?>,
    private val dollar: MutableState<DollarResponse?>,
    private val news: MutableState<NewsResponse?>
) : () -> Unit {
    /**
     * Reads `selectedTown.value` only when invoked, not when constructed. A town picked after this
     * object was built is therefore still the one refreshed.
     */
    override fun invoke() {
        // The literal `true` and the town key are passed positionally after the state holders.
        // Adding or reordering `refreshAll` parameters must keep this order.
        refreshAll(
            scope,
            weatherRepo,
            dollarRepo,
            newsRepo,
            context,
            isLoading,
            weather,
            dollar,
            news,
            true,
            selectedTown.value
        )
    }
}
