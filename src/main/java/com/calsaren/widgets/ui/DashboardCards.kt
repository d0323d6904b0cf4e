/*
 * Draws the dashboard's Compose cards from weather, dollar and news models that are already
 * loaded. Every card except the news header goes through DashboardCard, so they share the same
 * colors, border and padding. The composables keep no state of their own. The converter's text
 * comes in as pesosInput and edits go out through onChange, so the caller must hold that text and
 * pass it back on each recomposition. The news header and the two spacers are separate pieces for
 * the caller to place around the news list.
 */
package com.calsaren.widgets.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsItem
import com.calsaren.widgets.data.model.WeatherHourly
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.ui.theme.AmberOrange
import com.calsaren.widgets.ui.theme.BorderDark
import com.calsaren.widgets.ui.theme.CardDark
import com.calsaren.widgets.ui.theme.EmeraldGreen
import com.calsaren.widgets.ui.theme.PrimaryBlue
import com.calsaren.widgets.ui.theme.TextLight
import com.calsaren.widgets.ui.theme.TextMuted
import java.util.Locale

/** A dark card with the dashboard's border and inner padding. */
@Composable
private fun DashboardCard(content: @Composable () -> Unit) {
    // The outer padding spaces the cards from the screen edges and from each other, while the
    // Column's 14dp pads the content inside the border.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 6.dp),
        colors = CardDefaults.cardColors(containerColor = CardDark),
        border = BorderStroke(1.dp, BorderDark)
    ) {
        Column(modifier = Modifier.padding(14.dp)) { content() }
    }
}

@Composable
internal fun WeatherMainCard(weather: WeatherResponse) {
    val current = weather.current
    DashboardCard {
        Text(weather.city, color = TextLight, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text(weather.province, color = TextMuted, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${current.temp}°", color = TextLight, fontSize = 44.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.padding(6.dp))
            Text("${current.icon} ${current.condition}", color = TextLight, fontSize = 16.sp)
        }
        // Readings are shown as the model gives them, except windSpeed, which goes through toInt,
        // so a Double like 12.9 shows as 12 km/h.
        Text(
            "Sensación ${current.feelsLike}° · Humedad ${current.humidity}% · " +
                "Viento ${current.windSpeed.toInt()} km/h · Lluvia ${current.precipitation} mm",
            color = TextMuted,
            fontSize = 12.sp
        )
    }
}

@Composable
internal fun HourlyForecastStrip(hourly: List<WeatherHourly>) {
    DashboardCard {
        // Because of horizontalScroll, a strip of any length fits in the card, and
        // rememberScrollState keeps its scroll position across recompositions. An empty list
        // leaves an empty card.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            hourly.forEach { hour ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(hour.hour, color = TextMuted, fontSize = 12.sp)
                    Text(hour.icon, fontSize = 18.sp)
                    Text("${hour.temp}°", color = TextLight, fontWeight = FontWeight.Bold)
                    Text("💧${hour.rainProb}%", color = PrimaryBlue, fontSize = 11.sp)
                }
            }
        }
    }
}

@Composable
internal fun DollarDashboardCard(dollar: DollarResponse) {
    DashboardCard {
        Text("💵 DÓLAR HOY", color = EmeraldGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // Rows follow the map's iteration order, and an empty map shows only the title. In
        // "$${...}" the first $ is a literal peso sign, since it is not followed by a name. A
        // price of 1234.9 shows as $1234 because of toInt, and a null price shows as $-.
        dollar.rates.forEach { (name, rate) ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp)) {
                Text(name.uppercase(), color = TextLight, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("C: $${rate.compra?.toInt() ?: "-"}", color = TextMuted)
                Spacer(modifier = Modifier.padding(6.dp))
                Text("V: $${rate.venta?.toInt() ?: "-"}", color = TextLight, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Dollars that the typed pesos buy at each rate's sell price; input that is not a number shows
 * no amounts.
 */
@Composable
internal fun CurrencyConverterCard(dollar: DollarResponse, pesosInput: String, onChange: (String) -> Unit) {
    DashboardCard {
        Text("CONVERSOR PESOS → DÓLARES", color = AmberOrange, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        OutlinedTextField(
            value = pesosInput,
            onValueChange = onChange,
            label = { Text("Monto en pesos") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth()
        )
        val pesos = pesosInput.toDoubleOrNull() ?: return@DashboardCard
        dollar.rates.forEach { (name, rate) ->
            val venta = rate.venta ?: return@forEach
            // Each amount is pesos divided by the sell price, so 10000 pesos at a venta of 1250
            // gives "BLUE: US$ 8.00". Locale.US keeps a dot as the decimal mark.
            Text(
                "${name.uppercase()}: US$ ${String.format(Locale.US, "%.2f", pesos / venta)}",
                color = TextLight,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

@Composable
internal fun NewsItemCard(news: NewsItem) {
    DashboardCard {
        Row {
            Text(news.section.uppercase(), color = PrimaryBlue, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.padding(4.dp))
            // When the human-readable time is empty, the raw publishedAt value is shown instead.
            Text(news.publishedHuman.ifEmpty { news.publishedAt }, color = TextMuted, fontSize = 11.sp)
        }
        Text(news.headline, color = TextLight, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        // A null or whitespace-only excerpt draws no line at all, so the card does not get an
        // empty row.
        if (!news.excerpt.isNullOrBlank()) {
            Text(news.excerpt, color = TextMuted, fontSize = 12.sp)
        }
    }
}

@Composable
internal fun EncabezadoNoticiasCard() {
    // The header is drawn as bare text, without a card, and its 16dp horizontal padding lines it
    // up with the card content below it.
    Text(
        "📰 NOTICIAS DESTACADAS",
        color = Color(0xFFEF4444),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
    )
}

@Composable
internal fun PaddingEncabezadoNoticias() {
    Spacer(modifier = Modifier.height(12.dp))
}

@Composable
internal fun EspaciadorInferior() {
    Spacer(modifier = Modifier.height(24.dp))
}
