/*
 * Drives AddFormActivity and checks its save rules, row adding, naming, removing and required
 * flags, its settings dialog and its sensitive-word warning. In formRowAdded the screen is built
 * from the intent that EditActivityTest.fromPanel got from the editor's panel, and
 * EditActivityTest.deliver hands its result back, so the saved form is read from the editor's own
 * model. The other tests open the form screen directly and read its result intent from the shadow.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.form.AddFormActivity;
import com.cytevia.personal.ui.edit.vote.VoteSettingDialogFragment;
import com.cytevia.personal.ui.edit.text.SpecialHintDialog;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The form row and its settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class FormRowTest {

    /**
     * Needed because formRowAdded opens the editor, whose guide would otherwise cover it.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /** Taps a row's name field (as a finger does, which marks it as the one being typed in) and types. */
    static void name(AddFormActivity form, int row, String text) {
        // Rows are addressed by the form list's adapter position; row 1 is the first row the
        // screen starts with.
        RecyclerView rows = form.findViewById(R.id.rv_items);
        Touch.tap(form, rows, row, R.id.tv_content);
        ((EditText) Touch.row(rows, row).findViewById(R.id.tv_content)).setText(text);
    }

    // Title and rows (added, named, one made optional, one removed), black style, into a new row.
    @Test
    public void formRowAdded() {
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Intent start = EditActivityTest.fromPanel(editor, R.id.iv_form, AddFormActivity.class);
        AddFormActivity form = Robolectric.buildActivity(AddFormActivity.class, start).setup().get();
        RecyclerView rows = form.findViewById(R.id.rv_items);
        // Save checks run in order: an empty title is refused first, then empty row names.
        Touch.click(form.findViewById(R.id.tv_save));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_title)).setText("活动报名");
        Touch.click(form.findViewById(R.id.tv_save));
        assertEquals("每个表单的描述都不能为空，请添加表单描述", ShadowToast.getTextOfLatestToast());

        name(form, 1, "姓名");
        // Each add button inserts a new row under its own row, giving three rows in all.
        Touch.tap(form, rows, 1, R.id.iv_add_form);
        // Advances the main looper 400 ms so posted work has run and the new row exists before the
        // next tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        Touch.tap(form, rows, 2, R.id.iv_add_form);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        name(form, 2, "电话");
        name(form, 3, "备注");
        // Removing row 3 asks first; confirming leaves two rows, "姓名" and "电话".
        Touch.tap(form, rows, 3, R.id.iv_remove_form);
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Rows start unchecked. Checking row 2 saves list index 1 with required 1, while index 0
        // stays 0.
        assertFalse(((CheckBox) Touch.row(rows, 2).findViewById(R.id.cb_required)).isChecked());
        Touch.tap(form, rows, 2, R.id.cb_required);
        assertTrue(((CheckBox) Touch.row(rows, 2).findViewById(R.id.cb_required)).isChecked());
        // The black background choice is saved as style 1.
        Touch.click(form.findViewById(R.id.tv_black_bg));
        Touch.click(form.findViewById(R.id.tv_save));
        EditActivityTest.deliver(form, editor, start);

        // The form lands as element 1, under the first photo, and shows at adapter row 2.
        PageItem.Form saved = EditActivityTest.page(editor).getElement().get(1).getForm();
        assertEquals("活动报名", saved.getTitle());
        assertEquals(2, saved.getList().size());
        assertEquals("电话", saved.getList().get(1).getName());
        assertEquals(1, saved.getList().get(1).getRequired());
        assertEquals(0, saved.getList().get(0).getRequired());
        assertEquals(1, saved.getStyle());
        assertEquals("活动报名", EditActivityTest.rowText(editor, 2, R.id.tv_text));
    }

    // A count limit needs a count; the end date is the chosen day; saved into the form, and
    // a cancel keeps them.
    @Test
    public void formSettings() {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddFormActivity.class);
        AddFormActivity form = Robolectric.buildActivity(AddFormActivity.class, start).setup().get();
        Touch.click(form.findViewById(R.id.tv_setting));
        // The settings dialog is the only fragment at this point, so index 0 finds it.
        DialogFragment settings = (DialogFragment) form.getSupportFragmentManager().getFragments().get(0);
        android.app.Dialog dialog = settings.getDialog();
        ((Switch) dialog.findViewById(R.id.switch_cnt_limit)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先设置截止数目", ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) dialog.findViewById(R.id.switch_cnt_limit)).isChecked());
        ((EditText) dialog.findViewById(R.id.et_limit_cnt)).setText("100");
        ((Switch) dialog.findViewById(R.id.switch_cnt_limit)).setChecked(true);
        Touch.click(dialog.findViewById(R.id.tv_end_time));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, the same as Calendar.MONTH, so the 5 set here reads
        // back as 5 below.
        picker.updateDate(2030, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) dialog.findViewById(R.id.switch_time_limit)).setChecked(true);
        Touch.click(dialog.findViewById(R.id.btn_save));
        // Changes then cancelled are dropped.
        Touch.click(form.findViewById(R.id.tv_setting));
        // The reopened settings are found by VoteSettingDialogFragment.TAG, so the form uses that
        // fragment for its settings.
        dialog = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag(VoteSettingDialogFragment.TAG)).getDialog();
        ((Switch) dialog.findViewById(R.id.switch_cnt_limit)).setChecked(false);
        ((Switch) dialog.findViewById(R.id.switch_time_limit)).setChecked(false);
        // Cancel drops the switch changes, so the saved setting still has both limits on.
        Touch.click(dialog.findViewById(R.id.btn_cancel));

        ((EditText) form.findViewById(R.id.et_title)).setText("报名");
        name(form, 1, "姓名");
        Touch.click(form.findViewById(R.id.tv_save));
        PageItem.FormSetting setting = ((PageItem.Form) shadowOf(form).getResultIntent().getSerializableExtra("form")).getSetting();
        assertEquals(100, setting.getCnt());
        assertEquals(1, setting.getCntLimit());
        assertEquals(1, setting.getEndTimeLimit());
        // endTime holds epoch milliseconds, read back in the default time zone to check the chosen
        // day.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(setting.getEndTime());
        assertEquals(2030, day.get(Calendar.YEAR));
        assertEquals(5, day.get(Calendar.MONTH));
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
    }

    // A sensitive word, from the list the main screen fetches, warns before the form is saved; the
    // warning can still save. Leaving with changes asks first.
    @Test
    public void sensitiveWordWarnsAndLeavingAsks() {
        // Starting MainActivity fetches the sensitive-word list into the "sensitive_words"
        // preference; the wait holds until it contains the word the title uses.
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> PreferenceUtil.getString("sensitive_words", "").contains("赌博"));
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddFormActivity.class);
        AddFormActivity form = Robolectric.buildActivity(AddFormActivity.class, start).setup().get();
        ((EditText) form.findViewById(R.id.et_title)).setText("赌博报名");
        // Back with a changed title asks first, and the negative button keeps the screen open.
        form.onBackPressed();
        assertFalse(form.isFinishing());
        Touch.press(DialogInterface.BUTTON_NEGATIVE);
        name(form, 1, "姓名");
        // A sensitive word in the title stops the save and shows SpecialHintDialog naming the
        // word; its continue button saves anyway and finishes.
        Touch.click(form.findViewById(R.id.tv_save));
        assertFalse(form.isFinishing());
        SpecialHintDialog hint = (SpecialHintDialog) form.getSupportFragmentManager().findFragmentByTag(SpecialHintDialog.TAG);
        assertNotNull(hint);
        TextView message = hint.getView().findViewById(R.id.tv_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("赌博"));
        Touch.click(hint.getView().findViewById(R.id.tv_continue));
        assertTrue(form.isFinishing());
    }
}
