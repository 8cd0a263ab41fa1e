/*
 * Checks the vote editor and the vote results screen. VoteActivity is opened from the editor's
 * panel and filled in. It must pass title, option and minimum-count checks. It uses the picture
 * picker and crop flow for an option image, and VoteSettingDialogFragment for settings. Its result
 * is delivered into the editor row. VoteDataActivity loads a work's results after sign-in, then
 * restyles, sorts and exports them through its manage dialog fragment. Posted work is run with the
 * main looper before toasts are read.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.vote.VoteActivity;
import com.cytevia.personal.ui.edit.vote.VoteSettingDialogFragment;
import com.cytevia.personal.ui.edit.vote.VoteDataActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vote row, its settings and its results screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class VoteRowTest {

    /**
     * Runs before every test so each screen starts with the "edit_course" flag already set to
     * true.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    // An image-left vote, options named in the plain-text editor, an
    // option picture cropped, at least two options kept, settings with an end date (a cancel keeps
    // them); one vote per work.
    @Test
    public void voteRowAdded() {
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Intent start = EditActivityTest.fromPanel(editor, R.id.iv_vote, VoteActivity.class);
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, start).setup().get();
        RecyclerView rows = vote.findViewById(R.id.rv_votes);
        // Saving with an empty title shows the title-empty toast.
        Touch.click(vote.findViewById(R.id.tv_save));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) vote.findViewById(R.id.et_title)).setText("周末去哪");
        // After choosing the tv_middle layout, saving fails because an option still has an empty
        // description.
        Touch.click(vote.findViewById(R.id.tv_middle));
        Touch.click(vote.findViewById(R.id.tv_save));
        assertEquals("每个投票的描述都不能为空，请添加投票描述", ShadowToast.getTextOfLatestToast());
        // Removing an option here is refused with the keep-at-least-two toast.
        Touch.tap(vote, rows, 1, R.id.iv_remove_vote);
        assertEquals("至少要保留两条哦!", ShadowToast.getTextOfLatestToast());
        // LinkRowTest.field fills an option's description through its own editor screen.
        LinkRowTest.field(vote, rows, 1, R.id.tv_desc, "爬山");
        LinkRowTest.field(vote, rows, 2, R.id.tv_desc, "看电影");
        Touch.tap(vote, rows, 1, R.id.iv_pic);
        Intent pick = EditActivityTest.started(vote, SelectPicActivity.class);
        // The picker returns a local photo path, and the vote screen then starts the crop step. An
        // empty OK result from the crop is enough, and the option's image is later saved as a
        // .jpeg path.
        shadowOf(vote).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_url", Touch.photo().getAbsolutePath()));
        Intent crop = shadowOf(vote).getNextStartedActivity();
        shadowOf(vote).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Touch.click(vote.findViewById(R.id.tv_vote_setting));
        // The settings dialog is the only fragment at this point, so index 0 is used.
        DialogFragment settings = (DialogFragment) vote.getSupportFragmentManager().getFragments().get(0);
        android.app.Dialog dialog = settings.getDialog();
        ((Switch) dialog.findViewById(R.id.switch_time_limit)).setChecked(true);
        // Turning on the time limit before an end date exists is refused with a toast; idling runs
        // the posted reaction before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先设置截止日期", ShadowToast.getTextOfLatestToast());
        ((Switch) dialog.findViewById(R.id.switch_multi_choice)).setChecked(true);
        Touch.click(dialog.findViewById(R.id.tv_end_time));
        // The end-time view opens a DatePickerDialog, which is read as the latest dialog and
        // confirmed with a set date.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2031, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) dialog.findViewById(R.id.switch_time_limit)).setChecked(true);
        Touch.click(dialog.findViewById(R.id.btn_save));
        // Changes then cancelled are dropped.
        Touch.click(vote.findViewById(R.id.tv_vote_setting));
        dialog = ((DialogFragment) vote.getSupportFragmentManager().findFragmentByTag(VoteSettingDialogFragment.TAG)).getDialog();
        ((Switch) dialog.findViewById(R.id.switch_multi_choice)).setChecked(false);
        ((Switch) dialog.findViewById(R.id.switch_time_limit)).setChecked(false);
        Touch.click(dialog.findViewById(R.id.btn_cancel));

        Touch.click(vote.findViewById(R.id.tv_save));
        EditActivityTest.deliver(vote, editor, start);
        PageItem.Vote saved = EditActivityTest.page(editor).getElement().get(1).getVote();
        assertEquals(1, saved.getType());
        assertEquals("周末去哪", saved.getTitle());
        assertEquals("看电影", saved.getItems().get(1).getName());
        assertTrue(saved.getItems().get(0).getImgUrl().endsWith(".jpeg"));
        assertEquals(1, saved.getSetting().getMultiChoice());
        assertEquals(1, saved.getSetting().getEndTimeLimit());
        // The end time is saved as a number greater than zero.
        assertTrue(saved.getSetting().getEndTime() > 0);
        assertEquals("周末去哪", EditActivityTest.rowText(editor, 2, R.id.tv_text));
        // Choosing vote again from the add panel is refused, because a work already holds a vote.
        Touch.tap(editor, EditActivityTest.rows(editor), 2, R.id.iv_add);
        Touch.tap(editor, EditActivityTest.rows(editor), 2, R.id.iv_vote);
        assertEquals("每个作品只能添加一个投票哦!", ShadowToast.getTextOfLatestToast());
    }

    // The results of a work's vote, sorted by votes and back, in another colour.
    @Test
    public void voteResults() {
        // Signs in before loading the results of page "20004".
        SignIn.as("lily", "lily123");
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), VoteDataActivity.class).putExtra("page_id", "20004");
        VoteDataActivity data = Robolectric.buildActivity(VoteDataActivity.class, start).setup().get();
        View manage = data.findViewById(R.id.tv_manage);
        // The manage button becomes visible once the results have loaded.
        Wait.until(() -> manage.getVisibility() == View.VISIBLE);
        assertEquals("最喜欢的口味", ((TextView) data.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout items = data.findViewById(R.id.ll_items);
        // Three options are shown; option 1 has 3 votes, and option 0 shows its share as 50.0%.
        assertEquals(3, items.getChildCount());
        assertEquals("香草", ((TextView) items.getChildAt(1).findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("3", ((TextView) items.getChildAt(1).findViewById(R.id.tv_cnt)).getText().toString());
        assertEquals("50.0%", ((TextView) items.getChildAt(0).findViewById(R.id.tv_ratio)).getText().toString());

        Touch.click(manage);
        DialogFragment dialog = (DialogFragment) data.getSupportFragmentManager().getFragments().get(0);
        // The first colour swatch paints the results background with R.color.vote_color1.
        Touch.click(dialog.getDialog().findViewById(R.id.v_color1));
        assertEquals(data.getResources().getColor(R.color.vote_color1),
                ((android.graphics.drawable.ColorDrawable) data.findViewById(R.id.sv_bg).getBackground()).getColor());
        // Sorting reorders the option views, so a different option moves to the top.
        Touch.click(dialog.getDialog().findViewById(R.id.tv_sort));
        assertEquals("巧克力", ((TextView) items.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());

        // Storage permission is granted before export.
        shadowOf(data.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Touch.click(manage);
        dialog = (DialogFragment) data.getSupportFragmentManager().findFragmentByTag(
                com.cytevia.personal.ui.edit.vote.VoteDataManageDialogFragment.TAG);
        // Saving from the manage dialog is confirmed with the positive button, which starts an
        // ACTION_VIEW intent for the exported file.
        Touch.click(dialog.getDialog().findViewById(R.id.tv_save));
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The exported file must exist and be non-empty.
        assertTrue(new java.io.File(open.getData().getPath()).length() > 0);
    }
}
