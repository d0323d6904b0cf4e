/*
 * A home-screen widget that lists dollar rates. Glance calls provideGlance, which loads a
 * DollarResponse from the repository and then passes a composition to provideContent. The layout
 * only reads that one value, so new prices appear only after provideGlance runs again, for example
 * through updateAll from the dashboard's refresh.
 */
package com.calsaren.widgets.widgets.dollar

import android.content.ComponentName
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.GlanceAppWidget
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
import com.calsaren.widgets.data.repository.DollarRepository
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.ui.theme.DarkNavy
import com.calsaren.widgets.ui.theme.TextMuted

/**
 * Buy and sell of every rate in the cached (or fetched) DollarResponse, read once before
 * composition; prices are whole pesos, truncated like the other widgets print them.
 */
class DollarWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // A fresh repository per run is enough because the cache lives in its store. With
        // forceRefresh false, a usable cache answers; a failed fetch with no cache gives an empty
        // rates map.
        val dollar = DollarRepository(context).getDollarRates(false)

        provideContent {
            GlanceTheme {
                // Tapping anywhere on the widget starts MainActivity through an explicit component
                // name.
                Box(
                    modifier = GlanceModifier
                        .fillMaxSize()
                        .background(DarkNavy)
                        .cornerRadius(16.dp)
                        .padding(12.dp)
                        .clickable(actionStartActivity(ComponentName(context, MainActivity::class.java)))
                ) {
                    Column(modifier = GlanceModifier.fillMaxSize()) {
                        Row(
                            modifier = GlanceModifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // DollarWidgetRowContent draws the heading row's content.
                            DollarWidgetRowContent()
                        }
                        Spacer(GlanceModifier.height(6.dp))
                        // Only an empty map shows this message. The loop below then adds no rows,
                        // so the message and the rows never appear together.
                        if (dollar.rates.isEmpty()) {
                            Text(
                                text = "Sin cotizaciones por ahora",
                                style = TextStyle(color = ColorProvider(TextMuted), fontSize = 12.sp)
                            )
                        }
                        // There is one row per map entry, in the map's iteration order.
                        dollar.rates.forEach { (name, rate) ->
                            Row(
                                modifier = GlanceModifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The name takes the leftover width through defaultWeight, which
                                // pushes both prices to the right edge.
                                Text(
                                    text = name.uppercase(),
                                    modifier = GlanceModifier.defaultWeight(),
                                    style = TextStyle(
                                        color = ColorProvider(Color(0xFF34D399)),
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                                // A compra of 1230.5 prints "C: $1230". A rate with compra 1220.0
                                // and no venta reads "C: $1220" and then "V: $-".
                                Text(
                                    text = "C: $${rate.compra?.toInt() ?: "-"}",
                                    style = TextStyle(color = ColorProvider(TextMuted), fontSize = 11.sp)
                                )
                                Spacer(GlanceModifier.width(8.dp))
                                Text(
                                    text = "V: $${rate.venta?.toInt() ?: "-"}",
                                    style = TextStyle(
                                        color = ColorProvider(Color.White),
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
