/*
 * Callbacks through which a vote data load reports either the parsed data or a failure.
 */
package com.cytevia.personal.ui.edit.vote;

import com.cytevia.personal.base.BaseView;
import com.cytevia.personal.model.domain.VoteData;

public interface VoteDataView extends BaseView {
    void showVoteData(VoteData data);

    void showLoadFail();
}
