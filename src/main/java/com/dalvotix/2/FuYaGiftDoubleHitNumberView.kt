/*
 * Draws a number as a row of digit bitmaps placed after a leading symbol bitmap, and sizes itself
 * to fit. The constructor decodes digit 0 and the symbol once to get the digit step, the symbol
 * offset and the shared height. onMeasure turns these values into a width, and onDraw decodes each
 * digit's bitmap and places it with the same values. Setting number starts both a new measure pass
 * and a redraw.
 */
package com.dalvotix.`2`

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import nf.DigitResIds

class FuYaGiftDoubleHitNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var paint: Paint = Paint()
    var number: Int = 0
        set(value) {
            field = value
            // Width depends on the digit count, so a new number needs a new measure pass; the
            // digits are redrawn even when the width stays.
            requestLayout() // 请求重新布局以更新大小
            invalidate()
        }

    // 缓存findViewById的结果
    var viewCache = mutableMapOf<Int, View>()

    // 数字 0-9 的资源 ID
    val digitResIds = SparseArray<Int>(10)

    // Bitmap 解码选项
    val decodeOptions: BitmapFactory.Options

    // 数字和符号的 Bitmap
    var symbolBitmap: Bitmap? = null

    // 其他变量
    var baseWidth: Int = 0
    /**
     * Dividing by 1.0f makes this equal to baseWidth, so digits sit edge to edge.
     */
    var digitAdvance: Int = 0
    /**
     * For example, a symbol 65 px wide gives 65 / 1.3 = 50, so the first digit overlaps the
     * symbol's right 15 px.
     */
    var startOffset: Int = 0
    /**
     * This is the taller of digit 0 and the symbol. It sets the view height and the shared bottom
     * line.
     */
    var maxHeight: Int = 0

    init {
        paint.isAntiAlias = true
        // 初始化数字资源 ID
        digitResIds.put(0, DigitResIds.digit0)
        digitResIds.put(1, DigitResIds.digit1)
        digitResIds.put(2, DigitResIds.digit2)
        digitResIds.put(3, DigitResIds.digit3)
        digitResIds.put(4, DigitResIds.digit4)
        digitResIds.put(5, DigitResIds.digit5)
        digitResIds.put(6, DigitResIds.digit6)
        digitResIds.put(7, DigitResIds.digit7)
        digitResIds.put(8, DigitResIds.digit8)
        digitResIds.put(9, DigitResIds.digit9)


        // 初始化 Bitmap 解码选项
        decodeOptions = BitmapFactory.Options().apply {
            inJustDecodeBounds = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
            inSampleSize = 1
        }

        // Digit 0's size is taken to stand for every digit's width.
        symbolBitmap = BitmapFactory.decodeResource(resources, digitResIds[0], decodeOptions)
        symbolBitmap?.let {
            baseWidth = it.width
            digitAdvance = (baseWidth / 1.0f).toInt()
            maxHeight = it.height
        }


        // symbolBitmap is reused here and holds the symbol from now on, not digit 0.
        symbolBitmap = BitmapFactory.decodeResource(resources, DigitResIds.symbol, decodeOptions)
        symbolBitmap?.let {
            startOffset =
                (it.width / 1.3f).toInt()
            if (it.height > maxHeight) {
                maxHeight = it.height
            }
        }
    }


    override fun onDraw(canvas: Canvas?) {
        if (symbolBitmap == null) return


        // 反向绘制数字
        val reversedNumberString = number.toString()
        // Each digit's x depends only on its index, so the loop order does not change the layout.
        // For 123 with offset 50 and step 40, '1', '2' and '3' land at 50, 90 and 130. The symbol
        // is drawn afterwards at x 0, so it covers the overlap.
        for (i in reversedNumberString.length - 1 downTo 0) {
            val digitResId = digitResIds[reversedNumberString[i].toString().toInt()]
            // Digit bitmaps are decoded again on every draw pass.
            val digitBitmap = BitmapFactory.decodeResource(resources, digitResId, decodeOptions)
            canvas?.drawBitmap(
                digitBitmap!!,
                (startOffset + (i * digitAdvance)).toFloat(),
                (maxHeight - digitBitmap.height).toFloat(),
                paint
            )

        }


        // 绘制符号
        canvas?.drawBitmap(
            symbolBitmap!!,
            0f,
            (maxHeight - symbolBitmap!!.height).toFloat(),
            paint
        )


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (symbolBitmap == null) return

        // 测量数字的宽度和符号的宽度，以及最大高度
        var myMeasureWidth = startOffset
        // Width is startOffset + digits × digitAdvance + (baseWidth − digitAdvance). For three
        // digits with offset 50 and width 40, that gives 50 + 120 + 0 = 170.
        val finalNumberString = number.toString()
        for (c in finalNumberString) {
            // 每一位数字都占用 digitAdvance 的宽度
            myMeasureWidth += digitAdvance
        }
        // 在最后一次循环后补偿数字字符的宽度
        myMeasureWidth += baseWidth - digitAdvance
        setMeasuredDimension(myMeasureWidth, maxHeight)
    }


}
