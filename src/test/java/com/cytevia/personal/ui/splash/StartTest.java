/*
 * Launches the splash screen as the launcher would and waits for it to start the main screen and
 * finish. It then builds the main screen from the very intent the splash sent, and checks the
 * four-page pager, that the selection tab starts checked, and that clicking rb_mine moves the
 * pager to its last page.
 */
package com.cytevia.personal.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherGoesThroughTheSplashToTheMainScreenAndItsFourTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // peek leaves the started intent queued, so getNextStartedActivity below can still take
        // it.
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_selection)).isChecked());
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
    }
}
