/*
 * Builds the query maps for the mall and my-fonts requests and sends them through FontApiService
 * asynchronously. The caller's ResponseCallback gets each reply. parseFonts then turns a reply
 * into Font objects, giving null on any failure. Both requests use the same fixed page size.
 */
package com.cytevia.personal.oldui.font;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;
import com.cytevia.personal.model.domain.Font;
import com.cytevia.personal.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字体商城和我的字体的数据
 */
public class FontModel extends BaseModel<FontApiService> {

    /**
     * A String because the query map only takes string values; each page asks for 20 fonts.
     */
    private static final String PAGE_SIZE = "20";

    @Override
    protected FontApiService createEngine() {
        return ApiFactory.create(FontApiService.class);
    }

    public void fetchMallFonts(String platform, String topFlag, int page, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        // A null topFlag leaves the key out of the query entirely instead of sending a null value.
        if (topFlag != null) {
            map.put("topFlag", topFlag);
        }
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", PAGE_SIZE);
        // enqueue returns at once; the callback runs later with the reply.
        mEngine.getMallFonts(map).enqueue(callback);
    }

    public void fetchMyFonts(String platform, int page, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", PAGE_SIZE);
        mEngine.getMyFonts(map).enqueue(callback);
    }

    /**
     * 字体列表的应答：code 为 200 时的 list，否则 null
     */
    public static List<Font> parseFonts(JSONObject jo) {
        try {
            // Any code other than 200 returns null. A missing code or list key throws
            // JSONException, which is logged and also ends in null.
            if (jo.getInt("code") == 200) {
                return JsonUtils.fromJson(jo.getString("list"), new TypeToken<List<Font>>() {
                }.getType());
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return null;
    }
}
