/*
 * Shows a lucky-gift reward overlay. Construction inflates the layout and adds 30 hidden diamond
 * particle views. showResult fills in the multiplier digit images and the diamond count, plays an
 * enter animator on the award layer, then posts launchParticles. Each particle flies from near the
 * diamonds text to the target view along a path bent by a random control point. When the last
 * particle finishes, dismiss clears the particle list and notifies the listener, so a later
 * showResult would launch no particles.
 */
package com.dalvotix.fun.libraryfuyagift.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ControlPointEvaluator;
import app.core.DensityUtil;
import app.core.ImageLoader;
import res.AnimatorRes;
import res.DigitResIds;
import res.LayoutIds;
import res.ViewIds;

import com.dalvotix.fun.libraryfuyabase.data.model.FuYaLuckyGiftResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FuYaLuckyGiftView extends RelativeLayout {
    //总数
    public final int particleCount = 30;
    //奖励层视图
    public RelativeLayout awardLayer;
    //钻石数视图
    public TextView diamondsText;
    //目标视图
    public TextView targetView;
    //粒子子视图
    public List<View> particles = new ArrayList<>(particleCount);
    //奖倍用的视图
    public LinearLayout multiplierLayout;
    //粒子层
    public RelativeLayout particleLayer;
    //上下文
    public Context context;

    /**
     * dismiss does nothing unless this listener is set.
     */
    public DismissListener dismissListener;


    public FuYaLuckyGiftView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public FuYaLuckyGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(LayoutIds.itemlucky, this, true);

        ImageView gifImage = view.findViewById(ViewIds.svgaView);
        ImageLoader.Companion.loadGif(context, gifImage, DigitResIds.empty);

        particleLayer = view.findViewById(ViewIds.particleGroup);
        awardLayer = view.findViewById(ViewIds.awardteamView);
        diamondsText = view.findViewById(ViewIds.diamondsText);
        targetView = view.findViewById(ViewIds.meGoldView);
        multiplierLayout = view.findViewById(ViewIds.multiplierLayout);
        // 生成单个粒子子视图,并且隐藏之
        int size = DensityUtil.dp2px(context, 25);
        // One 25dp-square LayoutParams object is shared by all particles. Each particle stays GONE
        // until launchParticles shows it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        for (int i = 0; i < particleCount; i++) {
            View child = LayoutInflater.from(this.context).inflate(LayoutIds.diamond, null);
            child.setLayoutParams(layoutParams);
            child.setVisibility(View.GONE);
            particleLayer.addView(child);
            particles.add(child);
        }
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Clears each particle's animation and empties the list before notifying the listener. This
     * happens only when a listener exists.
     */
    public final void dismiss() {
        if (this.dismissListener != null) {
            for (int i = 0; i < particles.size(); i++) {
                View particle = particles.get(i);
                particle.clearAnimation();
            }
            particles.clear();
            dismissListener.onDismiss();
        }
    }

    /**
     * The animated value is a Point produced by the evaluator, and it sets the particle's X and Y
     * directly.
     */
    private void updateParticle(int i, ValueAnimator animation) {
        Point point = (Point) animation.getAnimatedValue();
        particles.get(i).setX(point.x);
        particles.get(i).setY(point.y);
    }

    public interface DismissListener {

        void onDismiss();
    }

    // 粒子散开动画
    private void launchParticles() {
        // Every particle starts at the diamonds text's X with a fixed Y of 200 pixels and ends at
        // the target view's position.
        int diamondsX = (int) diamondsText.getX();
        int diamondsY = 200;
        Point startPoint = new Point(diamondsX, diamondsY);

        int meGoldX = (int) targetView.getX();
        int meGoldY = (int) targetView.getY();
        Point endPoint = new Point(meGoldX, meGoldY);


        // 随机计算每个粒子中途运动点——> 并启动每个粒子的属性动画
        for (int i = 0; i < particles.size(); i++) {
            // 随机横纵坐标,模拟贝塞尔曲线的控制点
            int controlX = randomInt(0, 1200);
            // controlY falls between -400 and -100, so every control point sits above the top
            // edge, while controlX ranges from 0 to 1200.
            int controlY = randomInt(0, 300) - 400;
            Point controlPoint = new Point(controlX, controlY);

            particles.get(i).setVisibility(View.VISIBLE);
            ValueAnimator mover = ValueAnimator.ofObject(new ControlPointEvaluator(controlPoint), startPoint, endPoint);
            // 最后一个粒子的动画时长固定为1500毫秒
            mover.setDuration(i == particles.size() - 1 ? 1500 : randomInt(800, 1500));
            // The other durations are at most 1500, and all particles start in this loop, so the
            // last particle never ends before any other. That makes its end a safe point to
            // dismiss.
            mover.start();

            final int index = i;
            // 更新每个粒子的X,Y坐标
            mover.addUpdateListener(animation -> updateParticle(index, animation));
            // Each particle hides itself when its move ends. Only the last index calls dismiss.
            mover.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    particles.get(index).setVisibility(View.GONE);
                    mover.removeAllListeners();
                    // 最后一个子视图动画执行完毕，再执行dismiss
                    if (index == particles.size() - 1) dismiss();
                }
            });

        }
    }

    /**
     * Both bounds are inclusive. For example, (800, 1500) becomes nextInt(701) + 800.
     */
    public final int randomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min + 1) + min;
    }

    /**
     * Maps one digit character to its image; anything else, such as "-" or ".", shows the zero
     * image.
     */
    public final int digitResource(String index) {
        switch (index) {
            case "1":
                return DigitResIds.num1;
            case "2":
                return DigitResIds.num2;
            case "3":
                return DigitResIds.num3;
            case "4":
                return DigitResIds.num4;
            case "5":
                return DigitResIds.num5;
            case "6":
                return DigitResIds.num6;
            case "7":
                return DigitResIds.num7;
            case "8":
                return DigitResIds.num8;
            case "9":
                return DigitResIds.num9;
            case "0":
                return DigitResIds.num0;
            default:
                return DigitResIds.num0;
        }

    }

    /**
     * For example, "12" yields the images x, 1, 2 and ne in that order. Empty pieces that
     * split("") can produce are skipped. Earlier images are removed first, so repeated calls do
     * not pile up.
     */
    public final void showMultiplier(String multiplier) {
        multiplierLayout.removeAllViews();

        List<Integer> list = new ArrayList<>();
        // 添加"x" 的图片
        list.add(DigitResIds.x);
        String[] spt = multiplier.split("");
        // add 每一个数字的图片
        for (int i = 0; i < spt.length; i++) {
            if (!spt[i].isEmpty()) {
                list.add(digitResource(spt[i]));
            }
        }
        // 添加结尾的图片
        list.add(DigitResIds.ne);
        for (int imgRes : list) {
            ImageView imageView = new ImageView(context);

            imageView.setImageResource(imgRes);
            multiplierLayout.addView(imageView);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showResult(FuYaLuckyGiftResult luckyInfoBean) {
        showMultiplier(luckyInfoBean.getAwardmult() + "");
        diamondsText.setText(luckyInfoBean.getAwardDiamonds() + "");
        Animator animation = AnimatorInflater.loadAnimator(context, AnimatorRes.anim_in);
        animation.setTarget(awardLayer);

        animation.start();
        // post lets the current layout pass finish before launchParticles reads the views' X and Y
        // positions.
        targetView.post(() -> {
            launchParticles();
        });
    }

    /**
     * showMultiplier does not make the layout visible again, so after this call new digits stay
     * hidden.
     */
    public void hideMultiplier() {
        multiplierLayout.setVisibility(GONE);
    }
}
