package com.cytevia.personal.base.adapter.animation;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the editable lists: the default animations.
 */
public class MyItemAnimator extends DefaultItemAnimator {
}
