/*
 * Drives LinkActivity, opened from the editor's add panel, and the plain-text editor it uses for
 * row fields. The tests check the save rules, the header and row pictures, adding and removing
 * rows, and the GraphicLink stored in the editor's model. Each field goes through a round trip:
 * tapping opens EditTextActivity, the text is typed and saved there, and the result goes back with
 * the intent that started it.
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
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.link.LinkActivity;
import com.cytevia.personal.ui.picture.replace.SelectPicActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The link row, its fields typed in the plain-text editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LinkRowTest {

    /**
     * Needed because the tests open the editor, whose guide would otherwise cover it.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /** Taps a field of a row, types in the plain-text editor it opens and saves there. */
    static void field(Activity screen, RecyclerView rows, int row, int id, String text) {
        // The plain-text editor must finish on save, because deliver() asserts that before it
        // passes the result back.
        Touch.tap(screen, rows, row, id);
        Intent start = EditActivityTest.started(screen, com.cytevia.personal.ui.edit.EditTextActivity.class);
        com.cytevia.personal.ui.edit.EditTextActivity plain = Robolectric.buildActivity(com.cytevia.personal.ui.edit.EditTextActivity.class, start).setup().get();
        ((EditText) plain.findViewById(R.id.et_content)).setText(text);
        Touch.click(plain.findViewById(R.id.tv_save));
        EditActivityTest.deliver(plain, screen, start);
    }

    // Image links with a title, an uploaded header picture, rows named and
    // linked through the plain-text editor, a cropped row picture, one row removed.
    @Test
    public void linkRowAdded() {
        // The session is needed for the header and row pictures picked from disk below.
        SignIn.as("demo", "demo123");
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Intent start = EditActivityTest.fromPanel(editor, R.id.iv_link, LinkActivity.class);
        LinkActivity link = Robolectric.buildActivity(LinkActivity.class, start).setup().get();
        RecyclerView rows = link.findViewById(R.id.rv_links);
        // An empty title is refused before anything else is checked.
        Touch.click(link.findViewById(R.id.tv_save));
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.et_title)).setText("推荐阅读");
        // Choosing image links saves the link as type 1.
        Touch.click(link.findViewById(R.id.tv_img_link));

        Touch.click(link.findViewById(R.id.tv_set_cover));
        Intent cover = EditActivityTest.started(link, SelectPicActivity.class);
        // The header picture comes back as a local path and is uploaded; the test waits for the
        // success toast, and the saved url then no longer starts with "/".
        shadowOf(link).receiveResult(cover, Activity.RESULT_OK, new Intent().putExtra("pic_url", Touch.photo().getAbsolutePath()));
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("成功"));

        field(link, rows, 1, R.id.tv_name, "第一篇");
        // A row with a name but no link is refused: both are needed.
        Touch.click(link.findViewById(R.id.tv_save));
        assertEquals("每个链接的标题和链接地址都不能为空哦", ShadowToast.getTextOfLatestToast());
        field(link, rows, 1, R.id.tv_link, "http://blog.example/1");
        Touch.tap(link, rows, 1, R.id.iv_pic);
        Intent pick = EditActivityTest.started(link, SelectPicActivity.class);
        // Picking a row picture starts a crop intent next, and its RESULT_OK, even with an empty
        // intent, leaves a row image url ending in ".jpeg".
        shadowOf(link).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pic_url", Touch.photo().getAbsolutePath()));
        Intent crop = shadowOf(link).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(link).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Adding under row 1 and then removing row 2 with a confirmation brings the list back to
        // one row.
        Touch.tap(link, rows, 1, R.id.iv_add_vote);
        Touch.later();
        Touch.tap(link, rows, 2, R.id.iv_remove_vote);
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        Touch.later();
        Touch.click(link.findViewById(R.id.tv_save));
        EditActivityTest.deliver(link, editor, start);

        // The link lands as element 1, under the first photo, and shows at adapter row 2.
        PageItem.GraphicLink saved = EditActivityTest.page(editor).getElement().get(1).getGraphicLink();
        assertEquals(1, saved.getType());
        assertEquals("推荐阅读", saved.getTitle());
        assertFalse(saved.getHeaderImgUrl(), saved.getHeaderImgUrl().startsWith("/"));
        assertEquals(1, saved.getList().size());
        assertEquals("第一篇", saved.getList().get(0).getName());
        assertEquals("http://blog.example/1", saved.getList().get(0).getLinkUrl());
        assertTrue(saved.getList().get(0).getImgUrl().endsWith(".jpeg"));
        assertEquals("链接", EditActivityTest.rowText(editor, 2, R.id.tv_tag));
    }

    // The plain-text editor keeps to its length limit and asks before dropping a change.
    @Test
    public void plainTextEditorLimitAndLeaving() {
        // text_max_length 5 caps what the field takes; "旧" is the starting text.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.cytevia.personal.ui.edit.EditTextActivity.class)
                .putExtra("text_str", "旧").putExtra("edit_text_position", 2).putExtra("text_max_length", 5);
        com.cytevia.personal.ui.edit.EditTextActivity plain = Robolectric.buildActivity(com.cytevia.personal.ui.edit.EditTextActivity.class, start).setup().get();
        EditText content = plain.findViewById(R.id.et_content);
        assertEquals("旧", content.getText().toString());
        // Seven characters typed, and only the first five are kept.
        content.setText("一二三四五六七");
        assertEquals(5, content.getText().length());
        // Cancel after a change asks first; confirming finishes with RESULT_CANCELED.
        Touch.click(plain.findViewById(R.id.iv_cancel));
        assertFalse(plain.isFinishing());
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(plain.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(plain).getResultCode());
    }
}
