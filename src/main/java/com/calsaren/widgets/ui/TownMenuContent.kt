/*
 * Renders the town picker entries and handles a pick. Each entry pairs a key with a display label.
 * A tap closes the menu and stores the key in `selectedTown`. It then launches a coroutine that
 * calls `setSelectedLocality` and afterwards `refreshAll` with the same key. The shared
 * `MutableState` holders are the route by which the new data reaches the rest of the UI.
 */
package com.calsaren.widgets.ui

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TownMenuContent(
    private val selectedTown: MutableState<String>,
    private val scope: CoroutineScope,
    private val showTownMenu: MutableState<Boolean>,
    private val weatherRepo: WeatherRepository,
    private val dollarRepo: DollarRepository,
    private val newsRepo: NewsRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val weather: MutableState<WeatherResponse?>,
    private val dollar: MutableState<DollarResponse?>,
    private val news: MutableState<NewsResponse?>
) {
    /**
     * Declared with a `ColumnScope` receiver, which is the receiver of a Material3 `DropdownMenu`
     * content block, so it is invoked from inside that block.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The left value is the key that is stored and sent to the repositories, and the right
        // value is the text shown. For example, tapping "Sampacho" stores "sampacho".
        val options = listOf(
            "rio-cuarto" to "Río Cuarto",
            "las-higueras" to "Las Higueras",
            "holmberg" to "Santa Catalina (Holmberg)",
            "sampacho" to "Sampacho",
            "coronel-moldes" to "Coronel Moldes",
            "adelia-maria" to "Adelia María",
            "berrotaran" to "Berrotarán",
            "general-cabrera" to "General Cabrera",
            "general-deheza" to "General Deheza"
        )
        options.forEach { (value, label) ->
            DropdownMenuItem(
                text = {
                    Text(
                        text = label,
                        color = if (selectedTown.value == value) {
                            // Only the entry whose key equals the stored selection gets this
                            // accent colour. If the stored key matches no entry, every entry is
                            // drawn white.
                            Color(0xFF38BDF8)
                        } else {
                            Color.White
                        }
                    )
                },
                onClick = {
                    showTownMenu.value = false
                    selectedTown.value = value
                    scope.launch {
                        // Runs before `refreshAll` in the same coroutine. The closure's `value` is
                        // used rather than rereading `selectedTown`, so a later tap cannot change
                        // which town this launch refreshes.
                        weatherRepo.setSelectedLocality(value)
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
                            value
                        )
                    }
                }
            )
        }
    }
}
