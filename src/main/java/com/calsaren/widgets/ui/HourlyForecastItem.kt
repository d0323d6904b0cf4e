/*
 * Shows the hourly forecast strip for the current weather as a lazy-list item.
 */
package com.calsaren.widgets.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calsaren.widgets.data.model.WeatherResponse

internal class HourlyForecastItem(
    private val weather: MutableState<WeatherResponse?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The !! throws if weather has not been set yet.
        HourlyForecastStrip(weather.value!!.hourly)
    }
}
