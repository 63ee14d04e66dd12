/*
 * Builds a list title. It stays plain when the JSON has no goods_id. Otherwise it gets the label
 * and a space in front, and the label is drawn as white text on a rounded box in the app's tint
 * colour.
 */
package com.ixnevex.model.news

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import com.ixnevex.model.utils.DefaultBgUtil
import org.json.JSONObject

fun payTips(json: JSONObject, context: Context, label: String, size: Float, radius: Int): CharSequence {
    val title = SpannableStringBuilder(json.optString("title"))
    if (json.optString("goods_id").isEmpty()) return title
    val color = DefaultBgUtil.getTintColor(context)
    title.insert(0, "$label ")
    title.setSpan(object : ReplacementSpan() {
        // Width is the label measured at the given size plus one radius of padding on each side:
        // 40 px of text with radius 6 gives 52.
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            paint.textSize = size
            return (paint.measureText(text, start, end) + 2 * radius).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            // Saves the caller's text size and restores it after drawing, so the title text that
            // follows keeps its own size.
            val textSize = paint.textSize
            paint.textSize = size
            paint.color = color
            canvas.drawRoundRect(RectF(x, top.toFloat(), x + getSize(paint, text, start, end, null), bottom.toFloat()), radius.toFloat(), radius.toFloat(), paint)
            paint.color = Color.WHITE
            // Starts the text one radius in from the box edge, matching the padding counted in
            // getSize.
            canvas.drawText(text!!, start, end, x + radius, y.toFloat(), paint)
            paint.textSize = textSize
        }
    }, 0, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return title
}
