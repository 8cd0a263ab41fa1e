/*
 * Turns a raw JSON event string into an enriched event object and caches it, so later calls return
 * the same instance. It stamps "s", prefixes "d" and "p", and for "imp" or "clck" events rewrites
 * each element's "x" and drops its geometry keys, while "page" events take other steps and an
 * optional "rp" prefix. A missing timestamp is filled in, and g reports how many elements the
 * event covered, staying 0 until b() has run.
 */
package com.growingio.android.sdk.b;

import android.text.TextUtils;

import com.cytevia.personal.LogUtils;
import com.growingio.android.sdk.collection.al;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class o extends i {
    JSONObject d;
    k b;
    String a;
    String c;
    int g = 0;

    public o(String rawJson, k viewInfo, String pageName) {
        this.a = rawJson;
        this.b = viewInfo;
        this.c = pageName;
    }

    // Replaces the value under key with prefix + "::" + value
    private void a(JSONObject jsonObject, String key, String prefix) throws JSONException {
        // getString throws for a missing key, which propagates into b() and makes it return null.
        String value = jsonObject.getString(key);
        if (value == null) {
            return;
        }

        jsonObject.put(key, prefix + "::" + value);
    }

    @Override
    public JSONObject b() {
        // Returning the cached object means the raw string is parsed only once; a failed build
        // leaves d null, so the next call tries again.
        if (d != null) {
            return d;
        }

        try {
            JSONObject jjj = new JSONObject(a);
            String type = jjj.getString("t");

            jjj.put("s", al.a());
            a(jjj, "d", h().b());
            a(jjj, "p", c);

            // For these two types g becomes the element count, e.g. an "e" array of 3 objects
            // gives g = 3.
            if (type.equals("imp") || type.equals("clck")) {
                JSONArray jj = jjj.getJSONArray("e");
                g = jj.length();
                a(jjj, true);

                for (int i = 0; i < g; i++) {
                    JSONObject j = jj.getJSONObject(i);

                    // Elements carrying "idx" get the prefix b.i; others get b.j_2 and copy b.e to
                    // the top-level "idx" only when it is above -1.
                    if (j.opt("idx") != null) {
                        a(j, "x", b.i);
                    } else {
                        a(j, "x", b.j_2);
                        if (b.e > -1) {
                            jjj.put("idx", b.e);
                        }
                    }
                    // Only "ex" is tested, yet all four geometry keys are removed; removing an
                    // absent key does nothing.
                    if (j.has("ex")) {
                        j.remove("ex");
                        j.remove("ey");
                        j.remove("ew");
                        j.remove("eh");
                    }
                }

            } else if (type.equals("page")) {
                // A page event counts as a single element.
                g = 1;
                c(jjj);
                a(jjj, false);
                // optString returns an empty string for a missing "rp", so the prefix is applied
                // only when "rp" is present and non-empty.
                if (!TextUtils.isEmpty(jjj.optString("rp"))) {
                    a(jjj, "rp", c);
                }
            }

            // Every type except "imp" goes through both steps, including types matched by neither
            // branch above.
            if (!type.equals("imp")) {
                a(jjj);
                b(jjj);
            }

            // An existing "tm" is kept; otherwise the current time in milliseconds is used.
            if (jjj.opt("tm") == null) {
                jjj.put("tm", System.currentTimeMillis());
            }
            d = jjj;
            return jjj;
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        return null;
    }

    @Override
    public int g() {
        return g;
    }

}
