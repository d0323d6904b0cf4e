/*
 * Builds the dashboard screen and owns all of its state: three repositories, plus mutable states
 * for the town, menu visibility, loading flag, converter text and the three loaded models. On
 * first composition it reads the stored town and starts refreshAll, which fills the model states.
 * The top-bar actions and the list content receive these same state objects, so a change made by
 * either is seen by the whole screen.
 */
package com.calsaren.widgets.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.calsaren.widgets.R
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.ui.theme.DarkNavy
import com.calsaren.widgets.ui.theme.PlusWidgetsTheme
import com.calsaren.widgets.ui.theme.TextLight

/**
 * The dashboard: a top bar with the town picker and refresh, over weather, dollar, converter and
 * news once all three have loaded. Holds the state that its parts share.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one repository of each kind for as long as the screen stays composed, instead
    // of creating one per recomposition.
    val weatherRepo = remember { WeatherRepository(context) }
    val dollarRepo = remember { DollarRepository(context) }
    val newsRepo = remember { NewsRepository(context) }
    val showTownMenu = remember { mutableStateOf(false) }
    // This is the starting town until the effect below reads the stored one.
    val selectedTown = remember { mutableStateOf("rio-cuarto") }
    val isLoading = remember { mutableStateOf(false) }
    val pesosInput = remember { mutableStateOf("") }
    val weather = remember { mutableStateOf<WeatherResponse?>(null) }
    val dollar = remember { mutableStateOf<DollarResponse?>(null) }
    val news = remember { mutableStateOf<NewsResponse?>(null) }

    // Keyed on Unit, so it runs once when the screen enters composition. The stored town is read
    // first so the first load uses it, and forceRefresh false lets cached data answer.
    LaunchedEffect(Unit) {
        selectedTown.value = weatherRepo.getSelectedLocality()
        refreshAll(
            scope, weatherRepo, dollarRepo, newsRepo, context, isLoading,
            weather, dollar, news, false, selectedTown.value
        )
    }

    PlusWidgetsTheme {
        // TopBarActions receives the shared states and returns a lambda, which is invoked with the
        // actions slot's RowScope as receiver.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.app_name)) },
                    actions = {
                        TopBarActions(
                            showTownMenu, weather, selectedTown, scope, weatherRepo, dollarRepo,
                            newsRepo, context, isLoading, dollar, news
                        )(this)
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = DarkNavy,
                        titleContentColor = TextLight
                    )
                )
            }
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                if (isLoading.value) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
                // The list appears only once all three models are set. A later refresh keeps each
                // old value until it is replaced, so the list stays visible with the progress bar
                // above it.
                if (weather.value != null && dollar.value != null && news.value != null) {
                    LazyColumn {
                        MainScreenLazyColumnContent(weather, dollar, pesosInput, news)
                    }
                }
            }
        }
    }
}
