/*
 * Callbacks through which the fans presenter reports loaded pages, load failures, follow and
 * unfollow results, and the attention check.
 */
package com.cytevia.personal.ui.fans;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.Fans;

import java.util.List;

public interface FansView extends BaseView {
    void showFans(List<Fans> fans, int pageNo);

    void showLoadFailed(int pageNo);

    void showUnfollowed(Fans fans);

    void showUnfollowError();

    void showFollowError();

    void showFollowStatus(Fans fans);

    void onAttentionChecked();
}
