/*
 * Exercises the text editor opened from an editor row: styling through its sliding panels, fonts
 * loaded from the server and downloaded, text links, and the checks run on save and on leaving.
 * openText and panel are shared helpers. openText needs an editor whose list row 1 has a text
 * view. panel must run before any view inside a style panel is touched. Results go back to the
 * caller through EditActivityTest.deliver, or they are read from the activity's result intent when
 * the screen was started on its own.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.ui.edit.text.EditTextActivity;
import com.cytevia.personal.ui.edit.text.SpecialHintDialog;
import com.cytevia.personal.ui.edit.text.TextLinkActivity;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The text editor and its font panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class TextEditorTest {

    /**
     * Runs before every test so each screen starts with the "edit_course" flag already set to
     * true.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /**
     * Taps the text view of list row 1 and builds EditTextActivity from the exact intent the
     * editor started, so extras such as the row position are the real ones.
     */
    static EditTextActivity openText(EditActivity editor) {
        Touch.tap(editor, EditActivityTest.rows(editor), 1, R.id.tv_text);
        Intent start = EditActivityTest.started(editor, EditTextActivity.class);
        return Robolectric.buildActivity(EditTextActivity.class, start).setup().get();
    }

    /** Opens a style panel by its tab (the panel slides in after 200 ms). */
    static void panel(EditTextActivity text, int tab) {
        // Idling the main looper 300 ms covers the 200 ms slide, so the panel's views are in place
        // before they are clicked.
        Touch.click(text.findViewById(tab));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    // Text typed with colour, size, alignment and style, saved into the row.
    @Test
    public void textStyledAndSaved() {
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        Touch.tap(editor, EditActivityTest.rows(editor), 1, R.id.tv_text);
        Intent start = EditActivityTest.started(editor, EditTextActivity.class);
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, start).setup().get();
        EditText content = text.findViewById(R.id.et_content);
        content.setText("湖边的柳树");

        panel(text, R.id.tv_text_color);
        RecyclerView colors = text.findViewById(R.id.rv_colors);
        // Picks the colour at adapter position 2; the saved colour is later checked only for its
        // #RRGGBB form.
        Touch.tap(text, colors, 2, 0);
        panel(text, R.id.tv_text_size);
        ((SeekBar) text.findViewById(R.id.seekbar)).setProgress(4);
        int size = text.getResources().getIntArray(R.array.text_size)[4];
        assertEquals(size + "号", ((TextView) text.findViewById(R.id.tv_text_num)).getText().toString());
        panel(text, R.id.tv_text_align);
        Touch.click(text.findViewById(R.id.iv_align_center));
        // Masking keeps only the horizontal bits of the gravity, because the EditText may also
        // carry a vertical gravity.
        assertEquals(Gravity.CENTER_HORIZONTAL, content.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        panel(text, R.id.tv_text_style);
        Touch.click(text.findViewById(R.id.iv_bold));
        Touch.click(text.findViewById(R.id.iv_underline));
        Touch.click(text.findViewById(R.id.tv_save));
        // Hands the text result back to the editor through the intent that started the text
        // screen.
        EditActivityTest.deliver(text, editor, start);

        // The text is stored as the first child element of page element 0, the photo row, rather
        // than as a new row.
        PageItem.Element saved = EditActivityTest.page(editor).getElement().get(0).getElements().get(0);
        assertEquals("湖边的柳树", saved.getProperties().getContent());
        assertNotNull(saved.getCss().getColor());
        assertTrue(saved.getCss().getColor(), saved.getCss().getColor().matches("#[0-9A-Fa-f]{6}"));
        // The saved font size is the array value, not the seek bar index: progress 4 saves
        // text_size[4].
        assertEquals(size, saved.getCss().getFontSize());
        assertEquals("center", saved.getCss().getTextAlign());
        assertEquals("bold", saved.getCss().getFontWeight());
        assertEquals("underline", saved.getCss().getTextDecoration());
        // The edited text also shows in list row 1 of the editor.
        assertEquals("湖边的柳树", EditActivityTest.rowText(editor, 1, R.id.tv_text));
    }

    // The font list from the server; a font is downloaded (after a confirm off Wi-Fi), then chosen.
    @Test
    public void fontDownloadedAndChosen() {
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        EditTextActivity text = openText(editor);
        ((EditText) text.findViewById(R.id.et_content)).setText("字体");
        panel(text, R.id.tv_font);
        RecyclerView fonts = text.findViewById(R.id.rv_font);
        // The font list arrives from the server asynchronously, so this waits until the list has
        // an adapter before reading rows.
        Wait.until(() -> fonts.getAdapter() != null);
        // Row 1 is the default font; row 2 is a font that is not yet downloaded and shows a
        // download icon.
        assertEquals("默认字体", ((TextView) Touch.row(fonts, 1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("黑体", ((TextView) Touch.row(fonts, 2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(android.view.View.VISIBLE, Touch.row(fonts, 2).findViewById(R.id.iv_download).getVisibility());
        Touch.tap(text, fonts, 2, 0);
        // The confirm dialog appears only in some network states, so the positive button is
        // pressed only when a dialog is actually showing.
        if (org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()) {
            Touch.press(DialogInterface.BUTTON_POSITIVE);
        }
        // The download finishes asynchronously and ends with a success toast that names the font.
        Wait.until(() -> ("字体 \"黑体\" 下载成功").equals(ShadowToast.getTextOfLatestToast()));
        Touch.later();
        // Once downloaded, the font row hides its download overlay, so the next tap selects the
        // font instead of downloading it.
        assertEquals(android.view.View.GONE, Touch.row(fonts, 2).findViewById(R.id.fl_download_font).getVisibility());
        Touch.tap(text, fonts, 2, 0);
        Touch.click(text.findViewById(R.id.tv_save));
        // The starting intent was not kept here, so the activity's own intent is used to deliver
        // the result.
        EditActivityTest.deliver(text, editor, text.getIntent());
        PageItem.Element saved = EditActivityTest.page(editor).getElement().get(0).getElements().get(0);
        // The saved text records both the font family key and the font's display name.
        assertEquals("standin_hei", saved.getCss().getFontFamily());
        assertEquals("黑体", saved.getCss().getFontName());
    }

    // A text link needs both its address and its words; cleared, the row is no link any more.
    @Test
    public void textLinkNeedsBothFields() {
        EditActivity editor = EditActivityTest.open(EditActivityTest.fromPhotos("/a.jpg"));
        EditTextActivity text = openText(editor);
        ((EditText) text.findViewById(R.id.et_content)).setText("去看看");
        Touch.click(text.findViewById(R.id.tv_add_link));
        Intent start = EditActivityTest.started(text, TextLinkActivity.class);
        TextLinkActivity link = Robolectric.buildActivity(TextLinkActivity.class, start).setup().get();
        ((EditText) link.findViewById(R.id.et_link)).setText("http://shop.example");
        // A link without a description is refused with the description-empty toast.
        Touch.click(link.findViewById(R.id.tv_finish));
        assertEquals("链接描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.et_link)).setText(" ");
        ((EditText) link.findViewById(R.id.et_desc)).setText("商店");
        Touch.click(link.findViewById(R.id.tv_finish));
        assertEquals("链接不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.et_link)).setText("http://shop.example");
        Touch.click(link.findViewById(R.id.tv_finish));
        // Returning a valid link turns the text screen's link button label into its "edit link"
        // text.
        EditActivityTest.deliver(link, text, start);
        assertEquals("编辑链接", ((TextView) text.findViewById(R.id.tv_add_link)).getText().toString());
        Touch.click(text.findViewById(R.id.tv_save));
        EditActivityTest.deliver(text, editor, text.getIntent());
        assertEquals("http://shop.example", EditActivityTest.page(editor).getElement().get(0).getElements().get(0).getProperties().getUrl());
        // The editor row's tag now marks the row as a text link.
        assertEquals("文本链接", EditActivityTest.rowText(editor, 1, R.id.tv_tag));

        // Reopening the row passes the stored description to the link screen under
        // "text_link_desc", which shows the link survived the round trip.
        EditTextActivity again = openText(editor);
        Touch.click(again.findViewById(R.id.tv_add_link));
        Intent clearStart = EditActivityTest.started(again, TextLinkActivity.class);
        assertEquals("商店", clearStart.getStringExtra("text_link_desc"));
        TextLinkActivity clear = Robolectric.buildActivity(TextLinkActivity.class, clearStart).setup().get();
        // Clearing asks for confirmation; once confirmed, the text screen's link button goes back
        // to its "add link" label.
        Touch.click(clear.findViewById(R.id.tv_clear));
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        EditActivityTest.deliver(clear, again, clearStart);
        assertEquals("添加链接", ((TextView) again.findViewById(R.id.tv_add_link)).getText().toString());
    }

    // A sensitive word in the text warns first; clearing the style asks; leaving with changes asks.
    @Test
    public void sensitiveWordClearStyleAndLeaving() {
        // The sensitive word list is stored as a JSON array string, and the text typed below
        // contains that word.
        PreferenceUtil.setString("sensitive_words", "[\"诈骗\"]");
        // Started on its own with "positionInt" 0, so the result is read from its result intent.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditTextActivity.class).putExtra("positionInt", 0);
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, start).setup().get();
        EditText content = text.findViewById(R.id.et_content);
        content.setText("小心诈骗");
        panel(text, R.id.tv_text_style);
        Touch.click(text.findViewById(R.id.iv_italic));
        // Clearing the style is confirmed with the positive button, so the italic set just before
        // does not appear in the saved CSS.
        Touch.click(text.findViewById(R.id.tv_clear_style));
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        // Back with unsaved changes shows a dialog; its negative button keeps the screen open.
        text.onBackPressed();
        assertFalse(text.isFinishing());
        Touch.press(DialogInterface.BUTTON_NEGATIVE);
        // The save finds a sensitive word and shows SpecialHintDialog, whose message names that
        // word, instead of finishing.
        Touch.click(text.findViewById(R.id.tv_save));
        SpecialHintDialog hint = (SpecialHintDialog) text.getSupportFragmentManager().findFragmentByTag(SpecialHintDialog.TAG);
        assertTrue(((TextView) hint.getView().findViewById(R.id.tv_message)).getText().toString().contains("诈骗"));
        // Choosing modify dismisses the hint and leaves the editor open for changes.
        Touch.click(hint.getView().findViewById(R.id.tv_modify));
        assertFalse(text.isFinishing());
        Touch.click(text.findViewById(R.id.tv_save));
        // The hint fragment is looked up again after the second save rather than reusing the
        // earlier reference.
        hint = (SpecialHintDialog) text.getSupportFragmentManager().findFragmentByTag(SpecialHintDialog.TAG);
        // Choosing continue saves despite the word and finishes with the element under
        // "text_element".
        Touch.click(hint.getView().findViewById(R.id.tv_continue));
        assertTrue(text.isFinishing());
        PageItem.Element saved = (PageItem.Element) shadowOf(text).getResultIntent().getSerializableExtra("text_element");
        assertNull(saved.getCss().getFontStyle());
        assertEquals("小心诈骗", saved.getProperties().getContent());
    }
}
