/*
 * Requests the font list for FontView and reports either the parsed list or a failure. loadFonts
 * asks for page 1 with up to 100 entries and a fixed id. The response must carry code 200 and a
 * "list" that parses to a non-null list; any other outcome, including a failed request, ends in
 * showLoadFailed.
 */
package com.cytevia.personal.ui.edit.font;

import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.base.BasePresenter;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.ui.edit.EditApiService;
import com.cytevia.personal.ui.edit.EditModel;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FontPresenter extends BasePresenter {

    @Override
    protected BaseModel createModel() {
        return newModel();
    }

    /**
     * Overriding this lets a subclass supply another EditModel; loadFonts casts mModel to
     * EditModel and its engine to EditApiService.
     */
    protected EditModel newModel() {
        return new EditModel();
    }

    public void loadFonts() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo","1");
        map.put("pageSize","100");
        map.put("id","889921");
        ((EditApiService) ((EditModel) mModel).getEngine()).getFontList(map).enqueue(new ResponseCallback(this) {
            @Override
            protected void onSuccess(JSONObject jo) {
                try {
                    // "list" is read before "code" is checked, so a response without it fails
                    // through the JSONException path whatever its code.
                    String fonts = jo.getString("list");
                    int code = jo.getInt("code");
                    if (code == 200) {
                        List<Font> list = (List<Font>) JsonUtils.fromJson(fonts, new TypeToken<List<Font>>() {
                        }.getType());
                        if(list != null){
                            ((FontView) mView).showFonts(list);
                        }else{
                            ((FontView) mView).showLoadFailed();
                        }

                    } else {
                        ((FontView) mView).showLoadFailed();
                    }
                } catch (JSONException e) {
                    // On a JSON error the exception is logged, and then the view shows the failed
                    // state, where reload is offered.
                    LogUtils.logException(e);
                    ((FontView) mView).showLoadFailed();
                }
            }

            @Override
            protected void onFail(Response<JSONObject> response) {
                // The base handling runs first, then the view switches to its failed state.
                super.onFail(response);
                ((FontView) mView).showLoadFailed();
            }
        });
    }
}
