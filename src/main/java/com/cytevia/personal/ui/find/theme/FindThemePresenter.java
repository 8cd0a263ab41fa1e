/*
 * Requests one page of works for a theme value at 30 per page and hands the parsed result to the
 * FindThemeView. The refresh flag passes through unchanged. A null parse result or a failed
 * request reaches showWorksError instead.
 */
package com.cytevia.personal.ui.find.theme;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.model.domain.FindThemeWorks;
import com.cytevia.personal.ui.find.FindModel;
import com.cytevia.personal.ui.works.WorksBasePresenter;
import com.cytevia.personal.utils.JsonUtils;

import org.json.JSONObject;

import retrofit2.Response;

public class FindThemePresenter extends WorksBasePresenter {

    public static final String TAG = FindThemePresenter.class.getSimpleName();

    @Override
    protected BaseModel createModel() {
        return newFindModel();
    }

    protected FindModel newFindModel() {
        return new FindModel();
    }

    public void loadWorks(String value, final int page, final boolean refresh) {
        ((FindModel) mModel).loadFotoList(value, 30, page, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject response) {
                final FindThemeWorks works = JsonUtils.fromJson(response, FindThemeWorks.class);
                if (works != null) {
                    // A page beyond the map's count is returned empty. For example, with a count
                    // of 3 and page 4, the list is cleared. The view then sees 0 < 30 and ends
                    // load-more.
                    if (works.getMap() != null && page > works.getMap().getCount() && works.getList() != null) {
                        works.getList().clear();
                    }
                    ((FindThemeView) mView).showWorks(works, refresh);
                } else {
                    ((FindThemeView) mView).showWorksError(refresh);
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                super.onFail(response);
                ((FindThemeView) mView).showWorksError(refresh);
            }
        });
    }

}
