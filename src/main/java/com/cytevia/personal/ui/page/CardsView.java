package com.cytevia.personal.ui.page;

import com.cytevia.personal.base.BaseView;

/**
 * The cards list only hears about failures; a finished load ends the loading state.
 */
public interface CardsView extends BaseView {
    /**
     * Called when the cards request fails; success only dismisses loading.
     */
    void onLoadFailure();
}
