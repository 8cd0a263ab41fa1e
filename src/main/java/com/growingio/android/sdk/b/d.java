/*
 * Parses JSON objects carrying idx, cnt and percent into immutable items, singly or from a whole
 * JSON array.
 */
package com.growingio.android.sdk.b;

import com.cytevia.personal.LogUtils;
import com.growingio.android.sdk.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d {
    // element index ("idx")
    private int a;
    // count ("cnt")
    private int b;
    // percentage ("percent")
    private double c_3;

    /**
     * Fields are read in order, so a missing key logs and leaves it and every later field at 0 or
     * 0.0; e.g. no "cnt" keeps idx but zeros cnt and percent.
     */
    public d(JSONObject jsonObject) {
        try {
            this.a = jsonObject.getInt("idx");
            this.b = jsonObject.getInt("cnt");
            this.c_3 = jsonObject.getDouble("percent");
        } catch (JSONException jsonException) {
            LogUtil.e(c.a, "HeatMapData ItemsBean" + jsonException);
        }
    }

    /**
     * The result always has the input's length; an entry that is not a JSON object stays null, so
     * callers must null-check each slot.
     */
    public static d[] a(JSONArray jsonArray) {
        int arrLen = jsonArray.length();
        d[] items = new d[arrLen];
        for (int index = 0; index < arrLen; ++index) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                items[index] = new d(jsonObject);
            } catch (JSONException e) {
                LogUtils.printStackTrace(e);
            }
        }

        return items;
    }

    public int a() {
        return a;
    }

    public int b() {
        return b;
    }

    public double c() {
        return c_3;
    }

}
