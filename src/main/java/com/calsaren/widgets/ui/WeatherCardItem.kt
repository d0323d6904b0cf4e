package com.calsaren.widgets.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.calsaren.widgets.data.model.WeatherResponse

internal class WeatherCardItem(
    private val weather: MutableState<WeatherResponse?>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Throws via !! when weather is still null.
        WeatherMainCard(weather.value!!)
    }
}
