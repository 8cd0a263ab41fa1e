package com.cytevia.personal.ui.edit.setting;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.ui.operate.OperatePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Saves a work's settings (POST m/foto/setting, the patch as JSON body) and deletes a work
 * through OperatePresenter; only a response code of 200 counts as success.
 */
public class SettingPresenter extends OperatePresenter<SettingView> {

    /**
     * patchJson is sent as given. The view gets exactly one of onSaveSuccess or onSaveFailure.
     */
    public void save(String patchJson) {
        mModel.updateFotoSetting(patchJson, new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject result) {
                try {
                    // getInt throws if "code" is missing or not a number. The catch below turns
                    // that into a failure.
                    if (result.getInt("code") == 200) {
                        mView.onSaveSuccess();
                    } else {
                        mView.onSaveFailure();
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                    mView.onSaveFailure();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The shared failure handling runs before the view is told.
                super.onFail(response);
                mView.onSaveFailure();
            }
        });
    }

    public void delete(String id) {
        deletePage(id);
    }
}
