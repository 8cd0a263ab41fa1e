/*
 * Exercises shared widgets hosted in a WebViewActivity built by Robolectric: the two upload dialog
 * fragments, LoadingView and EmailAutoCompleteTextView. The dialog test sends a Back key to each
 * dialog and takes the confirmation AlertDialog that appears as the latest dialog. It checks that
 * only the positive button calls the cancel listener and removes the fragment. The other test
 * steps LoadingView through fail, retry and success, then checks the email field's suffix
 * suggestions. Posted UI work is flushed with idle after each step, and the asynchronous filtering
 * is polled with Wait.until.
 */
package com.cytevia.personal.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

/** The shared dialogs and views, in a screen of the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * Builds and fully starts a new WebViewActivity on each call, with the name and aboutyqx
     * extras, so the tests share no host.
     */
    private static WebViewActivity host() {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("name", "t").putExtra("aboutyqx", "http://guide.example/s/teach")).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Back is sent only as a key-down event, and the confirmation is read from ShadowDialog after
     * idling, so the dialog under test must already be showing.
     */
    private static AlertDialog pressBackAndGetConfirmation(android.app.Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void uploadDialogsAskBeforeCancellingOnBack() {
        WebViewActivity host = host();
        AtomicInteger cancels = new AtomicInteger();
        UploadAudioDialogFragment audio = new UploadAudioDialogFragment();
        audio.setCancelUploadListener(cancels::incrementAndGet);
        audio.show(host.getSupportFragmentManager(), UploadAudioDialogFragment.TAG);
        idle();
        AlertDialog confirm = pressBackAndGetConfirmation(audio.getDialog());
        assertTrue(confirm.isShowing());
        // Back alone must not cancel: the listener count moves only on the positive button.
        assertEquals(0, cancels.get());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, cancels.get());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(UploadAudioDialogFragment.TAG));

        // The same counter is reused, so it starts at 1 after the earlier cancel and must stay
        // there.
        UploadProgressDialogFragment preview = new UploadProgressDialogFragment();
        preview.setCancelUploadListener(cancels::incrementAndGet);
        preview.show(host.getSupportFragmentManager(), UploadProgressDialogFragment.TAG);
        idle();
        preview.setDesc("正在上传图片");
        preview.setProgress(40);
        // setProgress(40) is shown as "40 %", with a space before the sign.
        assertEquals("40 %", ((TextView) preview.getView().findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("正在上传图片", ((TextView) preview.getView().findViewById(R.id.tv_desc)).getText().toString());
        AlertDialog ask = pressBackAndGetConfirmation(preview.getDialog());
        // The negative button closes only the question and leaves the upload dialog showing.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, cancels.get());
        assertTrue(preview.getDialog().isShowing());
    }

    @Test
    public void loadingViewRetriesFromTheFailStateAndEmailFieldSuggestsSuffixes() {
        WebViewActivity host = host();
        LoadingView loading = new LoadingView(host);
        AtomicInteger reloads = new AtomicInteger();
        loading.setReloadListener(reloads::incrementAndGet);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(loading);
        loading.setLoadFail();
        idle();
        View fail = loading.findViewById(R.id.tv_load_fail);
        assertTrue(fail.isShown());
        fail.performClick();
        idle();
        assertEquals(1, reloads.get());
        // A retry click counts one reload and swaps the fail view out, while the LoadingView
        // itself stays visible until setLoadSucceed hides it.
        assertFalse("the fail view gives way to the loading view", fail.isShown());
        assertEquals(View.VISIBLE, loading.getVisibility());
        loading.setLoadSucceed();
        idle();
        assertEquals(View.GONE, loading.getVisibility());

        EmailAutoCompleteTextView email = new EmailAutoCompleteTextView(host);
        email.setText("bob@1");
        // Text with something after the @ is enough to filter: "bob@1" keeps the suffixes that
        // start with 1, here @163.com and then @126.com in that order.
        assertTrue(email.enoughToFilter());
        ListAdapter adapter = email.getAdapter();
        Wait.until(() -> adapter.getCount() == 2);
        assertEquals("@163.com", adapter.getItem(0));
        assertEquals("@126.com", adapter.getItem(1));
        // With nothing before the @, the field declines to filter.
        email.setText("@1");
        assertFalse(email.enoughToFilter());
    }
}
