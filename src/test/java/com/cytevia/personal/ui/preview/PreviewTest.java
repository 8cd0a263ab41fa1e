/*
 * Robolectric tests for PreviewActivity and the screens it opens, checking what the UI shows and
 * what StandInServer.store() records afterwards. openSaved builds the activity for a saved page id
 * and waits until the WebView has loaded the rendered preview_file.html. previewFile then reads
 * that file back, so a test can see what was filled into the template. draft builds an unsaved
 * LongPage from inline JSON for the editor path. All tests share sign-in state through SignIn.as
 * and server state through the store, so they compare sizes before and after a step instead of
 * relying on absolute counts.
 */
package com.cytevia.personal.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.app.StoragePaths;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.model.domain.Style;
import com.cytevia.personal.ui.comment.CommentActivity;
import com.cytevia.personal.ui.edit.EditActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.cytevia.personal.ui.preview.more.MoreDialogFragment;
import com.cytevia.personal.ui.preview.style.StyleControlFragment;
import com.cytevia.personal.ui.preview.transfer.TransferActivity;
import com.cytevia.personal.ui.preview.users.UsersActivity;
import com.cytevia.personal.ui.share.ShareActivity;
import com.cytevia.personal.ui.works.Ui;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.utils.PreferenceUtil;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * Grants storage permission to the application before every test, because the preview and QR
     * paths write files under StoragePaths directories.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads the rendered page as UTF-8 so the Chinese titles compare correctly. It throws if no
     * preview has been written under tplDir yet.
     */
    private static String previewFile() throws Exception {
        return new String(Files.readAllBytes(new File(StoragePaths.tplDir + "preview_file.html").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Gives the last URL loaded into the content WebView. Tests use it to see which file was
     * loaded and also to see ZJX calls, which reach the page as loaded URLs. It is null before any
     * load, which is why callers wrap it in String.valueOf.
     */
    private static String lastUrl(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_content)).getLastLoadedUrl();
    }

    /** A saved work as the user's list opens it. */
    private static PreviewActivity openSaved(String id) {
        // The code is the id prefixed with "w": id 20001 gives page_code w20001, which the edit
        // button must pass on unchanged.
        Intent intent = new Intent().putExtra("page_id", id).putExtra("page_code", "w" + id);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        // String.valueOf turns a null URL into "null", so the check stays false instead of
        // throwing while nothing has loaded.
        Wait.until(() -> String.valueOf(lastUrl(activity)).endsWith("preview_file.html"));
        return activity;
    }

    private static LongPage draft(String imagePath) throws Exception {
        // The video path defaults to a relative one, so editor tests that don't upload only vary
        // the image.
        return draft(imagePath, "video/v.mp4");
    }

    private static LongPage draft(String imagePath, String videoPath) throws Exception {
        // Builds one page with a text-and-image block (type 0), a phone block (type 2) and a video
        // block (type 4). The publish test reads the image at element 0, elements index 1, and the
        // video at element 2, so this order must be kept.
        String json = "{\"title\":\"新作品\",\"element\":[{\"type\":0,\"elements\":[{\"type\":\"1\",\"properties\":{\"content\":\"第一段\"}},"
                + "{\"type\":\"2\",\"properties\":{\"imgSrc\":\"" + imagePath + "\"}}]},"
                + "{\"type\":2,\"phone\":{\"desc\":\"打电话\",\"phone\":\"10086\"}},"
                + "{\"type\":4,\"video\":{\"url\":\"" + videoPath + "\"}}]}";
        // Goes through org.json and JsonUtils so the draft has the same LongPage shape the editor
        // passes as page_info.
        return JsonUtils.fromJson(new JSONObject(json), LongPage.class);
    }

    /** A saved work shown from the template, with its counts; share, edit, comments, likes. */
    @Test
    public void savedWorkShownAndItsButtons() throws Exception {
        SignIn.as("demo", "demo123");
        PreviewActivity activity = openSaved("20001");
        // These counts come from the server record of work 20001: two likes and three comments.
        assertEquals("点赞 2", ((TextView) activity.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("评论 3", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
        // The rendered file must hold the work title and the window.ZJX object, and must no longer
        // contain the ${zjxInfo} placeholder, which shows the work data was put in its place.
        String html = previewFile();
        assertTrue(html.contains("西湖春游"));
        assertTrue(html.contains("window.ZJX"));
        assertFalse(html.contains("${zjxInfo}"));
        // For a saved work iv_share carries the share label. Opened from the editor, the same view
        // reads the finish label instead.
        assertEquals("分享", ((TextView) activity.findViewById(R.id.iv_share)).getText().toString());

        Ui.pause(); // the app drops taps within 500 ms of the last one
        Ui.click(activity.findViewById(R.id.iv_share));
        // Each tap should start one activity; taking the next started intent checks each button on
        // its own.
        Intent share = Ui.next(activity);
        assertEquals(ShareActivity.class.getName(), Ui.target(share));
        // The share screen receives the whole LongPage as a serializable extra, not only its id.
        assertEquals("20001", ((LongPage) share.getSerializableExtra("page_info")).getId());
        assertTrue(share.getBooleanExtra("from_preview", false));
        Ui.pause();
        Ui.click(activity.findViewById(R.id.ll_edit));
        Intent edit = Ui.next(activity);
        assertEquals(EditActivity.class.getName(), Ui.target(edit));
        assertEquals("w20001", edit.getStringExtra("page_code"));
        Ui.pause();
        Ui.click(activity.findViewById(R.id.ll_comment));
        Intent comments = Ui.next(activity);
        assertEquals(CommentActivity.class.getName(), Ui.target(comments));
        // myselfWork is true because the signed-in demo account owns this work.
        assertTrue(comments.getBooleanExtra("myselfWork", false));
        Ui.pause();
        Ui.click(activity.findViewById(R.id.ll_like));
        Intent likes = Ui.next(activity);
        assertEquals(UsersActivity.class.getName(), Ui.target(likes));
        // Type 0 asks UsersActivity for upvoters; upvotersAndCollectors uses type 1 for
        // collectors.
        assertEquals(0, likes.getIntExtra("type", -1));
    }

    /** Preview from the editor: the style panel opens for an unsaved page; back hands the style back. */
    @Test
    public void previewFromTheEditor() throws Exception {
        SignIn.as("demo", "demo123");
        // A page without an id, passed with from_edit, takes the editor path instead of loading a
        // saved work.
        Intent intent = new Intent().putExtra("page_info", draft("img/x.jpg")).putExtra("from_edit", true);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        Wait.until(() -> String.valueOf(lastUrl(activity)).endsWith("preview_file.html"));
        assertTrue(previewFile().contains("第一段"));
        assertEquals("完成", ((TextView) activity.findViewById(R.id.iv_share)).getText().toString());
        // On this path the style panel is already open when the activity starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_style).getVisibility());
        // The first back only closes the style panel. The second back finishes the activity with
        // RESULT_OK.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_style).getVisibility());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    /** "完成" uploads the local image, creates the page, then opens its share screen. */
    @Test
    public void publishUploadsImagesAndCreatesThePage() throws Exception {
        SignIn.as("demo", "demo123");
        // Real files are created under the app files dir so the draft holds absolute paths
        // starting with "/". The checks at the end require those paths to be replaced after
        // publishing. The video's content is 4096 zero bytes because only its presence matters.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo1.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip1.mp4");
        Files.write(video.toPath(), new byte[4096]);
        Intent intent = new Intent().putExtra("page_info", draft(image.getAbsolutePath(), video.getAbsolutePath()))
                .putExtra("from_edit", true);
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        Wait.until(() -> String.valueOf(lastUrl(activity)).endsWith("preview_file.html"));
        activity.onBackPressed(); // closes the style panel
        // The count is taken before the tap, so the check below holds however many works earlier
        // tests added.
        int before = StandInServer.store().works.size();
        Ui.pause(); // the app drops taps within 500 ms of the last one
        Ui.click(activity.findViewById(R.id.iv_share));
        // Publishing is asynchronous, so the test waits for the started activity before reading
        // it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = Ui.next(activity);
        assertEquals(ShareActivity.class.getName(), Ui.target(share));
        assertTrue(share.getBooleanExtra("from_edit", false));
        // The preview finishes itself once it has opened the share screen.
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, StandInServer.store().works.size());
        // The created work is appended, so its index equals the old size.
        JsonObject created = StandInServer.store().works.get(before);
        assertEquals("新作品", created.get("title").getAsString());
        // 10001 is the id of the demo account signed in above.
        assertEquals("10001", created.get("createUser").getAsString());
        String img = created.getAsJsonArray("element").get(0).getAsJsonObject().getAsJsonArray("elements").get(1)
                .getAsJsonObject().getAsJsonObject("properties").get("imgSrc").getAsString();
        // The image path was replaced by a value that doesn't start with "/". That same value
        // became the cover, because it is the draft's only image.
        assertFalse(img.startsWith("/"));
        assertEquals(img, created.get("cover").getAsString());
        // Element index 2 is the video block from draft; its local path must be replaced too.
        String clip = created.getAsJsonArray("element").get(2).getAsJsonObject().getAsJsonObject("video").get("url").getAsString();
        assertFalse(clip.startsWith("/"));
    }

    /** The style panel changes font size and order live and saves them for a saved page. */
    @Test
    public void stylePanelChangesAndSaves() throws Exception {
        SignIn.as("demo", "demo123");
        PreviewActivity activity = openSaved("20001");
        Ui.pause(); // the app drops taps within 500 ms of the last one
        // For a saved page the style panel opens only on this tap, unlike the editor path.
        Ui.click(activity.findViewById(R.id.ll_style));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_style).getVisibility());
        StyleControlFragment panel = (StyleControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_style);
        View root = panel.getView();
        // The panel's pager gets its adapter later. Clicking before then would hit views that
        // aren't set up.
        Wait.until(() -> ((android.support.v4.view.ViewPager) root.findViewById(R.id.pager)).getAdapter() != null);
        Ui.click(root.findViewById(R.id.tv_font_large));
        // The large-font button maps to ratio 3 and tv_order to layout order 1. Each change is
        // pushed to the page at once through a ZJX call.
        assertTrue(lastUrl(activity).contains("ZJX.changeFontSizeRatio(3)"));
        Ui.click(root.findViewById(R.id.tv_order));
        assertTrue(lastUrl(activity).contains("ZJX.changeLayoutOrder(1)"));
        // Confirming saves to the server. The store object is fetched once and polled, so the test
        // relies on the store updating that same JsonObject in place.
        Ui.click(root.findViewById(R.id.iv_confirm));
        JsonObject w = StandInServer.store().work("20001");
        Wait.until(() -> w.has("fontRatio") && w.get("fontRatio").getAsInt() == 3);
        assertEquals(1, w.get("order").getAsInt());
    }

    /** "more" deletes the work; the transfer screen gives a work to another account. */
    @Test
    public void moreDeletesAndTransfers() throws Exception {
        SignIn.as("demo", "demo123");
        PreviewActivity activity = openSaved("20001");
        Ui.pause(); // the app drops taps within 500 ms of the last one
        // ll_more shows MoreDialogFragment under its TAG, which is how the test finds it.
        Ui.click(activity.findViewById(R.id.ll_more));
        MoreDialogFragment more = (MoreDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(MoreDialogFragment.TAG);
        Ui.click(more.getView().findViewById(R.id.tv_transfer));
        // Transfer is started for a result so the preview can react when it comes back.
        ShadowActivity.IntentForResult transfer = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TransferActivity.class.getName(), Ui.target(transfer.intent));
        assertEquals("20001", transfer.intent.getStringExtra("work_id"));

        // TransferActivity is built from the same intent so the test can drive it directly.
        TransferActivity give = Robolectric.buildActivity(TransferActivity.class, transfer.intent).setup().get();
        // An empty account field only shows the empty-account toast and keeps the screen open.
        Ui.click(give.findViewById(R.id.btn_transfer));
        assertEquals("接收账户不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) give.findViewById(R.id.et_account)).setText("tom");
        // Giving the work to tom moves 20001 to user 10003, tom's id, as the follow checks below
        // also pair tom with 10003.
        Ui.click(give.findViewById(R.id.btn_transfer));
        Wait.until(give::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(give).getResultCode());
        assertEquals("10003", StandInServer.store().work("20001").get("createUser").getAsString());
        // Passing RESULT_OK back makes the preview finish, since the work no longer belongs to the
        // user.
        shadowOf(activity).receiveResult(transfer.intent, Activity.RESULT_OK, null);
        Ui.idle();
        assertTrue(activity.isFinishing());

        // Work 20002 is used for deletion because 20001 has just been given away.
        PreviewActivity mine = openSaved("20002");
        Ui.pause();
        Ui.click(mine.findViewById(R.id.ll_more));
        MoreDialogFragment more2 = (MoreDialogFragment) mine.getSupportFragmentManager().findFragmentByTag(MoreDialogFragment.TAG);
        Ui.click(more2.getView().findViewById(R.id.tv_delete));
        // Confirms the delete alert. The server record goes away first, then the preview finishes.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Wait.until(() -> StandInServer.store().work("20002") == null);
        Wait.until(mine::isFinishing);
    }

    /** Music starts 2 s after the first load and stops on pause; tel: links dial; alerts show natively. */
    @Test
    public void musicTelLinksAndAlerts() throws Exception {
        SignIn.as("demo", "demo123");
        PreviewActivity activity = openSaved("20001");
        WebView web = activity.findViewById(R.id.wv_content);
        // onPageFinished is called by hand because under Robolectric the WebView doesn't finish a
        // load by itself. Idling the main looper 2100 ms then runs past the 2 s music delay.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///preview_file.html");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(lastUrl(activity).contains("ZJX.startBGM()"));
        // A true return keeps the WebView from loading the tel: link; the activity starts
        // ACTION_DIAL with the same number instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = Ui.next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // Page alerts go to the WebChromeClient, which shows a native AlertDialog that can't be
        // cancelled. No JsResult is passed because the test never answers it.
        shadowOf(web).getWebChromeClient().onJsAlert(web, "file:///x", "你好", null);
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertFalse(shadowOf(alert).isCancelable());

        // Pausing sends stopBGM to the page the same way startBGM was sent.
        activity.onPause();
        assertTrue(lastUrl(activity).contains("ZJX.stopBGM()"));
    }

    /** The main screen downloads the server's template when its version is new; previews then use it. */
    @Test
    public void templateDownloadedWhenTheVersionChanges() throws Exception {
        // Deleting the file and clearing the stored version makes the server's template version
        // look new to the main screen.
        new File(StoragePaths.tplDir + "preview_tpl.html").delete();
        PreferenceUtil.setString("preview_tpl_version", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        File tpl = new File(StoragePaths.tplDir + "preview_tpl.html");
        // The server reports version 3. The preference holding it is the signal that the download
        // has finished.
        Wait.until(() -> "3".equals(PreferenceUtil.getString("preview_tpl_version", "")));
        assertTrue(tpl.length() > 0);
        String served = new String(Files.readAllBytes(tpl.toPath()), StandardCharsets.UTF_8);
        // The downloaded template still has its placeholders and the changeStyle hook, which the
        // preview fills in later. The rendered preview_file.html, by contrast, must not contain
        // them.
        assertTrue(served.contains("'${zjxInfo}'") && served.contains("@font_family") && served.contains("changeStyle"));
        assertNotNull(main);
    }

    /** Who upvoted or collected a work; follow one from the list; a row opens the profile. */
    @Test
    public void upvotersAndCollectors() {
        // Signed in as lily (10002), so the follow recorded below comes from 10002.
        SignIn.as("lily", "lily123");
        UsersActivity upvoters = Robolectric.buildActivity(UsersActivity.class,
                new Intent().putExtra("type", 0).putExtra("page_id", "20001")).setup().get();
        android.support.v7.widget.RecyclerView rv = upvoters.findViewById(R.id.rv_users);
        // Rows arrive asynchronously, and the first two are searched by name instead of assuming
        // tom's position.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2);
        assertEquals("点赞用户", ((TextView) upvoters.findViewById(R.id.tv_title)).getText().toString());
        View tom = null;
        for (int i = 0; i < 2; i++) {
            View row = Ui.row(rv, i);
            if ("汤姆".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                tom = row;
            }
        }
        assertNotNull(tom);
        // The follow tap makes the server record a follow from 10002 to 10003.
        Ui.tap(tom.findViewById(R.id.tv_follow));
        Wait.until(() -> StandInServer.store().follows.stream().anyMatch(f -> "10002".equals(f.get("from").getAsString())
                && "10003".equals(f.get("to").getAsString())));
        // Tapping a row's name opens that user's profile screen.
        Ui.tap(Ui.row(rv, 0).findViewById(R.id.tv_name));
        assertEquals(com.cytevia.personal.ui.user.info.UserInfoActivity.class.getName(), Ui.target(Ui.next(upvoters)));

        // Type 1 lists collectors of the same work; lily is the first.
        UsersActivity collectors = Robolectric.buildActivity(UsersActivity.class,
                new Intent().putExtra("type", 1).putExtra("page_id", "20001")).setup().get();
        android.support.v7.widget.RecyclerView crv = collectors.findViewById(R.id.rv_users);
        Wait.until(() -> crv.getAdapter() != null && crv.getAdapter().getItemCount() >= 1);
        assertEquals("莉莉", ((TextView) Ui.row(crv, 0).findViewById(R.id.tv_name)).getText().toString());
    }
}
