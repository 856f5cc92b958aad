/*
 * Draws a dashed underline beneath every text line of an editable field, like ruled notepaper, and
 * keeps drawing ruled lines until at least a minimum number of rows is shown. The constructor sets
 * up the shared paint and rect once, onDraw reuses them on every frame, and onMeasure adds extra
 * height so the line under the last row is not clipped.
 */
package com.galtelix.xmx.business.treehole.view

import com.galtelix.xmx.common.ext.dp
import com.galtelix.xmx.common.ext.dpToPx

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class MultiLineEditText : AppCompatEditText {
    // 存储EditText的边界
    private lateinit var lineBounds: Rect

    // 画笔用于绘制下画线
    private lateinit var linePaint: Paint

    // 下画线相对行基线的偏移量
    private var lineOffset: Float = 2f

    /**
     * Number of ruled rows to draw even when there is less text; kept in step with minLines by
     * setNotesMinLines.
     */
    private var notesMinLines = 3

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // Lines sit 5dp below each baseline rather than the 2f set on the field.
        lineOffset = 5f.dpToPx()
        notesMinLines = minLines // 初始化时记录小于MinLines的线条
        lineBounds = Rect()
        linePaint = Paint()
        linePaint.strokeWidth = 3.5f
        linePaint.style = Paint.Style.STROKE
        linePaint.color = 0x60000000 // 画笔颜色，可变更
        linePaint.pathEffect = DashPathEffect(floatArrayOf(14f, 14f), 0f) // 虚线样式，可变更
    }

    override fun onDraw(canvas: Canvas) {
        // 获取EditText行数
        val count = lineCount
        var baseline = 0
        // 获取EditText位置
        val r: Rect = lineBounds
        val paint: Paint = linePaint
        // 画已实现的线条
        for (i in 0 until lineCount) {
            // getLineBounds fills r with the row's bounds and returns its baseline, so each dash
            // spans the row's full width.
            baseline = getLineBounds(i, r)
            canvas.drawLine(
                r.left.toFloat(),
                baseline + lineOffset,
                r.right.toFloat(),
                baseline + lineOffset,
                paint
            )
        }
        // If there are fewer text rows than notesMinLines, extra lines are added one lineHeight
        // apart, starting from the last real baseline. For example, with 1 text row and a minimum
        // of 3, two more lines are drawn at baseline + lineHeight and baseline + 2 × lineHeight.
        if (count < notesMinLines) { //判断EditText是否满最小值，未满填充至最小值
            for (i in count until notesMinLines) {
                baseline += lineHeight
                canvas.drawLine(
                    r.left.toFloat(),
                    baseline + lineOffset,
                    r.right.toFloat(),
                    baseline + lineOffset,
                    paint
                )
            }
        }
        // Called after the lines are drawn so that the text paints on top of them.
        super.onDraw(canvas)
    }

    // 在测量高度的基础上增加5dp
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        setMeasuredDimension(width, height + 5.dp)
    }

    // 设置最小行数并记录
    fun setNotesMinLines(lines: Int) {
        // Stored before setMinLines so that onDraw knows how many empty rows to rule.
        this.notesMinLines = lines
        setMinLines(lines)
    }
}
