/*
 * Marker view contract for the cover screen that adds nothing to BaseView.
 */
package com.cytevia.personal.ui.edit.cover;

import com.cytevia.personal.base.BaseView;

public interface CoverView extends BaseView{}
