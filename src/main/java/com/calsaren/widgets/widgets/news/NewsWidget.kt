/*
 * Draws a home-screen news widget with Glance. On each provideGlance, the featured news is loaded
 * from NewsRepository and only the first item is drawn, below a status header. The header's
 * refresh glyph runs RefreshNewsAction, while a tap on the widget box opens MainActivity. When the
 * response holds no news, a loading message replaces the headline block. Two responsive sizes let
 * the launcher pick the layout that fits the widget's bounds.
 */
package com.calsaren.widgets.widgets.news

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
import androidx.glance.layout.RowScope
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
import com.calsaren.widgets.data.model.NewsResponse
import com.calsaren.widgets.data.repository.NewsRepository
import com.calsaren.widgets.ui.MainActivity
import com.calsaren.widgets.ui.theme.DarkNavy
import com.calsaren.widgets.ui.theme.TextMuted

/**
 * Declared on RowScope so the inner row can take defaultWeight. That row absorbs the spare width,
 * which pushes the refresh glyph to the end of the caller's row.
 */
@Composable
fun RowScope.NewsStatus() {
    Row(
        modifier = GlanceModifier.defaultWeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "🔴 ÚLTIMO MOMENTO",
            style = TextStyle(color = ColorProvider(Color(0xFFEF4444)), fontSize = 11.sp, fontWeight = FontWeight.Bold)
        )
        Spacer(GlanceModifier.width(6.dp))
        Text(
            text = "· Noticias Ejemplo",
            style = TextStyle(color = ColorProvider(TextMuted), fontSize = 11.sp)
        )
    }
    // A tap here runs RefreshNewsAction with an empty parameter set, separately from the box-wide
    // click that opens the app.
    Text(
        text = "↻",
        style = TextStyle(color = ColorProvider(Color(0xFF38BDF8)), fontSize = 16.sp, fontWeight = FontWeight.Bold),
        modifier = GlanceModifier.clickable(actionRunCallback<RefreshNewsAction>(actionParametersOf()))
    )
}

class NewsWidget : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The data is fetched with forceRefresh = false before provideContent is called, so the
        // composable lambda only reads an already loaded response and never suspends.
        val response = NewsRepository(context).getFeaturedNews(forceRefresh = false)
        provideContent {
            GlanceTheme {
                NewsWidgetContent(context = context, newsResponse = response)
            }
        }
    }

    /**
     * In responsive mode Glance composes the content once per listed size, and the host shows
     * whichever version fits the widget's current bounds.
     */
    override val sizeMode = SizeMode.Responsive(
        setOf(SIZE_4X1, SIZE_4X2)
    )

    companion object {
        private val SIZE_4X1 = DpSize(220.dp, 60.dp)
        private val SIZE_4X2 = DpSize(240.dp, 120.dp)
    }

    @Composable
    fun NewsWidgetContent(context: Context, newsResponse: NewsResponse) {
        // Only the first item is shown. An empty news list makes this null, which selects the
        // loading text further down.
        val latest = newsResponse.news.firstOrNull()
        // The click modifier on the outer box opens MainActivity for taps outside the refresh
        // glyph, which carries its own click action.
        Box(
            modifier = GlanceModifier
                .fillMaxSize()
                .background(DarkNavy)
                .cornerRadius(18.dp)
                .padding(12.dp)
                .clickable(actionStartActivity(ComponentName(context, MainActivity::class.java)))
        ) {
            Column(modifier = GlanceModifier.fillMaxSize()) {
                Row(
                    modifier = GlanceModifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    NewsStatus()
                }
                Spacer(modifier = GlanceModifier.height(6.dp))
                // The let block ends in a Text call, which returns Unit rather than null, so the
                // elvis branch runs only when latest is null.
                latest?.let { news ->
                    Row(
                        modifier = GlanceModifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = news.section.uppercase(),
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF38BDF8)),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                        Spacer(modifier = GlanceModifier.width(6.dp))
                        // Falls back to the raw publishedAt value when publishedHuman is an empty
                        // string.
                        Text(
                            text = news.publishedHuman.ifEmpty { news.publishedAt },
                            style = TextStyle(
                                color = ColorProvider(Color(0xFF64748B)),
                                fontSize = 10.sp
                            )
                        )
                    }
                    Spacer(modifier = GlanceModifier.height(4.dp))
                    // maxLines = 3 caps the headline's height, so long titles cannot overflow the
                    // smaller 60dp-tall size.
                    Text(
                        text = news.headline,
                        style = TextStyle(
                            color = ColorProvider(Color.White),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        ),
                        maxLines = 3
                    )
                } ?: Text(
                    text = "Cargando las noticias más destacadas de Río Cuarto...",
                    style = TextStyle(color = ColorProvider(TextMuted), fontSize = 12.sp)
                )
            }
        }
    }

}
