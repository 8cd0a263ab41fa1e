/*
 * Drives AboutActivity entry by entry by clicking views and reading what each click started: a
 * dial intent after a confirm dialog, the feedback web page, the share dialog, the market page, a
 * clipboard copy and the about-us screen. It then checks that AboutUsActivity shows the app name
 * followed by a version.
 */
package com.cytevia.personal.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cytevia.personal.R;
import com.cytevia.personal.model.domain.Banner;
import com.cytevia.personal.ui.login.Ui;
import com.cytevia.personal.ui.share.ShareDialogFragment;
import com.cytevia.personal.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings menu and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /** Call, feedback, share, rate, QQ group, about us. */
    @Test
    public void settingsMenuEntries() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get();
        Ui.click(about.findViewById(R.id.service_phone));
        // The dial intent is started only after the dialog's positive button is pressed.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // The dial intent is read from the application's started activities, not from the
        // activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-12345678", dial.getDataString());

        Ui.click(about.findViewById(R.id.feedback_text));
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback URL travels in the "feedback" extra.
        assertEquals("http://feedback.example/s/BJmDV9Xv", feedback.getStringExtra("feedback"));

        Ui.click(about.findViewById(R.id.share_friend));
        ShareDialogFragment share = (ShareDialogFragment) about.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG);
        assertNotNull(share);
        // The shared link travels inside a Banner.Properities under the "banner" argument.
        assertEquals("http://share.example", ((Banner.Properities) share.getArguments().getSerializable("banner")).getUrl());
        // The dialog is dismissed and the looper drained before the next click.
        share.dismissAllowingStateLoss();
        Ui.idle();

        Ui.click(about.findViewById(R.id.give_praise));
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("market://details?id="));

        Ui.click(about.findViewById(R.id.qq_group));
        ClipboardManager clip = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clicking the QQ group entry copies the group number to the clipboard.
        assertEquals("100000000", clip.getText().toString());

        Ui.click(about.findViewById(R.id.tv_about_us));
        assertEquals(AboutUsActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        Ui.click(about.findViewById(R.id.iv_back));
        assertTrue(about.isFinishing());
    }

    /** The name and version; the version asks for an update. */
    @Test
    public void aboutUsShowsTheVersion() {
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, new Intent()).setup().get();
        String version = Ui.text(us.findViewById(android.R.id.content), R.id.tv_app_version);
        // The version text is the app name, a space, then the version. The length check makes sure
        // the version part is not empty.
        assertTrue(version.startsWith(us.getString(R.string.app_name) + " "));
        assertTrue(version.length() > us.getString(R.string.app_name).length() + 1);
        View v = us.findViewById(R.id.tv_app_version);
        Ui.click(v); // Beta.checkUpgrade: no answer can come back here
        // The icon click has no visible effect to assert; it only has to run without error.
        Ui.click(us.findViewById(R.id.iv_icon));
    }
}
