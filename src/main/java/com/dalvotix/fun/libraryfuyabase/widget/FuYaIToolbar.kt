/*
 * A Toolbar that inflates its own layout into itself and configures a title, a left icon and a
 * right icon or text from styled attributes. The init block reads every attribute first, recycles
 * the TypedArray, then inflates the layout and applies the values to the child views it finds. The
 * four view fields stay null if inflation yields no view, and the chained setters then do nothing
 * through their safe calls. Callers can replace the default left-click behaviour and attach one
 * listener to both right-side views.
 */
package com.dalvotix.`fun`.libraryfuyabase.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.core.DensityUtil

import ne.ColorIds
import ne.DrawableIds
import ne.LayoutIds
import ne.StyleableAttrs
import ne.TagKeys

class FuYaIToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr) {

    // 获取控件
    private val leftIcon: ImageView?
    private val titleView: TextView?
    private val rightIcon: ImageView?
    private val rightText: TextView?

    init {
        // 获取自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.fuYaIToolbar)

        // Each read falls back to a default when the array is null: the title stays null, boolean
        // flags get their usual values, and ids and colors become 0.
        val title = typedArray?.let {
            it.getString(StyleableAttrs.titleText)
        }
        val titleIgnoreColor = typedArray?.let {
            it.getBoolean(StyleableAttrs.titleIgnoreColor, false)
        } ?: false
        val titleColor = typedArray?.let {
            it.getColor(
                StyleableAttrs.titleColorAttr,
                resources.getColor(ColorIds.defaultTitleColor)
            )
        } ?: 0
        val leftIconShowFlag = typedArray?.let {
            it.getBoolean(StyleableAttrs.leftIconVisible, true)
        } ?: true
        val leftIconSrc = typedArray?.let {
            it.getResourceId(
                StyleableAttrs.leftIconSrc,
                DrawableIds.defaultLeftIcon
            )
        } ?: 0
        // 该属性被读取但未使用
        typedArray?.getBoolean(StyleableAttrs.leftIconFlag, true)

        val rightIconTint = typedArray?.let {
            it.getBoolean(StyleableAttrs.rightIconTint, false)
        } ?: false

        val rightIconSrc = typedArray?.let {
            it.getResourceId(StyleableAttrs.rightIconSrc, 0)
        } ?: 0

        val rightTextValue = typedArray?.let {
            it.getString(StyleableAttrs.rightTextValue)
        }

        // 标题文字右边的drawable
        val rightTextIcon = typedArray?.let {
            it.getResourceId(StyleableAttrs.rightTextDrawable, 0)
        } ?: 0
        // All attributes are read before this recycle, because the array must not be used
        // afterwards.
        typedArray?.recycle()

        // 布局
        val toolbarView =
            LayoutInflater.from(context).inflate(LayoutIds.toolbarLayout, this, true)
        if (toolbarView != null) {
            // 初始化
            val titleTextView = toolbarView.findViewById<TextView>(TagKeys.titleViewId)
            titleView = titleTextView
            val leftIconView = toolbarView.findViewById<ImageView>(TagKeys.leftIconId)
            leftIcon = leftIconView
            val rightIconView = toolbarView.findViewById<ImageView>(TagKeys.rightIconId)
            rightIcon = rightIconView
            val rightTextView = toolbarView.findViewById<TextView>(TagKeys.rightTextId)
            rightText = rightTextView
            // 自定义属性赋值

            title?.apply { titleTextView.text = this }

            // When titleIgnoreColor is set, the title keeps the color from the layout instead of
            // the attribute or default color.
            if (!titleIgnoreColor) {
                titleTextView.setTextColor(titleColor)
            }

            if (!leftIconShowFlag) {
                leftIconView.visibility = View.GONE
            } else {
                // leftIconSrc already defaults to DrawableIds.defaultLeftIcon, so this check only
                // skips an attribute that resolves to 0.
                if (leftIconSrc != 0) {
                    leftIconView.setImageResource(leftIconSrc)
                }

                // 点击关闭所在的activity
                leftIconView.setOnClickListener {
                    if (context is Activity) {
                        context.finish()
                    }
                }
            }

            // The right icon is only made visible when a source is given. Tinting paints it white.
            if (rightIconSrc != 0) {
                rightIconView.visibility = View.VISIBLE
                rightIconView.setImageResource(rightIconSrc)
                if (rightIconTint) {
                    rightIconView.setColorFilter(Color.WHITE)
                }
            }

            // The right text appears only when the attribute has a value.
            rightTextValue?.apply {
                rightTextView.text = this
                rightTextView.visibility = View.VISIBLE
            }

            // 自定义文字右边的图
            if (rightTextIcon != 0) {
                // The drawable is placed at the end side of the title, with 10dp converted to
                // pixels as padding.
                titleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    rightTextIcon,
                    0
                )
                titleTextView.compoundDrawablePadding = DensityUtil.dpToPx(context, 10f)
            }

        } else {
            titleView = null
            leftIcon = null
            rightIcon = null
            rightText = null
        }
    }

    /**
     * The right icon and the right text get the same listener, so either one triggers it.
     */
    fun setRightClickListener(listener: View.OnClickListener): FuYaIToolbar {
        rightIcon?.setOnClickListener(listener)
        rightText?.setOnClickListener(listener)
        return this
    }

    fun setLeftIconResource(resId: Int): FuYaIToolbar {
        leftIcon?.setImageResource(resId)
        return this
    }

    /**
     * Tints the current left icon image. It does not replace the image.
     */
    fun setLeftIconColor(color: Int): FuYaIToolbar {
        leftIcon?.setColorFilter(color)
        return this
    }

    fun setLeftClickListener(listener: View.OnClickListener): FuYaIToolbar {
        leftIcon?.setOnClickListener(listener)
        return this
    }

    fun setTitleText(title: String): FuYaIToolbar {
        titleView?.text = title
        return this
    }


    /**
     * Uses a non-null assertion, so it assumes the layout supplied the right icon view.
     */
    fun getRightView(): ImageView {
        return rightIcon!!
    }

}
