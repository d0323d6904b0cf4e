/*
 * Builds the top-bar actions: a town button with its dropdown of towns, and a refresh icon. All
 * state lives in MutableState holders passed in from outside, so the button, the menu and the
 * refresh read and write the same values the rest of the screen uses. Town selection and refresh
 * each receive the coroutine scope, the three repositories and the context to do their work. Both
 * paths report back through isLoading and the weather, dollar and news holders.
 */
package com.calsaren.widgets.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own. Each constructor parameter is forwarded to the click handlers and
 * menu content, which are rebuilt on every composition.
 */
internal class TopBarActions(
    private val showTownMenu: MutableState<Boolean>,
    private val weather: MutableState<WeatherResponse?>,
    private val selectedTown: MutableState<String>,
    private val scope: CoroutineScope,
    private val weatherRepo: WeatherRepository,
    private val dollarRepo: DollarRepository,
    private val newsRepo: NewsRepository,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val dollar: MutableState<DollarResponse?>,
    private val news: MutableState<NewsResponse?>,
) {
    /**
     * rowScope is not used in the body. The Box, Spacer and IconButton are emitted into whatever
     * row calls this.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The Box anchors the DropdownMenu to the town button, so the menu opens positioned
        // against that button and not the whole row.
        Box {
                // A new handler object is created on each recomposition. It wraps the same
                // showTownMenu holder, so no open/closed flag is kept here.
                Button(
                    onClick = ShowTownMenuToggle(showTownMenu),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF132A4A)
                    ),
                    shape = RoundedCornerShape(20.dp),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    // Passes the weather holder itself rather than weather.value, so nothing in
                    // this file dereferences a possibly null weather.
                    TownButtonLabel(weather)
                }
                // Only showTownMenu drives visibility. The button toggle, the dismiss handler and
                // TownMenuContent all receive that same holder.
                DropdownMenu(
                    expanded = showTownMenu.value,
                    onDismissRequest = CloseTownMenu(showTownMenu),
                    modifier = Modifier.background(Color(0xFF0F1E36))
                ) {
                    // with(...) { invoke() } runs TownMenuContent's invoke inside the DropdownMenu
                    // content, a ColumnScope, so its entries stack vertically. A fresh instance is
                    // built each time the menu content recomposes.
                    with(TownMenuContent(
                        selectedTown = selectedTown,
                        scope = scope,
                        showTownMenu = showTownMenu,
                        weatherRepo = weatherRepo,
                        dollarRepo = dollarRepo,
                        newsRepo = newsRepo,
                        context = context,
                        isLoading = isLoading,
                        weather = weather,
                        dollar = dollar,
                        news = news
                    )) { invoke() }
                }
            }

            // The Spacer sits outside the Box, so the menu anchor covers only the town button. It
            // leaves a fixed 6.dp gap before the refresh icon.
            Spacer(modifier = Modifier.width(6.dp))

            // Gets the same holders as TownMenuContent, so a refresh and a town selection both
            // update the same weather, dollar, news and isLoading state.
            IconButton(
                onClick = RefreshSelectedTown(
                    selectedTown = selectedTown,
                    scope = scope,
                    weatherRepo = weatherRepo,
                    dollarRepo = dollarRepo,
                    newsRepo = newsRepo,
                    context = context,
                    isLoading = isLoading,
                    weather = weather,
                    dollar = dollar,
                    news = news
                ),
                content = TopBarRefreshIcon()
            )
    }
}
