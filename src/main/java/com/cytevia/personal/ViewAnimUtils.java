/*
 * Runs property animations on views and reports their progress to an AnimatorCallback.
 * animateTransform builds one ObjectAnimator per property whose start and end differ and plays
 * them together; animateAlpha is a shortcut to it. animateIntValue counts an int from one value to
 * another at a linear pace. animateCountText wraps the caller's callback to write the counted
 * number into a TextView.
 */
package com.cytevia.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 属性动画工具类
 */
public class ViewAnimUtils {

    /**
     * 属性动画，起止值相同的属性不做动画
     *
     * @param view         目标view
     * @param duration     动画时长，不大于0时为1000ms
     * @param interpolator 插值器，可为null
     * @param callback     动画回调
     */
    public static void animateTransform(View view, float fromTranslateX, float toTranslateX, float fromTranslateY, float toTranslateY, float fromScaleX, float toScaleX,
                                        float fromScaleY, float toScaleY, float fromRotation, float toRotation, float fromRotationX, float toRotationX, float fromRotationY, float toRotationY,
                                        float fromAlpha, float toAlpha, long duration, Interpolator interpolator, final AnimatorCallback callback) {
        // onPrepare is called before anything is checked, even when nothing ends up animating.
        if (callback != null) {
            callback.onPrepare();
        }

        Collection<Animator> animators = new ArrayList<>();
        // Start and end are compared exactly as floats; an unchanged property gets no animator and
        // keeps whatever value the view already has.
        if (fromTranslateX != toTranslateX) {
            animators.add(ObjectAnimator.ofFloat(view, "translationX", fromTranslateX, toTranslateX));
        }
        if (fromTranslateY != toTranslateY) {
            animators.add(ObjectAnimator.ofFloat(view, "translationY", fromTranslateY, toTranslateY));
        }
        if (fromScaleX != toScaleX) {
            animators.add(ObjectAnimator.ofFloat(view, "scaleX", fromScaleX, toScaleX));
        }
        if (fromScaleY != toScaleY) {
            animators.add(ObjectAnimator.ofFloat(view, "scaleY", fromScaleY, toScaleY));
        }
        if (fromRotation != toRotation) {
            animators.add(ObjectAnimator.ofFloat(view, "rotation", fromRotation, toRotation));
        }
        if (fromRotationX != toRotationX) {
            animators.add(ObjectAnimator.ofFloat(view, "rotationX", fromRotationX, toRotationX));
        }
        if (fromRotationY != toRotationY) {
            animators.add(ObjectAnimator.ofFloat(view, "rotationY", fromRotationY, toRotationY));
        }
        if (fromAlpha != toAlpha) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha));
        }

        // When no property changes, the callback still gets onAnimationEnd, right away and with a
        // null animator, so callbacks must accept null.
        if (animators != null && !animators.isEmpty()) {
            AnimatorSet animatorSet = new AnimatorSet();
            if (interpolator != null) {
                animatorSet.setInterpolator(interpolator);
            }
            // A duration of 0 or less becomes 1000 ms; the set's interpolator and duration apply
            // to every child animator.
            animatorSet.setDuration(duration > 0 ? duration : 1000);
            animatorSet.playTogether(animators);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (callback != null) {
                        callback.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (callback != null) {
                        callback.onAnimationEnd(animation);
                    }
                }
            });

            animatorSet.start();
        } else if (callback != null) {
            callback.onAnimationEnd(null);
        }
    }

    public static void animateAlpha(View view, float fromAlpha, float toAlpha, long duration, final AnimatorCallback callback) {
        // All other from and to pairs are 0 and equal, so only alpha is animated and the view's
        // translation, scale and rotation are left as they are.
        animateTransform(view, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, fromAlpha, toAlpha, duration, null, callback);
    }

    /**
     * int值动画
     * @param from     初始值
     * @param to       目标值
     * @param callback 动画回调
     */
    public static ValueAnimator animateIntValue(View view, int from, int to, final AnimatorCallback callback) {
        // Equal values return null without calling any callback method, whereas animateTransform
        // still reports an end.
        if (from == to) {
            return null;
        }

        if (callback != null) {
            callback.onPrepare();
        }

        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new LinearInterpolator());
        // The duration is one second per step plus one: counting 0 to 5 takes (5 + 1) * 1000 =
        // 6000 ms.
        animator.setDuration((Math.abs(to - from) + 1) * 1000);
        animator.addUpdateListener(animation -> {
            if (callback != null) {
                callback.onAnimationUpdate(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (callback != null) {
                    callback.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
            }
        });
        animator.start();

        return animator;
    }

    /**
     * 数字文字变化动画
     * @param from       动画起始值
     * @param to         动画结束值
     * @param callback   回调
     */
    public static ValueAnimator animateCountText(View view, int from, int to, String prefix, String endfix, final AnimatorCallback callback) {
        return animateIntValue(view, from, to, new AnimatorCallback() {
            // Starts at -1 so the first update writes text unless the first value itself is -1.
            // Later updates write only when the int value changes, which avoids repeated setText
            // calls for the same number.
            int lastValue = -1;

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is not clickable while counting and is made clickable again at the end,
                // whatever its state was before.
                view.setClickable(false);
                if (callback != null) {
                    callback.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                super.onAnimationUpdate(animation);
                // Text is written only for a non-empty prefix and a TextView; prefix "Total " and
                // value 42 give "Total 42".
                if (!TextUtils.isEmpty(prefix) && view instanceof TextView) {
                    int value = (int) animation.getAnimatedValue();
                    if (lastValue != value) {
                        ((TextView) view).setText(prefix + value);
                        lastValue = value;
                    }
                }
                if (callback != null) {
                    callback.onAnimationUpdate(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A non-empty endfix replaces the whole text at the end instead of prefix plus the
                // final value.
                if (!TextUtils.isEmpty(endfix) && view instanceof TextView) {
                    ((TextView) view).setText(endfix);
                }
                if (callback != null) {
                    callback.onAnimationEnd(animation);
                }
                view.setClickable(true);
            }
        });
    }
}
