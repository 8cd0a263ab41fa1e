/*
 * Base callback for the stages of an animation; every hook is an empty no-op, so a subclass
 * overrides only the stages it needs.
 */
package com.cytevia.personal;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * 动画状态回调
 */
public abstract class AnimatorCallback {
    public void onPrepare() {

    }

    public void onAnimationStart(Animator animation) {

    }

    public void onAnimationUpdate(ValueAnimator animation) {

    }

    public void onAnimationEnd(Animator animation) {

    }
}
