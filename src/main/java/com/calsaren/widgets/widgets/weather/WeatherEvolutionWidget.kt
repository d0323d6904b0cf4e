/*
 * Draws a home-screen weather widget. provideGlance fetches weather from WeatherRepository without
 * forcing a reload and passes it to WeatherEvolutionContent. That content lays out a header row
 * and a current-conditions row, plus a chart image from WeatherChartRenderer when hourly data
 * exists. Tapping anywhere on the widget opens MainActivity. Responsive sizing composes the same
 * layout for each of the three declared sizes.
 */
package com.calsaren.widgets.widgets.weather

import android.content.ComponentName
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.Image
import androidx.glance.ImageProvider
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
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.data.repository.WeatherRepository
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.ui.chart.WeatherChartRenderer
import com.calsaren.widgets.ui.theme.DarkNavy

class WeatherEvolutionWidget : GlanceAppWidget() {

    /**
     * Glance composes the content once for each listed size, and the launcher shows the closest
     * fit, so the layout has to work from 220x120 dp up to 280x280 dp.
     */
    override val sizeMode = SizeMode.Responsive(
        setOf(SIZE_4X2, SIZE_4X3, SIZE_4X4)
    )

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // This is fetched once, before and outside composition, so every responsive size variant
        // draws the same WeatherResponse.
        val weather = WeatherRepository(context).getWeather(forceRefresh = false)
        provideContent {
            GlanceTheme {
                WeatherEvolutionContent(context, weather)
            }
        }
    }

    @Composable
    fun WeatherEvolutionContent(
        context: Context,
        weather: WeatherResponse
    ) {
        // Fondo con esquinas redondeadas y padding para que no “toque” los bordes
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(DarkNavy)
                .cornerRadius(18.dp)
                .padding(12.dp)
                .clickable(
                    actionStartActivity(
                        ComponentName(context, MainActivity::class.java)
                    )
                )
        ) {
            Column(
                modifier = GlanceModifier.fillMaxSize()
            ) {
                // === Header ===
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Passing this Row's scope lets header place its content as children of the
                    // row.
                    ComposableSingletonsWeatherEvolutionWidgetKt.header(this, weather)
                }

                Spacer(GlanceModifier.height(4.dp))

                // === Métricas ===
                Row(modifier = GlanceModifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    ComposableSingletonsWeatherEvolutionWidgetKt.currentConditions(this, weather)
                }

                // === Gráfico que ocupa todo lo disponible ===
                if (weather.hourly.isNotEmpty()) {
                    // The spacer and the chart are both skipped when hourly is empty, so the
                    // widget then shows only the header and metrics rows.
                    Spacer(GlanceModifier.height(4.dp))
                        // defaultWeight makes the image take whatever height the column has left
                        // after the rows above it, and that height changes with the responsive
                        // size in use.
                        Image(
                            provider = ImageProvider( WeatherChartRenderer.renderHourlyChart(weather.hourly, 960, 340, 8) ),
                            contentDescription = "Gráfico de puntos y curva de temperatura por hora",
                            modifier = GlanceModifier.fillMaxWidth().defaultWeight()
                        )
                }
            }
        }
    }

    companion object {
        /**
         * Each DpSize gives width first, then height. These three are the only sizes that sizeMode
         * composes for.
         */
        private val SIZE_4X2 = DpSize(220.dp, 120.dp)
        private val SIZE_4X3 = DpSize(260.dp, 190.dp)
        private val SIZE_4X4 = DpSize(280.dp, 280.dp)
    }
}
