/*
 * Renders a home-screen widget that pairs the current weather with the blue dollar selling rate.
 * provideGlance loads both data sets from their repositories first and only then calls
 * provideContent. The composed layout therefore reads only values captured at that moment and does
 * no loading itself. A single row splits into a weather half and a dollar half of equal weight,
 * separated by a divider glyph and followed by a refresh glyph. Tapping anywhere opens
 * MainActivity, except the refresh glyph, which runs RefreshComboAction.
 */
package com.calsaren.widgets.widgets.combo

import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.appwidget.cornerRadius
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.ui.theme.BorderDark
import com.calsaren.widgets.ui.theme.DarkNavy
import com.calsaren.widgets.ui.theme.TextMuted

class ComboWidget : GlanceAppWidget() {

    /**
     * Both loads happen before provideContent, so if either call throws, the exception leaves
     * provideGlance and no content is provided for this update.
     */
    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Each call builds a new repository from the passed context, and both loaders receive the
        // same false argument.
        val weather = WeatherRepository(context).getWeather(false)
        val dollar = DollarRepository(context).getDollarRates(false)
        // This is a plain map lookup, so when the rates have no "blue" key the value is null and
        // the dollar text below falls back to a dash.
        val dollarBlue = dollar.rates["blue"]

        provideContent {
            GlanceTheme {
                // The click that starts MainActivity sits on this outer Box, so a tap anywhere
                // except the refresh glyph opens the app. The padding keeps content 14dp from the
                // sides and 8dp from the top and bottom.
                Box(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(DarkNavy)
                        .cornerRadius(16.dp)
                        .padding(horizontal = 14.dp, vertical = 8.dp)
                        .clickable(
                            actionStartActivity(
                                ComponentName(
                                    context, MainActivity::class.java
                                )
                            )
                        )
                ) {
                    // Both halves use defaultWeight. The divider, the 8dp spacer and the refresh
                    // glyph keep their natural widths, and the remaining width is split evenly
                    // between weather and dollar.
                    Row(
                        modifier = GlanceModifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // CLIMA
                        Row(
                            modifier = GlanceModifier.defaultWeight(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The temperature is printed in its default string form plus a degree
                            // sign, so its formatting follows whatever type current.temp has.
                            Text(
                                text = "${weather.current.temp}°",
                                style = TextStyle(
                                    color = ColorProvider(Color.White),
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            // A fixed 6dp gap separates the large temperature from the city and
                            // condition column.
                            Spacer(GlanceModifier.width(6.dp))
                            // City and condition are stacked inside the weighted weather half, so
                            // long names compete only for that half's width.
                            Column {
                                // The city uses a lighter fixed color than the muted condition
                                // line, which keeps the location visually ahead of the
                                // description.
                                Text(
                                    text = weather.city,
                                    style = TextStyle(
                                        color = ColorProvider(Color(0xFFE2E8F0)),
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                                // The condition string is shown exactly as the repository supplies
                                // it, with no truncation or mapping.
                                Text(
                                    text = weather.current.condition,
                                    style = TextStyle(
                                        color = ColorProvider(TextMuted),
                                        fontSize = 10.sp
                                    )
                                )
                            }
                        }

                        // DIVISOR
                        Text(
                            text = "│",
                            style = TextStyle(
                                color = ColorProvider(BorderDark),
                                fontSize = 18.sp
                            )
                        )

                        // Only the dollar side gets a spacer, so the divider sits directly after
                        // the weather half while the dollar column starts 8dp further right.
                        Spacer(GlanceModifier.width(8.dp))

                        // DOLAR
                        Column(
                            modifier = GlanceModifier.defaultWeight()
                        ) {
                            // This label is fixed text and does not change with the data. Only the
                            // value line below reads dollarBlue.
                            Text(
                                text = "DÓLAR BLUE",
                                style = TextStyle(
                                    color = ColorProvider(Color(0xFF34D399)),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                            // In "$${...}" the first "$" is a literal dollar sign and the second
                            // starts the template. toInt() truncates, so a venta of 1545.80 shows
                            // as "$1545". A missing blue rate or a null venta shows "$-".
                            Text(
                                text = "$${dollarBlue?.venta?.toInt() ?: "-"}",
                                style = TextStyle(
                                    color = ColorProvider(Color.White),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }

                        // REFRESCAR
                        Text(
                            text = "↻",
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF38BDF8)),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold
                            ),
                            modifier = GlanceModifier.clickable(
                                actionRunCallback<RefreshComboAction>(
                                    actionParametersOf()
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
