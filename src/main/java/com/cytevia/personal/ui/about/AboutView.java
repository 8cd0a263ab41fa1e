package com.cytevia.personal.ui.about;

import com.cytevia.personal.base.BaseView;

/**
 * Marker view contract; it declares no callbacks of its own.
 */
public interface AboutView extends BaseView {
}
