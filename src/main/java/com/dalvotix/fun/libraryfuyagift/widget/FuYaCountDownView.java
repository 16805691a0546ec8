/*
 * Draws a round countdown button. The constructor reads ring color, ring width, text size and
 * duration from styled attributes, builds a placeholder bitmap and can load a remote picture on an
 * IO coroutine through Glide. onLayout computes three nested rectangles, and onDraw fills them in
 * turn: the placeholder, then the picture or two text lines, then a ring arc. The arc's angle is
 * driven from 0 to 360 by the animator that startCountDown creates. Detaching pauses the animation
 * and recycles both bitmaps; attaching rebuilds the placeholder and resumes.
 */
package com.dalvotix.fun.libraryfuyagift.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.CoroutineHelper;
import app.core.DensityUtil;
import res.DrawableRes;
import res.ImageOptions;
import res.StringRes;
import res.StyleIds;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FuYaCountDownView extends View {

    /**
     * 内部图片
     */
    @Nullable
    public Bitmap picBitmap;
    /**
     * Drawn into innerRect every frame; it is built at imageSize square.
     */
    @Nullable
    public Bitmap placeholderBitmap;
    /**
     * Null during construction, so the constructor's getUrlBitmap call returns at once; setPicUrl
     * triggers the actual load.
     */
    @Nullable
    public String picUrl = null;
    /**
     * 上下文字
     */
    public String topText = "";
    public String bottomText = "";


    /**
     * 动画相关
     */
    public ValueAnimator animator;
    public CountDownListener countDownListener;

    /**
     * 视图相关
     */
    public RectF arcRect;//圆弧区域
    public RectF innerRect;//内部圆环区域
    public RectF imageRect;//图片区域
    public Rect srcRect;//图片源区域
    /**
     * Degrees swept clockwise from the top. It holds whole degrees because the update listener
     * casts to int.
     */
    public float sweepAngle;//圆弧旋转角度
    public int width, height;//视图宽高
    public int textSize;//字体大小
    public int ringColor;//圆环颜色
    public float ringWidth;//圆环宽度
    /**
     * Defaults to 5 and is multiplied by 1000 to get the animator duration in milliseconds. A
     * change takes effect on the next startCountDown.
     */
    public int countdownSeconds; //进度动画时间
    /**
     * Overwritten in the constructor with 40dp converted to pixels.
     */
    public int imageSize = 80; //图片尺寸
    /**
     * Overwritten in the constructor with 6dp converted to pixels.
     */
    public int textGap = 12; //文字间距

    public Paint ringPaint;
    public Paint textPaint;

    public FuYaCountDownView(Context context) {
        this(context, null);
    }

    public FuYaCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuYaCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleIds.fuYaCount);
        ringColor = typedArray.getColor(StyleIds.ringColor, context.getResources().getColor(ImageOptions.timebg));
        // Read with getFloat, so an XML value is taken as raw pixels with no density scaling; only
        // the default of 3dp is converted.
        ringWidth = typedArray.getFloat(StyleIds.ringWidth, DensityUtil.dp2px(context, 3));
        textSize = typedArray.getDimensionPixelSize(StyleIds.textSize, DensityUtil.sp2px(context, 10));
        countdownSeconds = typedArray.getInteger(StyleIds.countdownSeconds, 5);
        typedArray.recycle();

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true);
        ringPaint.setFilterBitmap(true);
        setWillNotDraw(false);
        textPaint = new Paint();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownListener != null) {
                    countDownListener.onClick2();
                }
            }
        });
        topText = context.getString(StringRes.lucky_draw);
        bottomText = context.getString(StringRes.to_challenge);
        imageSize = DensityUtil.dp2px(context, 40);
        textGap = DensityUtil.dp2px(context, 6);
        Drawable drawable = ContextCompat.getDrawable(context, DrawableRes.lucky_bg_circle);
        // The placeholder and srcRect share the imageSize square, so srcRect covers the whole
        // placeholder. The same srcRect is used as the source for picBitmap too.
        placeholderBitmap = drawableToBitmap(drawable, imageSize, imageSize);
        srcRect = new Rect(0, 0, imageSize, imageSize);
        getUrlBitmap();

    }

    /**
     * Blocks on the Glide future inside the IO coroutine and stores an immutable ARGB_8888 copy.
     * It then calls postInvalidate, because it runs off the main thread. On failure the error is
     * printed, picBitmap is left as it was, and onDraw keeps showing the text.
     */
    private void getUrlBitmap() {
        if (TextUtils.isEmpty(picUrl)) return;
        CoroutineHelper.launchOnIo(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    picBitmap = Glide.with(FuYaCountDownView.this)
                            .asBitmap().load(picUrl)
                            .submit(imageSize, imageSize).get()
                            .copy(Bitmap.Config.ARGB_8888, false);
                    postInvalidate();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * The drawable must be non-null. It is scaled to fill the new width by height bitmap.
     */
    public Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 创建进度动画
     *
     * @param duration 动画时长
     */
    public final ValueAnimator createAnimator(long duration) {
        // Values run from 0 to 100 linearly and play once, so each value reads as a percentage of
        // the countdown.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(0);
        return animator;

    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * 开始进度动画
     */
    public void startCountDown() {
        // Cancelling the old animator first keeps one countdown active and makes a restart begin
        // from zero.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = createAnimator(countdownSeconds * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = Float.parseFloat(String.valueOf(valueAnimator.getAnimatedValue()));

                // Maps the percentage to degrees. For example, 25 gives 90, a quarter ring, and
                // 100 gives a full circle.
                sweepAngle = (int) (animatedValue / 100 * 360);

                invalidate();
                // Fires on the final frame, where the linear animator delivers exactly 100;
                // cancelling before the end never fires it.
                if (animatedValue == 100 && countDownListener != null) {
                    countDownListener.onCountDownFinish();
                }
            }
        });
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        getUrlBitmap();
    }

    public void setCountdownTime(int countdownTime) {
        this.countdownSeconds = countdownTime;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the placeholder that onDetachedFromWindow recycled. picBitmap is not reloaded
        // here, so the picture comes back only if setPicUrl is called again.
        if (placeholderBitmap == null) {
            placeholderBitmap = drawableToBitmap(ContextCompat.getDrawable(getContext(), DrawableRes.lucky_bg_circle), imageSize, imageSize);
        }
        // Pairs with the pause in onDetachedFromWindow, so the countdown continues from where it
        // stopped.
        if (animator != null) {
            animator.resume();
        }
    }

    /**
     * Both bitmaps are recycled and set to null here. The constructor creates placeholderBitmap,
     * and onAttachedToWindow creates it again after a detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.pause();
        }
        if (placeholderBitmap != null && !placeholderBitmap.isRecycled()) {
            placeholderBitmap.recycle();
        }
        placeholderBitmap = null;
        if (picBitmap != null && !picBitmap.isRecycled()) {
            picBitmap.recycle();
        }
        picBitmap = null;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The same paint is switched to stroke for the ring later in this method, so fill style is
        // set again at the start of each frame.
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.FILL);
        //背景图
        canvas.drawBitmap(placeholderBitmap, srcRect, innerRect, ringPaint);
        /**
         * 绘制图片或文字
         */
        if (picBitmap != null) {
            canvas.drawBitmap(picBitmap, srcRect, imageRect, ringPaint);
        } else {

            textPaint.setAntiAlias(true);//去锯齿
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(textSize);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            textPaint.setColor(Color.WHITE);
            // Centres the text block vertically on arcRect. For example, with top 1.5, bottom
            // 98.5, fm.top -10 and fm.bottom 3, (100 - 3 + 10) / 2 gives 53. The two lines then
            // sit textGap above and below that baseline.
            int baseY = (int) ((arcRect.bottom + arcRect.top - fm.bottom - fm.top) / 2);

            canvas.drawText(topText, arcRect.centerX(), baseY - textGap, textPaint);
            canvas.drawText(bottomText, arcRect.centerX(), baseY + textGap, textPaint);
        }
        /**
         * 绘制圆环
         */
        ringPaint.setStyle(Paint.Style.STROKE);
        // The arc starts at -90, the top, and grows clockwise by sweepAngle with rounded ends.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setStrokeWidth(ringWidth);
        //绘制圆弧
        canvas.drawArc(arcRect, -90, sweepAngle, false, ringPaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onDraw reads these rectangles, so it depends on a layout pass having run first. For
        // example, with width 100 and ringWidth 3: arcRect spans 1.5 to 98.5 so the stroke fits
        // inside the view, innerRect spans 6 to 94, and imageRect spans 15 to 85.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        /**
         * ring的矩形区域,包含描边宽度，左、上、右、下各去掉一半
         */
        arcRect = new RectF(0 + ringWidth / 2,            //左
                0 + ringWidth / 2,            //上
                width - ringWidth / 2,    //右
                height - ringWidth / 2);  //下

        innerRect = new RectF(0 + ringWidth * 2,            //左
                0 + ringWidth * 2,            //上
                width - ringWidth * 2,    //右
                height - ringWidth * 2);  //下
        imageRect = new RectF(ringWidth * 5,            //左
                0 + ringWidth * 5,            //上
                width - ringWidth * 5,    //右
                height - ringWidth * 5);  //下
    }

    /**
     * onCountDownFinish comes from the animator at 100 percent; onClick2 comes from the view's
     * click listener.
     */
    public interface CountDownListener {
        void onCountDownFinish();

        void onClick2();
    }
}
