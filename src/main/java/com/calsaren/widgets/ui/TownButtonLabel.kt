/*
 * The label reads the shared weather state during composition, so it recomposes to the new city
 * whenever a refresh replaces that state.
 */
package com.calsaren.widgets.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.calsaren.widgets.data.model.WeatherResponse

/**
 * The town button's text: the loaded city with a small down arrow (just the arrow before loading).
 */
@Composable
internal fun TownButtonLabel(weather: MutableState<WeatherResponse?>) {
    Text(text = "${weather.value?.city.orEmpty()} ▾", color = Color.White, fontSize = 13.sp)
}
