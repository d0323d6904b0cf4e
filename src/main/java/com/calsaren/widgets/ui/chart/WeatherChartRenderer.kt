/*
 * Turns a list of hourly weather entries into an ARGB_8888 bitmap: a smoothed temperature curve
 * with a bubble at each point, and a row of hour cards below it. renderHourlyChart first thins and
 * caps the input. It then maps each kept entry to an (x, y, item) triple, and every later stage
 * reads those triples: the line and its filled area, the dashed drop lines, the bubbles and the
 * cards. Drawing order matters because each layer paints over the ones before it. Horizontal
 * positions scale with width, but every vertical position is a fixed pixel value sized for the
 * default height of 340.
 */
package com.calsaren.widgets.ui.chart

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import com.calsaren.widgets.data.model.WeatherHourly
import kotlin.math.max
import kotlin.math.min

object WeatherChartRenderer {

    /**
     * Returns a new bitmap that the caller owns. With the defaults, at most 8 points are spread
     * across 960 px.
     */
    fun renderHourlyChart(
        hourlyList: List<WeatherHourly>,
        width: Int = 960,
        height: Int = 340,
        maxPoints: Int = 8
    ): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Empty input gives a fully transparent bitmap of the requested size, not an error.
        if (hourlyList.isEmpty()) return bitmap

        // ── MULTI-DIA FILTRADO INTELIGENTE REFORZADO ──
        val list = if (hourlyList.size >= 16) {
            // Con 16 o más horas, se toma una de cada dos
            hourlyList.filterIndexed { index, _ -> index % 2 == 0 }.take(maxPoints)
        } else {
            // Con menos datos, se toman todas las horas
            hourlyList.filterIndexed { index, _ -> index % 1 == 0 }.take(maxPoints)
        }

        // The filter above keeps every second entry once there are 16 or more (from 24 hours,
        // indices 0, 2, …, 14 fill the 8 slots and cover 16 hours). Below 16 it keeps all entries,
        // and the index % 1 test is always true. After the earlier empty check, the list can only
        // be empty here when maxPoints is 0; a negative maxPoints makes take throw.
        if (list.isEmpty()) return bitmap

        // ── GEOMETRÍA CENTRALIZADA (Más aire a los lados para evitar cortes de etiquetas) ──
        val paddingLeft = 44f
        val paddingRight = 44f
        // With the default width this is 960 − 88 = 872 px.
        val chartWidth = width - paddingLeft - paddingRight
        
        val chartBottom = 180f
        // Temperatures are mapped into the band from y = 40 to y = 180. The space above 40 leaves
        // room for the bubbles, which rise 30 px above their point.
        val chartTop = 40f // Espacio libre arriba para las burbujas
        
        val maxTemp = list.map { it.temp }.maxOrNull() ?: 30
        val minTemp = list.map { it.temp }.minOrNull() ?: 10
        // The range has a floor of 4, so a flat series does not divide by zero. For temps 20..22
        // the range becomes 4, and 22 plots at ratio 0.5, which is y = 180 − 0.5 × 140 = 110.
        val tempRange = max(4, maxTemp - minTemp)

        // With 8 points, stepX = 872 / 7 ≈ 124.6. A single point sits at x = paddingLeft.
        val stepX = if (list.size > 1) chartWidth / (list.size - 1) else chartWidth

        // ── COORDENADAS CALCULADAS ──
        val points = list.mapIndexed { index, item ->
            val x = paddingLeft + (index * stepX)
            val tempRatio = (item.temp - minTemp).toFloat() / tempRange
            // A larger y is lower on screen, so the coldest kept hour lies on the baseline (180).
            // The warmest reaches 40 only when the real range is at least 4.
            val y = chartBottom - (tempRatio * (chartBottom - chartTop))
            Triple(x, y, item)
        }

        // ── DIBUJAR CURVAS SPLINES CELESTES ──
        val path = Path()
        // areaPath follows the same curve as path but starts and ends on the baseline, so closing
        // it gives the region under the line.
        val areaPath = Path()
        if (points.isNotEmpty()) {
            path.moveTo(points.first().first, points.first().second)
            areaPath.moveTo(points.first().first, chartBottom)
            areaPath.lineTo(points.first().first, points.first().second)

            // Each segment is a cubic from p1 to p2. At the ends p0 or p3 is clamped to the
            // segment's own endpoint, so the curve passes through every point and does not
            // overshoot past the first and last point.
            for (i in 0 until points.size - 1) {
                val p0 = points[max(0, i - 1)]
                val p1 = points[i]
                val p2 = points[i + 1]
                val p3 = points[min(points.size - 1, i + 2)]

                // Each control point is moved along the line joining its two neighbours by one
                // fifth of the distance between them. For the first segment at 8 points, p0 = p1
                // at x = 44, so c1x = 44 + (168.6 − 44) / 5 ≈ 68.9.
                val c1x = p1.first + (p2.first - p0.first) / 5f
                val c1y = p1.second + (p2.second - p0.second) / 5f
                val c2x = p2.first - (p3.first - p1.first) / 5f
                val c2y = p2.second - (p3.second - p1.second) / 5f

                path.cubicTo(c1x, c1y, c2x, c2y, p2.first, p2.second)
                areaPath.cubicTo(c1x, c1y, c2x, c2y, p2.first, p2.second)
            }
            areaPath.lineTo(points.last().first, chartBottom)
            areaPath.close()
        }

        // ── LIENZO DE DEGRADADOS ──
        val areaPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            // The fill fades from alpha 125 at chartTop to 5 at the baseline. CLAMP keeps the end
            // colours beyond that band.
            shader = LinearGradient(
                0f, chartTop, 0f, chartBottom,
                Color.argb(125, 56, 189, 248), // Tono celeste
                Color.argb(5, 56, 189, 248),
                Shader.TileMode.CLAMP
            )
        }
        // The area is drawn first so the grid, axis, line and bubbles all sit on top of it.
        canvas.drawPath(areaPath, areaPaint)

        // ── GRILLA VERTICAL DE PUNTOS ──
        val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(65, 56, 189, 248)
            strokeWidth = 2f
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }

        for (point in points) {
            // Each dashed line drops from its point to the baseline, so its length depends on the
            // temperature.
            canvas.drawLine(point.first, point.second, point.first, chartBottom, gridPaint)
        }

        // ── LÍNEA BASE (EJE X) ──
        val axisPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(55, 148, 163, 184) // Gris suave azulado
            strokeWidth = 2f
            style = Paint.Style.STROKE
        }
        // The axis runs 20 px beyond the padding on both sides, from x = 24 to 936 at the default
        // width.
        canvas.drawLine(paddingLeft - 20f, chartBottom, width - paddingRight + 20f, chartBottom, axisPaint)

        // ── DIBUJAR LÍNEA PRINCIPAL GRUESA AZUL EN RUTA ──
        val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#38BDF8")
            strokeWidth = 6.5f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        canvas.drawPath(path, linePaint)

        // ── DIBUJAR BURBUJAS DE TEMPERATURA ANCLADAS ──
        val tooltipBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0F172A") // Fondo azul oscuro elegante
            style = Paint.Style.FILL
        }
        val tooltipBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(120, 56, 189, 248) // Contorno celeste brillante
            strokeWidth = 1.5f
            style = Paint.Style.STROKE
        }
        val pointDotFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        val pointDotBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0284C7")
            strokeWidth = 4f
            style = Paint.Style.STROKE
        }
        val tempTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 20f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }

        for (point in points) {
            val cx = point.first
            val cy = point.second
            val item = point.third

            val bubbleWidth = 46f
            // The bubble spans cy − 30 to cy − 8. Its bottom edge stays 1 px clear of the 7 px
            // dot, and the text baseline at cy − 13 sits inside it.
            val bubbleRect = RectF(cx - bubbleWidth / 2f, cy - 30f, cx + bubbleWidth / 2f, cy - 8f)
            canvas.drawRoundRect(bubbleRect, 8f, 8f, tooltipBgPaint)
            canvas.drawRoundRect(bubbleRect, 8f, 8f, tooltipBorderPaint)

            canvas.drawText("${item.temp}°", cx, cy - 13f, tempTextPaint)

            // The white fill goes down before the 4 px ring, so the ring stays visible on top of
            // the fill.
            canvas.drawCircle(cx, cy, 7f, pointDotFillPaint)
            canvas.drawCircle(cx, cy, 7f, pointDotBorderPaint)
        }

        // ── TARJETAS INFERIORES DE DIAGNÓSTICO DE LA PROYECCIÓN ──
        val labelCardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#0F2342") // Fondo interior tarjeta
            style = Paint.Style.FILL
        }
        val labelCardBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(90, 56, 189, 248)
            strokeWidth = 1.5f
            style = Paint.Style.STROKE
        }
        val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#94A3B8")
            textSize = 15f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 22f
            textAlign = Paint.Align.CENTER
        }
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = 19f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }
        val windPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#94A3B8")
            textSize = 13f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            textAlign = Paint.Align.CENTER
        }
        val rainPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#38BDF8") // Azul agua
            textSize = 13f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }

        val cardWidth = 105f
        val cardTop = 196f
        // The cards occupy y = 196 to 328, 16 px under the baseline. That leaves 12 px at the
        // default height, but these values do not change with height.
        val cardBottom = 328f
        // Cards shrink to stepX - 8 so neighbours keep at least an 8 px gap. At 8 points stepX ≈
        // 124.6, so the 105 px width stays. A card that would pass the bitmap's left or right edge
        // is moved inward, with its texts, until it fits.
        val safeCardWidth = min(cardWidth, stepX - 8f)

        for (point in points) {
            // At 8 points the first x of 44 is pushed to 52.5, and the last x (≈ 916) is pulled to
            // 907.5. An edge card therefore no longer sits exactly under its curve point, while
            // its bubble above still does.
            val x = max(safeCardWidth / 2f, min(point.first, width - safeCardWidth / 2f))
            val item = point.third

            val cardRect = RectF(
                x - safeCardWidth / 2f,
                cardTop,
                x + safeCardWidth / 2f,
                cardBottom
            )
            canvas.drawRoundRect(cardRect, 12f, 12f, labelCardPaint)
            canvas.drawRoundRect(cardRect, 12f, 12f, labelCardBorderPaint)

            // Etiqueta de hora
            canvas.drawText(item.hour, x, cardTop + 22f, dayPaint)

            // Clima e iconografía
            if (item.icon.isNotEmpty()) {
                canvas.drawText(item.icon, x, cardTop + 54f, iconPaint)
            }

            // Temperatura grande (ej: "29°")
            canvas.drawText("${item.temp}°", x, cardTop + 84f, textPaint)

            // Viento, o probabilidad de lluvia si es de al menos 10%
            if (item.rainProb >= 10) {
                canvas.drawText("💧${item.rainProb}%", x, cardTop + 112f, rainPaint)
            } else {
                canvas.drawText("${item.wind.toInt()} km/h", x, cardTop + 112f, windPaint)
            }
        }

        // The bitmap is returned as drawn and is not scaled to any widget size.
        return bitmap
    }
}
