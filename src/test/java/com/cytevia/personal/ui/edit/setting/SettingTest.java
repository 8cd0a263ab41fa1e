package com.cytevia.personal.ui.edit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.edit.Touch;
import com.cytevia.personal.ui.page.PageFragment;
import com.cytevia.personal.ui.page.PageListsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/**
 * The work-settings screen, opened from a row of the long-page list, and its privacy screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingTest {

    @Test
    public void settingsOpenedFromTheListSaveANewTitle() {
        SignIn.as("demo", "demo123");
        PageListsTest.Host host = Robolectric.buildActivity(PageListsTest.Host.class).setup().get();
        PageFragment page = new PageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Wait.until(() -> PageListsTest.cards(page) != null && PageListsTest.cards(page).getAdapter() != null && PageListsTest.cards(page).getAdapter().getItemCount() > 1);
        RecyclerView cards = PageListsTest.cards(page);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int row = 0;
        while (!"我的早餐".contentEquals(((TextView) Touch.row(cards, row).findViewById(R.id.tv_name)).getText())) {
            row++;
        }
        Touch.tap(host, cards, row, R.id.tv_operate);

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        EditText title = setting.findViewById(R.id.et_title);
        assertEquals("我的早餐", title.getText().toString());
        assertEquals("私密", ((TextView) setting.findViewById(R.id.tv_privacy)).getText().toString());

        title.setText("周日早餐");
        com.cytevia.personal.ui.login.Ui.click(setting.findViewById(R.id.tv_save));
        Wait.until(setting::isFinishing);
        assertEquals("周日早餐", StandInServer.store().work("20002").get("title").getAsString());
    }

    @Test
    public void privacyGoesBackPrivateAndHoldsARecentApplication() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PrivacyActivity.class);
        intent.putExtra("open_status", 1);
        intent.putExtra("recommend_status", 0);
        intent.putExtra("last_recommend_time", System.currentTimeMillis() - 5 * 3600 * 1000L);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals("24小时内不能重复申请，请19小时后重新提交", ((TextView) privacy.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(!privacy.findViewById(R.id.switcher).isClickable());

        privacy.findViewById(R.id.ll_private).performClick();
        assertEquals(View.GONE, privacy.findViewById(R.id.rl_recommend).getVisibility());
        privacy.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        assertEquals(2, shadowOf(privacy).getResultIntent().getIntExtra("open_status", 0));
    }
}
