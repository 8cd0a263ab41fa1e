/*
 * Callbacks the user-info presenter drives on top of the works view contract: profile with works,
 * works-only pages, the empty and error states, and follow or unfollow results.
 */
package com.cytevia.personal.ui.user.info;

import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.UserBean;
import com.cytevia.personal.ui.works.WorksView;

import java.util.List;

public interface UserInfoView extends WorksView {
  void onUserFollowed(UserBean user);

  void showUserWithPages(UserBean user, List<LongPage> pages);

  void showPages(List<LongPage> pageList);

  void onUserUnfollowed(UserBean user);

  void showNoPages();

  void showUserLoadError();

  void onFollowFailed();

  void onUnfollowFailed();
}
