/*
 * Signs in, adds one font order for the signed-in user to the server's store, then opens the font
 * shop and checks the rows its two fragments build from the server's answers. The list helper
 * finds a fragment by class and waits until its list's adapter holds the expected number of rows.
 * The row helper builds a row view straight from the adapter to read one text field.
 */
package com.cytevia.personal.oldui.font;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.oldui.font.mall.FontMallFragment;
import com.cytevia.personal.oldui.font.mine.MyFontFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FontMallActivityTest {

    /**
     * Only fragments already in the activity's manager are searched. The wait inside keeps running
     * the main looper, so the server answers that fill the list are handled before the list is
     * returned.
     */
    private static ListView list(FontMallActivity activity, Class<? extends Fragment> type, int count) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                ListView list = f.getView().findViewById(R.id.list);
                Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
                return list;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The adapter is asked to build the view with nothing to reuse, so a row can be read whether
     * or not it is on screen.
     */
    private static String row(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shop lists the recommended then all fonts, priced unless bought; my fonts lists the bought one. */
    @Test
    public void shopShowsPricesAndBoughtFonts() {
        SignIn.as("demo", "demo123");
        JsonObject order = new JsonObject();
        // 10001 is the id of the demo account (the receivers test reads the same id for it), so
        // this order counts as bought by the user signed in above.
        order.addProperty("userId", "10001");
        order.addProperty("fontId", "2");
        order.addProperty("license", 0);
        StandInServer.store().fontOrders.add(order);

        FontMallActivity activity = Robolectric.buildActivity(FontMallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FontMallActivity.class)).setup().get();
        // Five rows, as the checks below trace them: section titles at 0 and 2, one recommended
        // font at 1, and two fonts under all at 3 and 4.
        ListView mall = list(activity, FontMallFragment.class, 5);
        assertEquals("推荐字体", row(mall, 0, R.id.tv_name));
        assertEquals("黑体", row(mall, 1, R.id.tv_name));
        assertEquals("30秀点", row(mall, 1, R.id.tv_price));
        assertEquals("全部字体", row(mall, 2, R.id.tv_name));
        assertEquals("楷体", row(mall, 4, R.id.tv_name));
        assertEquals("已购买", row(mall, 4, R.id.tv_price));

        activity.findViewById(R.id.rl_mine).performClick();
        // The mine tab shows its own fragment with its own list, so the wait runs again, this time
        // for the single order added above.
        ListView mine = list(activity, MyFontFragment.class, 1);
        assertEquals("楷体", row(mine, 0, R.id.tv_name));
        assertEquals("已购买", row(mine, 0, R.id.tv_price));
    }
}
