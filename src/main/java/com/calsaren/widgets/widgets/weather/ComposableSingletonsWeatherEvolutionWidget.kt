/*
 * Builds the header and current-conditions pieces of the hour-by-hour weather widget from one
 * WeatherResponse. header places headerTitles in a weighted column beside a refresh arrow, and
 * currentConditions places currentDetails beside the large temperature, so the inner lambdas are
 * meant to be invoked through these outer ones. Each lambda is a scope extension and needs a
 * matching Row or Column caller.
 */
package com.calsaren.widgets.widgets.weather

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Column
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.calsaren.widgets.data.model.WeatherResponse
import com.calsaren.widgets.ui.theme.TextMuted

/**
 * Layout pieces of the hour-by-hour weather widget, stored as composable lambdas that take the
 * loaded weather.
 */
internal object ComposableSingletonsWeatherEvolutionWidgetKt {
    /**
     * Blue caption over a white 14 sp title that ends with the response's city.
     */
    @JvmField
    val headerTitles: @Composable ColumnScope.(WeatherResponse) -> Unit = { weather ->
        Text("PRÓXIMAS 24 HORAS", style = TextStyle(ColorProvider(Color(0xFF38BDF8)), 10.sp, FontWeight.Bold))
        Text("Evolución Hora a Hora · ${weather.city}", style = TextStyle(ColorProvider(Color.White), 14.sp, FontWeight.Bold))
    }

    /**
     * defaultWeight lets the title column take all the width the arrow leaves over; tapping the
     * arrow runs RefreshWeatherEvolutionAction with no parameters.
     */
    @JvmField
    val header: @Composable RowScope.(WeatherResponse) -> Unit = { weather ->
        Column(modifier = GlanceModifier.defaultWeight()) { headerTitles(weather) }
        Text("↻", GlanceModifier.clickable(actionRunCallback<RefreshWeatherEvolutionAction>(actionParametersOf())), TextStyle(ColorProvider(Color(0xFF38BDF8)), 18.sp, FontWeight.Bold))
    }

    /**
     * toInt() drops any fractional wind speed instead of rounding, so 12.9 is shown as 12 km/h;
     * feels-like and humidity print as stored.
     */
    @JvmField
    val currentDetails: @Composable ColumnScope.(WeatherResponse) -> Unit = { weather ->
        Text("${weather.current.icon} ${weather.current.condition}", style = TextStyle(ColorProvider(Color(0xFFE2E8F0)), 12.sp, FontWeight.Medium))
        Text("ST: ${weather.current.feelsLike}° · Hum: ${weather.current.humidity}% · ${weather.current.windSpeed.toInt()} km/h", style = TextStyle(ColorProvider(TextMuted), 10.sp))
    }

    /**
     * Current conditions row: large temperature, an 8 dp gap, then the currentDetails column.
     */
    @JvmField
    val currentConditions: @Composable RowScope.(WeatherResponse) -> Unit = { weather ->
        Text("${weather.current.temp}°", style = TextStyle(ColorProvider(Color.White), 28.sp, FontWeight.Bold))
        Spacer(GlanceModifier.width(8.dp))
        Column { currentDetails(weather) }
    }
}
