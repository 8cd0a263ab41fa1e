/*
 * Robolectric tests for ShareActivity, the ShareDialogFragment sheet in BrowseActivity, and the QR
 * code card. page builds a LongPage from the server's card for a work as one viewer sees it, and
 * open starts ShareActivity the way the preview does. The share SDKs expose their last request
 * through static members (Tencent.lastShareParams, WeiboShareSDK.getLastRequest), so tests reset
 * them when they need to prove that nothing was sent. Setting changes reach the server only when
 * the screen is left, by back or tv_go_main.
 */
package com.cytevia.personal.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.model.domain.LongPage;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.preview.theme.ChooseThemeDialogFragment;
import com.cytevia.personal.ui.works.Ui;
import com.cytevia.personal.utils.JsonUtils;
import com.cytevia.personal.app.StoragePaths;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The page as the user's own list hands it to the share screen. */
    private static LongPage page(String id, String viewer) throws Exception {
        // workCard turns the stored work into the card a given viewer sees. The card goes through
        // JSON text into a LongPage, the type the share screen expects.
        JsonObject card = StandInServer.store().workCard(StandInServer.store().work(id), viewer);
        return JsonUtils.fromJson(new JSONObject(card.toString()), LongPage.class);
    }

    private static ShareActivity open(LongPage page) {
        // from_preview true and from_edit false are the flags a saved work's preview sends.
        Intent intent = new Intent().putExtra("page_info", page).putExtra("from_edit", false).putExtra("from_preview", true);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** Every share target of a public work. */
    @Test
    public void sharesAPublicWorkToEveryTarget() throws Exception {
        SignIn.as("demo", "demo123");
        ShareActivity activity = open(page("20001", "10001"));
        Ui.click(activity.findViewById(R.id.ll_qq));
        // Every target shares a URL ending with the work code w20001; the URL is passed as the
        // failure message.
        assertTrue(Tencent.lastShareParams.getString("targetUrl"), Tencent.lastShareParams.getString("targetUrl").endsWith("w20001"));
        // lastShareToQzone is false after ll_qq and true after ll_qq_friend.
        assertFalse(Tencent.lastShareToQzone);
        Ui.click(activity.findViewById(R.id.ll_qq_friend));
        assertTrue(Tencent.lastShareToQzone);
        // The Weibo test answer is switched on only around this click and switched off in finally,
        // so later tests see the default.
        WeiboShareSDK.setTestAnswer(true);
        try {
            Ui.click(activity.findViewById(R.id.ll_sina));
            Wait.until(() -> WeiboShareSDK.getLastRequest() != null
                    && WeiboShareSDK.getLastRequest().multiMessage.textObject.text.endsWith("w20001"));
        } finally {
            WeiboShareSDK.setTestAnswer(false);
        }
        Ui.click(activity.findViewById(R.id.ll_weixin));
        // ll_weixin only shows the no_installed_wx toast here.
        assertEquals(activity.getString(R.string.no_installed_wx), ShadowToast.getTextOfLatestToast());
        Ui.click(activity.findViewById(R.id.ll_copy_url));
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString().endsWith("w20001"));
        Ui.click(activity.findViewById(R.id.ll_more));
        // ll_more starts ACTION_SEND with the work URL as its text.
        Intent send = Ui.next(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("w20001"));
        Ui.click(activity.findViewById(R.id.ll_qr_code));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(QrCodeDialogFragment.TAG));
    }

    /** A private work can't be shared, but by its QR code. */
    @Test
    public void privateWorkOnlyByQrCode() throws Exception {
        SignIn.as("demo", "demo123");
        // Reset so the null check below proves the private work sent nothing.
        Tencent.lastShareParams = null;
        ShareActivity activity = open(page("20002", "10001"));
        // A private work (20002) hides the settings block.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_settings).getVisibility());
        Ui.click(activity.findViewById(R.id.ll_qq));
        assertEquals("私密作品不能分享哦", ShadowToast.getTextOfLatestToast());
        assertNull(Tencent.lastShareParams);
        // Drains the intents started earlier so the null check below sees only what ll_more
        // starts.
        while (Ui.next(activity) != null) {
            // only what the next tap starts counts
        }
        Ui.click(activity.findViewById(R.id.ll_more));
        // For a private work ll_more starts nothing; only the QR code still opens.
        assertNull(Ui.next(activity));
        Ui.click(activity.findViewById(R.id.ll_qr_code));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(QrCodeDialogFragment.TAG));
    }

    /** Privacy, recommendation with a category, column and comments, saved on back. */
    @Test
    public void settingsAreSavedOnBack() throws Exception {
        SignIn.as("lily", "lily123");
        // lily (10002) opens her own work 20004, so the settings block is shown.
        ShareActivity activity = open(page("20004", "10002"));
        ((Switch) activity.findViewById(R.id.switch_allow_comment)).setChecked(false);
        ((Switch) activity.findViewById(R.id.switch_show_at_column)).setChecked(false);

        // Cancelling the category turns the switch back off.
        ((Switch) activity.findViewById(R.id.switch_recommend)).setChecked(true);
        // Idling lets the recommend switch's listener show the category dialog.
        Ui.idle();
        ChooseThemeDialogFragment themes = (ChooseThemeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChooseThemeDialogFragment.TAG);
        // Cancelling unchecks the switch, because a recommendation needs a category.
        Ui.click(themes.getView().findViewById(R.id.iv_cancel));
        assertFalse(((Switch) activity.findViewById(R.id.switch_recommend)).isChecked());

        ((Switch) activity.findViewById(R.id.switch_recommend)).setChecked(true);
        Ui.idle();
        ChooseThemeDialogFragment pick = (ChooseThemeDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ChooseThemeDialogFragment.TAG);
        RecyclerView rv = pick.getView().findViewById(R.id.rv_themes);
        // At least four categories load; the loop finds travel by its name, not by its position.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 4);
        View travel = null;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = Ui.row(rv, i);
            if ("旅行".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                travel = row;
            }
        }
        Ui.tap(travel);
        Ui.click(pick.getView().findViewById(R.id.iv_save));
        assertTrue(((Switch) activity.findViewById(R.id.switch_recommend)).isChecked());

        // Back saves everything. Comments and column switched off give commentStatus 2 and
        // showStatus 2. The chosen category gives recommendStatus 1 with dictValue travel, and the
        // work stays public with openStatus 1.
        activity.onBackPressed();
        JsonObject w = StandInServer.store().work("20004");
        Wait.until(() -> activity.isFinishing());
        assertEquals(2, w.get("commentStatus").getAsInt());
        assertEquals(2, w.get("showStatus").getAsInt());
        assertEquals(1, w.get("recommendStatus").getAsInt());
        assertEquals("travel", w.get("dictValue").getAsString());
        assertEquals(1, w.get("openStatus").getAsInt());
    }

    /** Making a work private; a refused save keeps the screen with a message. */
    @Test
    public void privacySavedAndFailedSave() throws Exception {
        SignIn.as("lily", "lily123");
        ShareActivity activity = open(page("20004", "10002"));
        ((Switch) activity.findViewById(R.id.switch_privacy)).setChecked(false);
        // Unchecking switch_privacy makes the work private, which hides the settings block and
        // saves openStatus 2.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_settings).getVisibility());
        // tv_go_main saves, then finishes. The activity it starts carries to_page_list.
        Ui.click(activity.findViewById(R.id.tv_go_main));
        Wait.until(() -> activity.isFinishing());
        assertEquals(2, StandInServer.store().work("20004").get("openStatus").getAsInt());
        assertTrue(Ui.next(activity).getBooleanExtra("to_page_list", false));

        ShareActivity again = open(page("20003", "10002"));
        // The expired session makes the server refuse the save. The screen stays open with the
        // save_fail toast, and openStatus keeps its old value of 1.
        Ui.expireSession();
        ((Switch) again.findViewById(R.id.switch_privacy)).setChecked(false);
        again.onBackPressed();
        Wait.until(() -> again.getString(R.string.save_fail).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
        assertEquals(1, StandInServer.store().work("20003").get("openStatus").getAsInt());
    }

    /** The share sheet of a work in the viewer sends it to a target and closes. */
    @Test
    public void shareSheetOfAWork() {
        // Reset so the later check can only pass on params sent from this sheet.
        Tencent.lastShareParams = null;
        BrowseActivity browse = Robolectric.buildActivity(BrowseActivity.class,
                new Intent().putExtra("works_code", "w20003")).setup().get();
        // The test waits for the work name so the work has loaded before the share button is used.
        Wait.until(() -> ((TextView) browse.findViewById(R.id.browse_name)).getText().length() > 0);
        Ui.click(browse.findViewById(R.id.share_btn_1));
        ShareDialogFragment sheet = (ShareDialogFragment) browse.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        Ui.pause(); // the app drops taps within 500 ms of the last one
        Ui.click(sheet.getView().findViewById(R.id.ll_qq));
        assertTrue(Tencent.lastShareParams.getString("targetUrl"), Tencent.lastShareParams.getString("targetUrl").endsWith("w20003"));
        // The sheet dismisses itself after a target is chosen.
        assertNull(browse.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG));

        Ui.pause();
        Ui.click(browse.findViewById(R.id.share_btn_1));
        sheet = (ShareDialogFragment) browse.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        Ui.click(sheet.getView().findViewById(R.id.ll_qr_code));
        assertNotNull(browse.getSupportFragmentManager().findFragmentByTag(QrCodeDialogFragment.TAG));
    }

    /** The QR code card is saved to the album as a JPEG. */
    @Test
    public void qrCodeCardSavedToTheAlbum() throws Exception {
        SignIn.as("demo", "demo123");
        // Granted here because saving the card writes under StoragePaths.zjxiuDir.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareActivity activity = open(page("20001", "10001"));
        Ui.click(activity.findViewById(R.id.ll_qr_code));
        QrCodeDialogFragment qr = (QrCodeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(QrCodeDialogFragment.TAG);
        View card = qr.getView();
        // The QR image is set asynchronously, so the test waits for a drawable before saving.
        Wait.until(() -> ((android.widget.ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        assertEquals("西湖春游", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        Ui.relayout(card);
        Ui.click(card.findViewById(R.id.tv_save));
        // Any non-empty .jpeg file in zjxiuDir counts, since the test doesn't fix the file name.
        File[] saved = new File(StoragePaths.zjxiuDir).listFiles((d, n) -> n.endsWith(".jpeg"));
        assertNotNull(saved);
        assertTrue(saved.length > 0 && saved[0].length() > 0);
        // A dialog is shown once the card has been saved.
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
