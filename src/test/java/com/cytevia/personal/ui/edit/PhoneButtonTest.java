/*
 * Drives the phone and button editors as real Robolectric activities, launched from the editor's
 * add panel, and checks the rows they put back into the editor. EditActivityTest helpers do the
 * plumbing: they open the editor, capture the intent a panel click starts, and hand a finished
 * child's result back to its caller. Touch performs clicks, list taps and dialog presses. Each
 * test first saves with bad input so a validation toast appears and the screen stays open, then
 * fixes the input and saves again. The order of these steps decides which toast is the latest one
 * read.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.button.ButtonActivity;
import com.cytevia.personal.ui.edit.phone.PhoneActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The phone row and the button row, from the editor's add panel and back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PhoneButtonTest {

    /**
     * Runs before every test so each screen starts with the "edit_course" flag already set to
     * true.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /**
     * Writes straight into the EditText with that id, skipping key events; the id must exist in
     * the screen's layout, or the cast view is null and setText throws.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // Description and number (mobile or fixed), black style, into a new row.
    @Test
    public void phoneRowAdded() {
        // The editor starts with one photo row, so the inserted phone row is read back below as
        // page element 1 and as list row 2.
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Intent start = EditActivityTest.fromPanel(editor, R.id.iv_phone, PhoneActivity.class);
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, start).setup().get();
        type(phone, R.id.et_desc, "咨询电话");
        type(phone, R.id.et_phone, "12345");
        Touch.click(phone.findViewById(R.id.tv_black_bg));
        // A five-digit number fails validation: a toast asks for a correct number and the screen
        // does not finish.
        Touch.click(phone.findViewById(R.id.tv_save));
        assertEquals("请输入正确的号码", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());
        // A mobile-format number passes, so this save finishes the screen with a result.
        type(phone, R.id.et_phone, "13800138000");
        Touch.click(phone.findViewById(R.id.tv_save));
        // Feeds the phone screen's result to the editor through the same intent that started it,
        // which inserts the new row.
        EditActivityTest.deliver(phone, editor, start);
        PageItem row = EditActivityTest.page(editor).getElement().get(1);
        assertEquals(2, row.getType());
        // Style 1 is the value recorded for the black background chosen above.
        assertEquals(1, row.getPhone().getStyle());
        // The row text is the description and the number joined by a newline.
        assertEquals("咨询电话\n13800138000", EditActivityTest.rowText(editor, 2, R.id.tv_text));
    }

    // A fixed number is taken too; leaving after typing asks first.
    @Test
    public void phoneFixedNumberAndLeaving() {
        // Started on its own, with only an "edit_position" of 0, so the result is read from the
        // activity's result intent instead of being delivered to an editor.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PhoneActivity.class).putExtra("edit_position", 0);
        PhoneActivity phone = Robolectric.buildActivity(PhoneActivity.class, start).setup().get();
        type(phone, R.id.et_desc, "前台");
        // Once something has been typed, back does not finish the screen; it shows a dialog, and
        // its negative button keeps the user editing.
        phone.onBackPressed();
        assertFalse(phone.isFinishing());
        Touch.press(DialogInterface.BUTTON_NEGATIVE);
        // A hyphenated fixed-line number is accepted, so this save finishes the screen.
        type(phone, R.id.et_phone, "010-88886666");
        Touch.click(phone.findViewById(R.id.tv_save));
        assertTrue(phone.isFinishing());
        // The saved number travels back as a serializable Phone object under the "phone" extra.
        assertEquals("010-88886666", ((PageItem.Phone) shadowOf(phone).getResultIntent().getSerializableExtra("phone")).getPhone());
    }

    // A link button with a colour; a link image with an uploaded picture; a
    // phone button needs a valid number.
    @Test
    public void buttonRowAddedWithColourImageAndPhone() throws Exception {
        // Signs in first; the picked picture is later checked to no longer be a local path.
        SignIn.as("demo", "demo123");
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Intent start = EditActivityTest.fromPanel(editor, R.id.iv_button, ButtonActivity.class);
        ButtonActivity button = Robolectric.buildActivity(ButtonActivity.class, start).setup().get();
        // Saving with an empty link shows the link-empty toast.
        Touch.click(button.findViewById(R.id.tv_save));
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        type(button, R.id.et_link, "http://shop.example/cake");
        type(button, R.id.et_desc, "立即购买");
        RecyclerView colors = button.findViewById(R.id.rv_colors);
        // Picks the colour at adapter position 3; the saved colour is later checked only to differ
        // from white.
        Touch.tap(button, colors, 3, 0);

        // Custom-image mode with no picture yet makes the save fail with a toast asking for the
        // link image.
        Touch.click(button.findViewById(R.id.tv_custom_img));
        Touch.click(button.findViewById(R.id.tv_save));
        assertEquals("请设置链接图片", ShadowToast.getTextOfLatestToast());
        Touch.click(button.findViewById(R.id.tv_change_img));
        // Takes the picker intent the button screen launched and answers it with a local file path
        // under "pic_url".
        Intent pick = EditActivityTest.started(button, SelectPicActivity.class);
        java.io.File photo = Touch.photo();
        shadowOf(button).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_url", photo.getAbsolutePath()));
        // The picture is handled asynchronously; the change-image label switching to its "change
        // picture" text marks that the handling is done.
        Wait.until(() -> "更换图片".equals(((android.widget.TextView) button.findViewById(R.id.tv_change_img)).getText().toString()));

        // In phone mode, a two-digit number fails with a toast asking for a correct phone number.
        Touch.click(button.findViewById(R.id.tv_custom_phone));
        type(button, R.id.et_phone, "88");
        Touch.click(button.findViewById(R.id.tv_save));
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        // Switches back to image mode before the final save, so the saved button carries the
        // picture and its type is checked as 1.
        Touch.click(button.findViewById(R.id.tv_custom_img));
        Touch.click(button.findViewById(R.id.tv_save));
        EditActivityTest.deliver(button, editor, start);
        PageItem.Button saved = EditActivityTest.page(editor).getElement().get(1).getButton();
        assertEquals(1, saved.getType());
        // The image value is also the assertion message, so a failure prints it.
        assertFalse(saved.getImg(), saved.getImg().startsWith("/"));
        assertTrue(saved.getBgColor(), !"#FFFFFF".equals(saved.getBgColor()));
        assertEquals("http://shop.example/cake", saved.getUrl());
        // The row's tag label shows the button label.
        assertEquals("按钮", EditActivityTest.rowText(editor, 2, R.id.tv_tag));
    }
}
