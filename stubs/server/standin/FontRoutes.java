/*
 * Stand-in for the app's backend (the real one can't be had): the font shop. Lists the stored
 * fonts with the asking user's purchase state (isPaid, license), which only the store's
 * fontOrders give: none are seeded and no route adds one, so every font answers unpaid unless a
 * test's own call records a purchase.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class FontRoutes {
    private FontRoutes() {
    }

    static void register(StandInServer.Router r) {
        // platform, topFlag ("1" = recommended only), pageNo, pageSize
        r.on("app/finger/font/mall", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : q.store.fonts) {
                if (!"1".equals(q.p("topFlag")) || J.i(f, "topFlag", 0) == 1) {
                    rows.add(withState(q.store, f, q.user() == null ? null : J.s(q.user(), "id")));
                }
            }
            return J.list(J.page(rows, q.pageNo(), q.pageSize(20)), rows.size());
        });
        // the signed-in user's bought fonts: platform, pageNo, pageSize
        r.on("app/finger/font/mine", q -> {
            String me = q.meId();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : q.store.fonts) {
                JsonObject row = withState(q.store, f, me);
                if (J.i(row, "isPaid", 0) != 0) {
                    rows.add(row);
                }
            }
            return J.list(J.page(rows, q.pageNo(), q.pageSize(20)), rows.size());
        });
    }

    /** A copy of the font with isPaid (any order) and license (an enterprise order) for the user. */
    private static JsonObject withState(Store store, JsonObject font, String userId) {
        int paid = 0;
        int license = 0;
        for (JsonObject o : store.fontOrders) {
            if (userId != null && J.eq(o, "userId", userId) && J.eq(o, "fontId", J.s(font, "id"))) {
                paid = 1;
                license = Math.max(license, J.i(o, "license", 0));
            }
        }
        JsonObject row = font.deepCopy();
        J.put(row, "isPaid", paid);
        J.put(row, "license", license);
        return row;
    }
}
