package com.calsaren.widgets.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse

/**
 * Contenido del LazyColumn de la pantalla principal (clima, dólar, noticias).
 */
internal fun LazyListScope.MainScreenLazyColumnContent(
    weatherState: MutableState<WeatherResponse?>,
    dollarState: MutableState<DollarResponse?>,
    pesosInputState: MutableState<String>,
    newsState: MutableState<NewsResponse?>
) {
    // --- Tarjeta de Clima ---
    item {
        WeatherCardItem(weatherState)(this)
    }
    // --- Calendario de clima por hora ---
    if (weatherState.value?.hourly?.isNotEmpty() == true) {
        // The hourly row is added only when hourly data exists; reading weatherState.value here
        // ties the item count to weather updates.
        item {
            HourlyForecastItem(weatherState)(this)
        }
    }
    // --- Tarjeta de Dólar ---
    item {
        DollarCardItem(dollarState)(this)
    }
    // --- Conversor Pesos <-> Dólares ---
    item {
        CurrencyConverterItem(dollarState, pesosInputState)(this)
    }
    // --- Lista de Noticias ---
    item {
        PaddingEncabezadoNoticias()
    }
    item {
        EncabezadoNoticiasCard()
    }
    // One card per news entry; an empty list adds no rows, but the header above still shows.
    items(newsState.value?.news.orEmpty()) { newsItem ->
        NewsItemCard(newsItem)
    }
    item {
        EspaciadorInferior()
    }
}
