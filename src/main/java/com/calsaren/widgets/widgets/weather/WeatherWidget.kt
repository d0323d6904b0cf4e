/*
 * Builds a home-screen weather widget with Glance. provideGlance loads one WeatherResponse from
 * WeatherRepository before composing, then hands that value to WeatherWidgetContent. The layout
 * shows a header with the city and a refresh glyph, the current temperature and conditions, and an
 * hourly chart image when hourly data exists. A tap anywhere on the widget opens MainActivity,
 * while the glyph runs RefreshWeatherAction. The composition reads the value fetched at the start
 * rather than observing the repository, so the widget shows that snapshot for as long as this
 * composition lasts.
 */
package com.calsaren.widgets.widgets.weather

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
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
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
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.ui.chart.WeatherChartRenderer
import com.calsaren.widgets.ui.theme.DarkNavy
import com.calsaren.widgets.ui.theme.TextMuted

class WeatherWidget : GlanceAppWidget() {

    companion object {
        /**
         * These three sizes are the only layouts Glance builds for this widget; the host shows
         * whichever one fits the widget's current bounds.
         */
        private val COMPACT_2X1 = DpSize(120.dp, 60.dp)
        private val EXPANDED_4X2 = DpSize(220.dp, 110.dp)
        private val EXPANDED_4X3 = DpSize(260.dp, 180.dp)
    }

    /**
     * Responsive mode composes the content once for each declared size. WeatherWidgetContent never
     * reads the current size, so all three layouts are identical, and each one renders its own
     * chart bitmap.
     */
    override val sizeMode: SizeMode.Responsive = SizeMode.Responsive(
        setOf(COMPACT_2X1, EXPANDED_4X2, EXPANDED_4X3)
    )

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The fetch happens before provideContent. If this call throws, the exception leaves
        // provideGlance before any content is set.
        val weather = WeatherRepository(context).getWeather(false)
        
        provideContent {
            GlanceTheme {
                WeatherWidgetContent(context, weather)
            }
        }
    }

    @Composable
    fun WeatherWidgetContent(context: Context, weather: WeatherResponse) {
        // The whole rounded navy card launches MainActivity through an explicit ComponentName. The
        // padding keeps every child 10dp inside the 18dp corner radius.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(DarkNavy)
                .cornerRadius(18.dp)
                .padding(10.dp)
                .clickable(actionStartActivity(ComponentName(context, MainActivity::class.java)))
        ) {
            Column(modifier = GlanceModifier.fillMaxSize()) {
                // Header
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // defaultWeight lets this title column take all the width the row has left,
                    // which pushes the refresh glyph to the right edge.
                    Column(modifier = GlanceModifier.defaultWeight()) {
                        Text(
                            text = "PRÓXIMAS 24 HORAS",
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF38BDF8)),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Text(
                            text = "Evolución Hora a Hora · ${weather.city}",
                            style = TextStyle(
                                color = ColorProvider(Color.White),
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                    // Refresh button
                    Text(
                        text = "↻",
                        style = TextStyle(
                            color = ColorProvider(Color(0xFF38BDF8)),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        modifier = GlanceModifier.clickable(
                            actionRunCallback<RefreshWeatherAction>(
                                parameters = actionParametersOf()
                            )
                        )
                    )
                }

                Spacer(modifier = GlanceModifier.height(4.dp))

                // Current conditions
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The temperature is printed exactly as the model holds it, with no rounding
                    // or formatting applied here.
                    Text(
                        text = "${weather.current.temp}°",
                        style = TextStyle(
                            color = ColorProvider(Color.White),
                            fontSize = 28.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(modifier = GlanceModifier.width(8.dp))
                    Column {
                        Text(
                            text = "${weather.current.icon} ${weather.current.condition}",
                            style = TextStyle(
                                color = ColorProvider(Color(0xFFE2E8F0)),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        )
                        // The wind speed is cut down with toInt, which drops the fraction instead
                        // of rounding. For example, 12.8 km/h shows as 12 km/h.
                        Text(
                            text = "ST: ${weather.current.feelsLike}° · Hum: ${weather.current.humidity}% · ${weather.current.windSpeed.toInt()} km/h",
                            style = TextStyle(color = ColorProvider(TextMuted), fontSize = 10.sp)
                        )
                    }
                }
                
                // Hourly forecast chart
                if (weather.hourly.isNotEmpty()) {
                    Spacer(modifier = GlanceModifier.height(4.dp))
                    // The chart is drawn at a fixed 840×310 pixels whatever the widget size, and
                    // Image then scales it to fit. Full width plus defaultWeight lets the chart
                    // fill the height left below the text rows.
                    Image(
                        provider = ImageProvider(WeatherChartRenderer.renderHourlyChart(weather.hourly, 840, 310)),
                        contentDescription = "Evolución hora a hora del clima",
                        modifier = GlanceModifier.fillMaxWidth().defaultWeight()
                    )
                }
            }
        }
    }
}
