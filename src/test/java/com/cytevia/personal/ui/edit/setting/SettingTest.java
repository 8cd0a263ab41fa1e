/*
 * Drives the work-settings screen and its privacy screen under Robolectric and checks both what
 * the screens show and what they hand on. Each test builds its activity from the intent it would
 * be launched with, often the one captured from the previous screen. It then acts on the views and
 * reads the outcome from StandInServer's store, the activity's result or the latest toast. Only
 * tests that call the server sign in with SignIn.as first; the create-flow and privacy screens
 * report through their activity result instead. The 2000dp-tall qualifier lays out more list rows
 * at once.
 */
package com.cytevia.personal.ui.edit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.login.Ui;
import com.cytevia.personal.ui.picture.DeviceMedia;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.ui.edit.Touch;
import com.cytevia.personal.ui.page.PageFragment;
import com.cytevia.personal.ui.page.PageListsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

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
        // The list loads asynchronously, so the wait needs LongPageFragment's view (cards() is
        // null until then), its adapter and more than one item before any row is read.
        Wait.until(() -> PageListsTest.cards(page) != null && PageListsTest.cards(page).getAdapter() != null && PageListsTest.cards(page).getAdapter().getItemCount() > 1);
        RecyclerView cards = PageListsTest.cards(page);
        // Draining the main looper lets pending binds and layout finish, so Touch.row finds rows
        // whose tv_name is already set.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The scan has no upper bound: it depends on a row with this title being present, and it
        // stops at the first match.
        int row = 0;
        while (!"我的早餐".contentEquals(((TextView) Touch.row(cards, row).findViewById(R.id.tv_name)).getText())) {
            row++;
        }
        Touch.tap(host, cards, row, R.id.tv_operate);

        // The operate tap only records the start under Robolectric; the recorded intent is used to
        // build SettingActivity, so its extras are exactly what the list passed.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        EditText title = setting.findViewById(R.id.et_title);
        assertEquals("我的早餐", title.getText().toString());
        // The work opens with its privacy shown as "私密" and the keyboard raised for the title
        // field.
        assertEquals("私密", ((TextView) setting.findViewById(R.id.tv_privacy)).getText().toString());
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                setting.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        title.setText("周日早餐");
        com.cytevia.personal.ui.login.Ui.click(setting.findViewById(R.id.tv_save));
        // Saving finishes the screen only after the server call returns, so the store is read
        // after this wait.
        Wait.until(setting::isFinishing);
        assertEquals("周日早餐", StandInServer.store().work("20002").get("title").getAsString());
    }

    /** From the create flow the edited page comes back as the result, with no server call. */
    @Test
    public void settingsFromTheCreateFlowComeBackAsTheResult() {
        // The draft carries only a title; the "create" entrance makes save hand the page back
        // through the result, which is why no sign-in is needed.
        LongPage draft = new LongPage();
        draft.setTitle("新作品");
        Intent intent = new Intent().putExtra("page_info", draft).putExtra("entrance", "create");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ((EditText) setting.findViewById(R.id.et_title)).setText("春游");
        Ui.click(setting.findViewById(R.id.tv_save));
        // isFinishing is asserted right after the click with no wait, since this path makes no
        // call that must be waited for.
        assertTrue(setting.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        assertEquals("春游", ((LongPage) shadowOf(setting).getResultIntent().getSerializableExtra("page_info")).getTitle());
    }

    /** The cover: tapped, picked in the picker from the device, cropped, uploaded and saved. */
    @Test
    public void coverPickedCroppedAndUploadedIsSaved() throws Exception {
        // Device photos can be read only with the storage permission granted, and
        // DeviceMedia.install must precede addPhoto; picked is the photo's file path, matched
        // later against the crop intent's data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DeviceMedia.install();
        String picked = DeviceMedia.addPhoto("Camera", "cover.png");
        SignIn.as("demo", "demo123");
        // The page is parsed from the stored JSON of work 20002, so the screen starts from the
        // values the server holds, including its seeded cover path.
        LongPage page = JsonUtils.fromJson(StandInServer.store().work("20002").toString(), LongPage.class);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("page_info", page);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, start).setup().get();
        Ui.click(setting.findViewById(R.id.iv_cover));
        Intent pick = shadowOf(setting).getNextStartedActivity();
        // The intent that the cover tap started is replayed to build the picker, which with it
        // shows a single title in place of tabs.
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, pick).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.select_title).getVisibility());
        GridView grid = picker.findViewById(R.id.local_grid);
        // Clicking position 0 picks the only device photo; the picker sets its result and
        // finishes.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The picker's result is delivered back by hand, as the framework would after it closes,
        // and that makes the settings screen start the crop.
        shadowOf(setting).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent crop = shadowOf(setting).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(picked)), crop.getData());
        // The crop writes to the file named by EXTRA_OUTPUT; creating its folder and copying
        // Touch.photo() there means the file read after a successful crop exists and holds an
        // image.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        Files.copy(Touch.photo().toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload starts from the crop result; its success toast shows the new cover is known
        // before save is tapped.
        Wait.until(() -> setting.getString(R.string.upload_picture_success).equals(ShadowToast.getTextOfLatestToast()));
        Ui.click(setting.findViewById(R.id.tv_save));
        Wait.until(setting::isFinishing);
        // After save the stored cover no longer holds the seeded path, so the uploaded one has
        // replaced it.
        assertNotEquals("img/w/20002.jpg", StandInServer.store().work("20002").get("cover").getAsString());
    }

    @Test
    public void privacyGoesBackPrivateAndHoldsARecentApplication() {
        // The privacy screen opens with open_status 1, recommend_status 0 and a last application
        // made five hours ago.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PrivacyActivity.class);
        intent.putExtra("open_status", 1);
        intent.putExtra("recommend_status", 0);
        // Five hours back in milliseconds is 5 × 3600 × 1000 = 18,000,000; a 24-hour wait then
        // leaves 24 − 5 = 19 hours, the number in the expected status text.
        intent.putExtra("last_recommend_time", System.currentTimeMillis() - 5 * 3600 * 1000L);
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals("24小时内不能重复申请，请19小时后重新提交", ((TextView) privacy.findViewById(R.id.tv_status)).getText().toString());
        // While that wait runs, the switcher cannot be clicked.
        assertTrue(!privacy.findViewById(R.id.switcher).isClickable());

        // Choosing the private row hides the recommend section, and saving returns open_status 2
        // in the result intent.
        privacy.findViewById(R.id.ll_private).performClick();
        assertEquals(View.GONE, privacy.findViewById(R.id.rl_recommend).getVisibility());
        privacy.findViewById(R.id.tv_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        assertEquals(2, shadowOf(privacy).getResultIntent().getIntExtra("open_status", 0));
    }
}
