/*
 * Builds a home-screen widget that shows the current weather, the blue dollar buy and sell prices
 * and one featured news item, and opens MainActivity when tapped. provideGlance loads all three
 * data sets from their repositories first, and only then hands them to provideContent.
 * SuperWidgetContent draws the layout using only those parameters, so the widget shows that
 * snapshot until provideGlance runs again. Both responsive sizes draw the same layout, because
 * nothing here reads the current size.
 */
package com.calsaren.widgets.widgets.superwidget

import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calsaren.widgets.data.model.DollarResponse
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.ui.theme.DarkNavy
import com.calsaren.widgets.ui.theme.TextMuted

/**
 * Glance app widget whose data loading happens in provideGlance and whose drawing happens in
 * SuperWidgetContent.
 */
class SuperWidget : GlanceAppWidget() {

    companion object {
        /**
         * The two sizes are the same width and differ only in height, 120dp versus 180dp, so the
         * layout gains vertical room but never horizontal room.
         */
        private val SIZE_4X2 = DpSize(240.dp, 120.dp)
        private val SIZE_4X3 = DpSize(240.dp, 180.dp)
    }

    /**
     * In Responsive mode Glance composes the content once for each listed size and the host shows
     * the best fit. SuperWidgetContent never checks the size, so both versions come out the same.
     */
    override val sizeMode: SizeMode.Responsive = SizeMode.Responsive(setOf(SIZE_4X2, SIZE_4X3))

    /**
     * The three repository calls run one after another, each passed false. If any call throws, the
     * exception leaves this method before provideContent runs, so no new content is supplied.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        val weather = WeatherRepository(context).getWeather(false)
        val dollar = DollarRepository(context).getDollarRates(false)
        val news = NewsRepository(context).getFeaturedNews(false)

        // The lambda captures weather, dollar and news as plain values. Recomposing inside it
        // reuses the same data and fetches nothing new.
        provideContent {
            GlanceTheme {
                SuperWidgetContent(context, weather, dollar, news)
            }
        }
    }

    /**
     * Stateless renderer: it reads nothing except its four parameters, plus theme colours and
     * fixed colours.
     */
    @Composable
    fun SuperWidgetContent(
        context: Context,
        weather: WeatherResponse,
        dollar: DollarResponse,
        news: NewsResponse
    ) {
        // This is null when the map has no "blue" entry. The price texts below then show "-".
        val blueRate = dollar.rates["blue"]
        // This is null when the news list is empty. In that case the featured-news card below is
        // skipped entirely instead of showing an empty box.
        val topNews = news.news.firstOrNull()

        // Colores
        val bgCard = Color(0xFF132A4A)
        // Used only for the dollar block title.
        val green = Color(0xFF34D399)
        // Used only for the section label of the featured news.
        val accent = Color(0xFF38BDF8)

        // The modifiers run in order. Background and corner radius come before padding, so the
        // navy fill covers the whole rounded area while the content sits 12dp inside it. Clickable
        // applies to the whole Box, so a tap anywhere launches MainActivity.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(DarkNavy)
                .cornerRadius(18.dp)
                .padding(12.dp)
                .clickable(actionStartActivity(ComponentName(context, MainActivity::class.java)))
        ) {
            // Stacks the header rows, the weather and dollar row, and the optional news card from
            // top to bottom.
            Column(modifier = GlanceModifier.fillMaxSize()) {
                // Its children come from the content lambda
                // ComposableSingletonsSuperWidgetKt.header, and it is drawn above the written-out
                // header row that follows.
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    content = ComposableSingletonsSuperWidgetKt.header
                )
                // ── Fila superior: encabezado ──
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Emoji icon at the left edge of the header row.
                    Text(
                        text = "📰",
                        style = TextStyle(fontSize = 20.sp)
                    )
                    // Fixed 8dp gap between the icon and the title column.
                    Spacer(GlanceModifier.width(8.dp))
                    // Title above a smaller subtitle, both with fixed text.
                    Column {
                        Text(
                            text = "NOTICIERO EJEMPLO",
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF58A6FF)),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // The subtitle is a fixed string and is not built from any of the loaded
                        // data.
                        Text(
                            text = "info del día",
                            style = TextStyle(
                                color = ColorProvider(Color(0xFFA0A0B0)),
                                fontSize = 10.sp
                            )
                        )
                    }
                    // The last child takes up the leftover width, so the icon and titles stay on
                    // the left.
                    Spacer(GlanceModifier.defaultWeight())
                }

                // Vertical gaps of 8dp separate the header, the data row and the news card.
                Spacer(GlanceModifier.height(8.dp))

                // ── Fila de widgets: Clima + Dólar ──
                Row(
                    modifier = GlanceModifier.fillMaxWidth()
                ) {
                    // Bloque clima
                    Row(
                        modifier = GlanceModifier
                            .defaultWeight()
                            .background(bgCard)
                            .cornerRadius(10.dp)
                            .padding(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The temperature is inserted in its string form with "°" added. No
                        // rounding or formatting is done here.
                        Text(
                            text = "${weather.current.temp}°",
                            style = TextStyle(
                                color = ColorProvider(Color.White),
                                fontSize = 22.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // Gap between the large temperature and the city and condition column.
                        Spacer(GlanceModifier.width(6.dp))
                        Column {
                            // City name shown after a fixed weather emoji, whatever the actual
                            // condition is.
                            Text(
                                text = "⛅ ${weather.city}",
                                style = TextStyle(
                                    color = ColorProvider(Color(0xFFE2E8F0)),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            // The icon text and condition both come from the response, so what
                            // they show depends on the data.
                            Text(
                                text = "${weather.current.icon} ${weather.current.condition}",
                                style = TextStyle(
                                    color = ColorProvider(TextMuted),
                                    fontSize = 9.sp
                                )
                            )
                        }
                    }

                    // Both blocks use defaultWeight, so they split the width left after this 8dp
                    // spacer evenly. For example, a 216dp content width gives each block 104dp.
                    Spacer(GlanceModifier.width(8.dp))

                    // Bloque dólar
                    Column(
                        modifier = GlanceModifier
                            .defaultWeight()
                            .background(Color(0xFF0F2E23))
                            .cornerRadius(10.dp)
                            .padding(8.dp)
                    ) {
                        // Fixed label. The rate shown is always the map entry read into blueRate.
                        Text(
                            text = "💵 DÓLAR BLUE",
                            style = TextStyle(
                                color = ColorProvider(green),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        // The buy price takes the leftover width, which pushes the sell price to
                        // the right edge.
                        Row(
                            modifier = GlanceModifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The leading "$" is literal text because it is not followed by a name
                            // or brace. toInt() truncates rather than rounds, so 1532.75 is shown
                            // as "C: $1532". Either a missing rate or a null compra shows "-".
                            Text(
                                text = "C: $${blueRate?.compra?.toInt() ?: "-"}",
                                modifier = GlanceModifier.defaultWeight(),
                                style = TextStyle(color = ColorProvider(TextMuted), fontSize = 11.sp)
                            )
                            // Same rules as the buy price: a rate of 1548.9 is shown as "V:
                            // $1548", and a missing value shows "-".
                            Text(
                                text = "V: $${blueRate?.venta?.toInt() ?: "-"}",
                                style = TextStyle(
                                    color = ColorProvider(Color.White),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                }

                // Gap placed before the news card. It is still drawn when topNews is null.
                Spacer(GlanceModifier.height(8.dp))

                // ── Noticia destacada ──
                if (topNews != null) {
                    // Full-width card with its own background, drawn only when there is at least
                    // one news item.
                    Column(
                        modifier = GlanceModifier
                            .fillMaxWidth()
                            .background(Color(0xFF0F2342))
                            .cornerRadius(10.dp)
                            .padding(8.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Kotlin's uppercase() does not depend on locale, so the section label
                            // reads the same on every device.
                            Text(
                                text = "🔴 ${topNews.section.uppercase()}",
                                style = TextStyle(
                                    color = ColorProvider(accent),
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            Spacer(GlanceModifier.width(6.dp))
                            // When publishedHuman is an empty string, the raw publishedAt value is
                            // shown instead. Otherwise publishedHuman is shown.
                            Text(
                                text = topNews.publishedHuman.ifEmpty { topNews.publishedAt },
                                style = TextStyle(
                                    color = ColorProvider(Color(0xFF64748B)),
                                    fontSize = 9.sp
                                )
                            )
                        }
                        // A small 2dp gap keeps the headline close to its label row.
                        Spacer(GlanceModifier.height(2.dp))
                        // Headlines longer than two lines are cut off, which keeps the card inside
                        // the 120dp or 180dp height.
                        Text(
                            text = topNews.headline,
                            style = TextStyle(
                                color = ColorProvider(Color.White),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            ),
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}
