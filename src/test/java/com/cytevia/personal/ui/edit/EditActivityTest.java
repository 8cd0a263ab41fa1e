/*
 * Drives EditActivity under Robolectric on a tall screen and checks how it builds its row list,
 * from picked photos or from a saved work id, and how it writes and resumes drafts. It also checks
 * how rows hand off to the form, text, picture, music, cover and preview screens. Static helpers
 * build the launching intent, start the activity through setup(), read its private longPage model
 * by reflection and look up rows and their text views; FormRowTest and LinkRowTest reuse them.
 * Results from started screens are fed back with receiveResult using the very intent the editor
 * started. Each test first marks the first-use guide as seen, except the test of the guide itself.
 */
package com.cytevia.personal.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.CacheManager;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.PageItem;
import com.cytevia.personal.model.domain.Theme;
import com.cytevia.personal.ui.edit.form.AddFormActivity;
import com.cytevia.personal.ui.edit.text.EditTextActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The editor's row list and header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class EditActivityTest {

    /**
     * Runs before every test so the guide overlay stays hidden; firstUseGuide clears the flag
     * itself before opening its editor.
     */
    @Before
    public void guideSeen() {
        PreferenceUtil.setBoolean("edit_course", true);
    }

    /**
     * Builds the intent the editor gets after photos are picked: the paths go in as the
     * "select_photo" string list in the given order, plus a serializable Theme whose id is "1".
     * With no paths the list is empty.
     */
    static Intent fromPhotos(String... paths) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("select_photo", new ArrayList<>(Arrays.asList(paths)));
        Theme theme = new Theme();
        theme.setId("1");
        intent.putExtra("theme_id", theme);
        return intent;
    }

    /**
     * Sets the target class on the given intent in place, then runs create, start and resume
     * through setup(), so the returned editor has already laid out its rows.
     */
    static EditActivity open(Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), EditActivity.class);
        return Robolectric.buildActivity(EditActivity.class, intent).setup().get();
    }

    /**
     * The tests assert on the model the editor holds, not only on its views, so the private field
     * is read by reflection. A missing field becomes an AssertionError, which fails the test. The
     * result is null until a saved work has loaded, which is why tests poll it with Wait.until.
     */
    static LongPage page(EditActivity editor) {
        try {
            java.lang.reflect.Field f = EditActivity.class.getDeclaredField("longPage");
            f.setAccessible(true);
            return (LongPage) f.get(editor);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView rows(Activity editor) {
        return editor.findViewById(R.id.rv_items);
    }

    /**
     * adapterRow is an adapter position, one past the model index: element 0 shows at row 1 and
     * element 1 at row 2, as newWorkFromPickedPhotos checks with its "1" and "2" numbers.
     */
    static String rowText(EditActivity editor, int adapterRow, int id) {
        return ((TextView) Touch.row(rows(editor), adapterRow).findViewById(id)).getText().toString();
    }

    /**
     * Casts the newest dialog to the support AlertDialog, so it throws ClassCastException if the
     * newest dialog is of another kind.
     */
    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // A new work, one text-and-image row per picked photo, the first photo as its cover.
    @Test
    public void newWorkFromPickedPhotos() {
        // Two paths give two elements. Inside each element, index 1 of the inner list holds the
        // picture; index 0 holds the text that the preview test fills in.
        EditActivity editor = open(fromPhotos("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        LongPage page = page(editor);
        assertEquals(2, page.getElement().size());
        assertEquals("/sdcard/DCIM/b.jpg", page.getElement().get(1).getElements().get(1).getProperties().getImgSrc());
        // The cover is taken from the first path, not the last.
        assertEquals("/sdcard/DCIM/a.jpg", page.getCover());
        assertEquals("1", rowText(editor, 1, R.id.tv_number));
        assertEquals("2", rowText(editor, 2, R.id.tv_number));
    }

    // A saved work opens from its id; an unknown one shows the error view, whose retry loads again.
    @Test
    public void openSavedWorkAndRetryAfterAnError() {
        // Signs in before works are opened by id; the later opens in this test use the same
        // session.
        SignIn.as("demo", "demo123");
        EditActivity editor = open(new Intent().putExtra("page_id", "20001").putExtra("page_code", "w20001"));
        // The model stays null until loading finishes, so the wait polls the reflected field
        // rather than a view.
        Wait.until(() -> page(editor) != null);
        assertEquals("西湖春游", ((EditText) editor.findViewById(R.id.et_title)).getText().toString());
        assertEquals("苏堤春晓", rowText(editor, 2, R.id.tv_text));
        // Work 20004 has a form as its second element, so adapter row 2 shows the form title and
        // row 3 the element after it.
        EditActivity withForm = open(new Intent().putExtra("page_id", "20004"));
        Wait.until(() -> page(withForm) != null);
        assertEquals("报名表", rowText(withForm, 2, R.id.tv_text));
        assertEquals("最喜欢的口味", rowText(withForm, 3, R.id.tv_text));

        // No work has id 99999, so loading fails and ll_no_network becomes visible.
        EditActivity missing = open(new Intent().putExtra("page_id", "99999"));
        View error = missing.findViewById(R.id.ll_no_network);
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
        Touch.later();
        // A retry hides the error view at once; because the id still fails, the view shows again
        // after the second load.
        missing.findViewById(R.id.tv_no_network).performClick();
        assertEquals(View.GONE, error.getVisibility());
        Wait.until(() -> error.getVisibility() == View.VISIBLE);
    }

    // The title typed in the header is in the draft written on leaving the
    // screen; the main screen offers the draft and the editor resumes it.
    @Test
    public void draftKeepsTheTitleAndIsResumedFromTheMainScreen() {
        // Builds through a controller instead of open() so the test can pause and stop the editor,
        // which is when the draft is written.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                fromPhotos("/sdcard/DCIM/a.jpg").setClass(org.robolectric.RuntimeEnvironment.getApplication(), EditActivity.class)).setup();
        ((EditText) controller.get().findViewById(R.id.et_title)).setText("春天的花");
        ((EditText) controller.get().findViewById(R.id.et_desc)).setText("院子里");
        // Stopping writes the page as JSON into CacheManager under "draft"; the title typed into
        // the header view is read back from that JSON.
        controller.pause().stop();
        String draft = CacheManager.getInstance().get("draft").getValue();
        assertEquals("春天的花", JsonUtils.fromJson(draft, LongPage.class).getTitle());

        // With a draft in the cache, MainActivity shows an alert offering it, and the positive
        // button starts the editor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        Intent resume = shadowOf(main).getNextStartedActivity();
        // Intents without a component are skipped until the explicit one naming the editor comes
        // up.
        while (resume.getComponent() == null) {
            resume = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(EditActivity.class.getName(), resume.getComponent().getClassName());

        // Reopening with the resume intent restores the title, the description and the single
        // photo row from the draft.
        EditActivity editor = open(resume);
        assertEquals("春天的花", ((EditText) editor.findViewById(R.id.et_title)).getText().toString());
        assertEquals("院子里", ((EditText) editor.findViewById(R.id.et_desc)).getText().toString());
        assertEquals(1, page(editor).getElement().size());
    }

    // The add panel opens under a row and closes; delete asks first and keeps at least one row.
    @Test
    public void rowAddPanelAndDelete() {
        EditActivity editor = open(fromPhotos("/a.jpg", "/b.jpg"));
        RecyclerView list = rows(editor);
        // Row 1 is the first element; iv_add opens its panel and iv_close hides it again.
        Touch.tap(editor, list, 1, R.id.iv_add);
        assertEquals(View.VISIBLE, Touch.row(list, 1).findViewById(R.id.rl_add_item).getVisibility());
        Touch.tap(editor, list, 1, R.id.iv_close);
        assertEquals(View.GONE, Touch.row(list, 1).findViewById(R.id.rl_add_item).getVisibility());

        // Delete asks first. Confirming removes element 0, and the cover moves from /a.jpg to
        // /b.jpg, the first picture left.
        Touch.tap(editor, list, 1, R.id.iv_delete);
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, page(editor).getElement().size());
        assertEquals("/b.jpg", page(editor).getCover());
        // With one row left, delete shows a toast instead of asking and removes nothing.
        Touch.tap(editor, list, 1, R.id.iv_delete);
        assertEquals("至少要保留一条哦!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, page(editor).getElement().size());
    }

    // Leaving an unchanged work drops the draft; a changed one asks first.
    @Test
    public void leavingWithChangesAsksFirst() {
        SignIn.as("demo", "demo123");
        EditActivity unchanged = open(new Intent().putExtra("page_id", "20001"));
        Wait.until(() -> page(unchanged) != null);
        // Nothing changed since loading, so cancel finishes at once without a dialog.
        Touch.click(unchanged.findViewById(R.id.iv_cancel));
        assertTrue(unchanged.isFinishing());

        // Only the title typed: back asks too.
        EditActivity retitled = open(new Intent().putExtra("page_id", "20001"));
        Wait.until(() -> page(retitled) != null);
        ((EditText) retitled.findViewById(R.id.et_title)).setText("只改标题");
        // A changed title alone counts as a change, so back keeps the screen open behind a dialog.
        retitled.onBackPressed();
        assertFalse(retitled.isFinishing());

        // Built through a controller again so the test can check the draft written on stop, then
        // resume the same editor.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("page_id", "20001")).setup();
        EditActivity editor = controller.get();
        Wait.until(() -> page(editor) != null);
        ((EditText) editor.findViewById(R.id.et_title)).setText("新标题");
        controller.pause().stop();
        // A draft is written even for a saved work opened by id once its title has changed.
        assertNotNull(CacheManager.getInstance().get("draft"));
        controller.start().resume();
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        // Confirming the leave dialog finishes the editor and removes the draft from the cache.
        Touch.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertNull(CacheManager.getInstance().get("draft"));
    }

    // The first-use guide steps through its six notes and is not shown again.
    @Test
    public void firstUseGuide() {
        // Clearing the flag lets this one test see the guide; @Before sets it again for the
        // others.
        PreferenceUtil.setBoolean("edit_course", false);
        EditActivity editor = open(fromPhotos("/a.jpg"));
        View guide = editor.findViewById(R.id.edit_course);
        assertEquals(View.VISIBLE, guide.getVisibility());
        int[] steps = {R.id.course_txt1, R.id.course_txt2, R.id.course_txt3, R.id.course_txt4, R.id.course_txt5, R.id.course_txt6};
        // Each of the six notes must be visible when reached, and clicking it moves on; after the
        // sixth the whole guide hides.
        for (int step : steps) {
            assertEquals(View.VISIBLE, editor.findViewById(step).getVisibility());
            editor.findViewById(step).performClick();
        }
        assertEquals(View.GONE, guide.getVisibility());
        // A second editor shows no guide, so stepping through all six notes stored the seen flag.
        assertEquals(View.GONE, open(fromPhotos("/a.jpg")).findViewById(R.id.edit_course).getVisibility());
    }

    // The description shows and hides.
    @Test
    public void descriptionToggle() {
        EditActivity editor = open(fromPhotos("/a.jpg"));
        View desc = editor.findViewById(R.id.ll_desc);
        // The test compares against the starting visibility, so it holds whether the description
        // starts shown or hidden.
        int before = desc.getVisibility();
        Touch.click(editor.findViewById(R.id.iv_desc_control));
        assertTrue(before != desc.getVisibility());
        Touch.click(editor.findViewById(R.id.iv_desc_control));
        assertEquals(before, desc.getVisibility());
    }

    /** Opens the add panel under the first row and taps one of its buttons; answers the editor's intent. */
    static Intent fromPanel(EditActivity editor, int button, Class<?> screen) {
        // The panel under row 1 must be open before its buttons can be tapped. The button's intent
        // is returned so callers can build the target screen and later pass its result back with
        // deliver().
        Touch.tap(editor, rows(editor), 1, R.id.iv_add);
        Touch.tap(editor, rows(editor), 1, button);
        return started(editor, screen);
    }

    /** Hands a finished editor's result back to the screen that started it. */
    static void deliver(Activity from, Activity to, Intent startedWith) {
        // The target must have finished; its shadow's result code and result intent are passed to
        // the starting screen along with the intent that started it, so the request matches.
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(startedWith, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Touch.later();
    }

    /**
     * Takes the next started intent off the shadow's queue, so each call uses one up. It fails if
     * nothing was started or if the intent names another class.
     */
    static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    // A row dragged by its handle moves down the list.
    @Test
    public void rowDraggedByItsHandle() {
        EditActivity editor = open(fromPhotos("/a.jpg", "/b.jpg", "/c.jpg"));
        // Dragging row 1 down by one swaps the first two elements, so [a, b, c] becomes [b, a, c],
        // and the cover follows the new first picture, /b.jpg.
        Touch.drag(editor, rows(editor), 1, R.id.iv_move, 1);
        assertEquals("/b.jpg", page(editor).getElement().get(0).getElements().get(1).getProperties().getImgSrc());
        assertEquals("/a.jpg", page(editor).getElement().get(1).getElements().get(1).getProperties().getImgSrc());
        assertEquals("/b.jpg", page(editor).getCover());
    }

    // Photos picked from the add panel become rows under the row, within the 50-image limit.
    @Test
    public void addPhotosUnderARowUpToFifty() {
        EditActivity editor = open(fromPhotos("/a.jpg", "/b.jpg"));
        RecyclerView list = rows(editor);
        Touch.tap(editor, list, 1, R.id.iv_add);
        Touch.tap(editor, list, 1, R.id.iv_img);
        // The picker is told it adds into the editor and how many pictures exist already (2), so
        // the 50-picture total can be kept.
        Intent pick = started(editor, com.cytevia.personal.ui.picture.create.SelectPhotosActivity.class);
        assertTrue(pick.getBooleanExtra("edit_into", false));
        assertEquals(2, pick.getIntExtra("pic_list_size", -1));
        // add_position is echoed from the picker's intent, and result code 1022 inserts the photos
        // after that row: [a, b] with n1 and n2 under row 1 gives [a, n1, n2, b].
        Intent picked = new Intent().putExtra("add_position", pick.getIntExtra("add_position", -1))
                .putStringArrayListExtra("add_select_photo", new ArrayList<>(Arrays.asList("/n1.jpg", "/n2.jpg")));
        shadowOf(editor).receiveResult(pick, 1022, picked);
        assertEquals(4, page(editor).getElement().size());
        assertEquals("/n1.jpg", page(editor).getElement().get(1).getElements().get(1).getProperties().getImgSrc());
        assertEquals("/b.jpg", page(editor).getElement().get(3).getElements().get(1).getProperties().getImgSrc());

        String[] fifty = new String[50];
        for (int i = 0; i < 50; i++) {
            fifty[i] = "/p" + i + ".jpg";
        }
        // Fifty pictures already reach the limit, so the image button shows a toast and starts
        // nothing.
        EditActivity full = open(fromPhotos(fifty));
        Touch.tap(full, rows(full), 1, R.id.iv_add);
        Touch.tap(full, rows(full), 1, R.id.iv_img);
        assertEquals("最多只能添加50张图片哦!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    // A row's picture opens the picture screen; removed there, the next tap picks a new one.
    @Test
    public void rowPictureReplacedAndRemoved() {
        EditActivity editor = open(fromPhotos("/a.jpg", "/b.jpg"));
        RecyclerView list = rows(editor);
        // A row with a picture opens OperationPicActivity with that picture's path.
        Touch.tap(editor, list, 1, R.id.iv_pic);
        Intent operate = started(editor, com.cytevia.personal.ui.picture.operation.OperationPicActivity.class);
        assertEquals("/a.jpg", operate.getStringExtra("pic_url"));
        // Result code 1033 with pic_position 0 removes the picture of element 0, leaving its
        // imgSrc null, and the cover moves to /b.jpg.
        shadowOf(editor).receiveResult(operate, 1033, new Intent().putExtra("pic_position", 0));
        assertNull(page(editor).getElement().get(0).getElements().get(1).getProperties().getImgSrc());
        assertEquals("/b.jpg", page(editor).getCover());

        // With its picture gone, the same tap opens SelectPicActivity instead; RESULT_OK stores
        // the returned url at the echoed position.
        Touch.tap(editor, list, 1, R.id.iv_pic);
        Intent replace = started(editor, com.cytevia.personal.ui.picture.replace.SelectPicActivity.class);
        shadowOf(editor).receiveResult(replace, Activity.RESULT_OK,
                new Intent().putExtra("pic_position", replace.getIntExtra("pic_position", -1)).putExtra("pic_url", "img/u/new.jpg"));
        assertEquals("img/u/new.jpg", page(editor).getElement().get(0).getElements().get(1).getProperties().getImgSrc());
    }

    // A text row added from the panel lands under the row; a row's text opens the text editor.
    @Test
    public void textRowAddedAndEdited() {
        EditActivity editor = open(fromPhotos("/a.jpg"));
        RecyclerView list = rows(editor);
        Touch.tap(editor, list, 1, R.id.iv_add);
        // The panel's text button opens the text editor with add_text set.
        Touch.tap(editor, list, 1, R.id.iv_text);
        Intent add = started(editor, EditTextActivity.class);
        assertTrue(add.getBooleanExtra("add_text", false));
        // A type "1" element with content is what the editor takes back as text_element, with
        // positionInt echoed from the request.
        PageItem.Element text = new PageItem.Element();
        text.setType("1");
        PageItem.Element.PropertiesBean properties = new PageItem.Element.PropertiesBean();
        properties.setContent("新的一段");
        text.setProperties(properties);
        shadowOf(editor).receiveResult(add, Activity.RESULT_OK,
                new Intent().putExtra("positionInt", add.getIntExtra("positionInt", -1)).putExtra("text_element", text));
        Touch.later();
        // Added under row 1, the text becomes element 1, shown at adapter row 2.
        assertEquals(2, page(editor).getElement().size());
        assertEquals("新的一段", rowText(editor, 2, R.id.tv_text));

        // Tapping a row's text sends the element and its model index (1), not its adapter row (2).
        Touch.tap(editor, list, 2, R.id.tv_text);
        Intent edit = started(editor, EditTextActivity.class);
        assertEquals("新的一段", ((PageItem.Element) edit.getSerializableExtra("text_element")).getProperties().getContent());
        assertEquals(1, edit.getIntExtra("positionInt", -1));
    }

    // One form (and one vote, one video) per work.
    @Test
    public void oneFormPerWork() {
        EditActivity editor = open(fromPhotos("/a.jpg"));
        RecyclerView list = rows(editor);
        Touch.tap(editor, list, 1, R.id.iv_add);
        Touch.tap(editor, list, 1, R.id.iv_form);
        Intent add = started(editor, AddFormActivity.class);
        PageItem.Form form = new PageItem.Form();
        form.setTitle("报名");
        // edit_position 0 puts the form under element 0, so it becomes element 1 and shows at row
        // 2 with the form tag and its title.
        shadowOf(editor).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("edit_position", 0).putExtra("form", form));
        Touch.later();
        assertEquals("表单", rowText(editor, 2, R.id.tv_tag));
        assertEquals("报名", rowText(editor, 2, R.id.tv_text));
        // A second form is refused with a toast, and no screen is started.
        Touch.tap(editor, list, 2, R.id.iv_add);
        Touch.tap(editor, list, 2, R.id.iv_form);
        assertEquals("每个作品只能添加一个表单哦!", ShadowToast.getTextOfLatestToast());
        // Tapping the form row's text reopens AddFormActivity with the existing form so it can be
        // edited.
        Touch.tap(editor, list, 2, R.id.tv_text);
        assertEquals("报名", ((PageItem.Form) started(editor, AddFormActivity.class).getSerializableExtra("form")).getTitle());
    }

    // The music line opens the music screen; music chosen there shows without its
    // extension, plays, and is cleared.
    @Test
    public void musicChosenPlayedAndCleared() {
        EditActivity editor = open(fromPhotos("/a.jpg"));
        // Both the music line and the music name open AudioActivity; the first started intent is
        // used up here so the second can be read.
        Touch.click(editor.findViewById(R.id.ll_music));
        started(editor, com.cytevia.personal.ui.audio.AudioActivity.class);
        Touch.click(editor.findViewById(R.id.tv_music));
        Intent music = started(editor, com.cytevia.personal.ui.audio.AudioActivity.class);
        // Result code 116 sets the music: the label drops the ".mp3" extension and the path
        // becomes the page's audio url.
        shadowOf(editor).receiveResult(music, 116, new Intent().putExtra("musicName", "清晨.mp3").putExtra("musicPath", "audio/morning.mp3"));
        TextView name = editor.findViewById(R.id.tv_music);
        assertEquals("清晨", name.getText().toString());
        assertEquals("audio/morning.mp3", page(editor).getAudio().getUrl());
        // Tapping the play icon switches it to the pause drawable.
        Touch.click(editor.findViewById(R.id.iv_music));
        assertEquals(R.drawable.ic_music_pause, shadowOf(((android.widget.ImageView) editor.findViewById(R.id.iv_music)).getDrawable()).getCreatedFromResId());
        // Result code 117 with no data clears the music: the audio becomes null and the label
        // shows the unset text.
        shadowOf(editor).receiveResult(music, 117, null);
        assertEquals("背景音乐未设置", name.getText().toString());
        assertNull(page(editor).getAudio());
    }

    // The cover screen needs a signed-in user; its result sets both covers.
    @Test
    public void coverNeedsSignInAndIsSet() {
        EditActivity editor = open(fromPhotos("/a.jpg"));
        // Without a signed-in user the cover tap starts nothing.
        Touch.click(editor.findViewById(R.id.tv_cover));
        assertNull(shadowOf(editor).getNextStartedActivity());
        SignIn.as("demo", "demo123");
        Touch.click(editor.findViewById(R.id.tv_cover));
        Intent cover = started(editor, com.cytevia.personal.ui.edit.cover.CoverActivity.class);
        // The current cover, the first photo, is passed as inner_cover.
        assertEquals("/a.jpg", cover.getStringExtra("inner_cover"));
        shadowOf(editor).receiveResult(cover, Activity.RESULT_OK, new Intent().putExtra("inner_cover", "img/c/in.jpg")
                .putExtra("share_cover", "img/c/share.jpg"));
        // The result sets the inner cover and the share cover (scover) separately.
        assertEquals("img/c/in.jpg", page(editor).getCover());
        assertEquals("img/c/share.jpg", page(editor).getScover());
    }

    // Preview asks for a title once, then uploads the local pictures and opens the preview
    // with a default title and the first text as description.
    @Test
    public void previewUploadsLocalPicturesFirst() throws Exception {
        // A file on disk, so the picture counts as local and has to be uploaded before preview.
        java.io.File photo = Touch.photo();
        SignIn.as("demo", "demo123");
        EditActivity editor = open(fromPhotos(photo.getAbsolutePath()));
        page(editor).getElement().get(0).getElements().get(0).getProperties().setContent("第一段文字");
        // The first tap with an empty title only shows the add-title hint fragment and starts
        // nothing.
        Touch.click(editor.findViewById(R.id.tv_preview));
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(AddTitleHintDialogFragment.TAG));
        // The second tap goes ahead. The upload ends later, so the test peeks, which leaves the
        // queue as it is, until something starts, then takes that intent.
        Touch.click(editor.findViewById(R.id.tv_preview));
        Wait.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent preview = started(editor, com.cytevia.personal.ui.preview.PreviewActivity.class);
        LongPage sent = (LongPage) preview.getSerializableExtra("page_info");
        // The preview gets a default title and the first text as its description, and an imgSrc no
        // longer starting with "/" shows the local path was replaced by the uploaded one.
        assertEquals("标题未填写", sent.getTitle());
        assertEquals("第一段文字", sent.getDescription());
        String uploaded = sent.getElement().get(0).getElements().get(1).getProperties().getImgSrc();
        assertFalse(uploaded, uploaded.startsWith("/"));
    }
}
