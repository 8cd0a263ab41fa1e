package com.cytevia.personal.oldui.font;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.ResponseCallback;
import com.cytevia.personal.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体商城和我的字体的数据
 */
public class FontModel extends BaseModel<FontApiService> {

    private static final String PAGE_SIZE = "20";

    @Override
    protected FontApiService createEngine() {
        return ApiFactory.create(FontApiService.class);
    }

    public void fetchMallFonts(String platform, String topFlag, int page, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        if (topFlag != null) {
            map.put("topFlag", topFlag);
        }
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", PAGE_SIZE);
        mEngine.getMallFonts(map).enqueue(callback);
    }

    public void fetchMyFonts(String platform, int page, ResponseCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("platform", platform);
        map.put("pageNo", String.valueOf(page));
        map.put("pageSize", PAGE_SIZE);
        mEngine.getMyFonts(map).enqueue(callback);
    }
}
