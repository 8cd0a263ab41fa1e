/*
 * Opens the guide screen and checks that it has three pages, one indicator dot per page and a
 * hidden enter view. It then taps the third dot to jump to the last page, where the enter view
 * appears, and taps that view to start the main screen and finish.
 */
package com.cytevia.personal.ui.splash.view;

import static com.cytevia.personal.ui.picture.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.cytevia.personal.R;
import com.cytevia.personal.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run guide: three pages, the way in on the last one. */
@RunWith(RobolectricTestRunner.class)
public class GuideImageTest {

    @Test
    public void lastPageLeadsToTheMainScreen() {
        GuideImageActivity guide = Robolectric.buildActivity(GuideImageActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View enter = guide.findViewById(R.id.stroll);
        LinearLayout dots = guide.findViewById(R.id.viewGroup);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.GONE, enter.getVisibility());
        // Opening the guide alone must set the newfeature flag in comm_preference; the false
        // default makes this check fail if it was never written.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("comm_preference", Context.MODE_PRIVATE)
                .getBoolean("newfeature", false));

        // tap clears the last-tap times and runs the main looper, so the page change and the
        // visibility update happen before the checks.
        tap(dots.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, enter.getVisibility());
        tap(enter);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
