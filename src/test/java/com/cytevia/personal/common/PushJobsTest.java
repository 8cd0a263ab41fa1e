/*
 * Sends two push broadcasts (a work message with msgType 0 and a notice with msgType 3) and drains
 * the main looper after each one. It then checks the two notifications, the screen each one opens,
 * and the list kept in the "push_msg" cache entry.
 */
package com.cytevia.personal.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cytevia.personal.CacheManager;
import com.cytevia.personal.model.domain.PushMsg;
import com.cytevia.personal.ui.browse.BrowseActivity;
import com.cytevia.personal.ui.main.MainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A pushed message becomes a notification opening the right screen, kept for the list. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static Intent push(String json) {
        // The extras "title" is a fixed "t". The asserts below compare each notification title
        // with the message's own title, which comes from the JSON in "content".
        return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra("title", "t").putExtra("content", json);
    }

    @Test
    public void workAndNoticeMessagesNotifyAndAreKept() throws Exception {
        // The cache is cleared first, so exactly two kept messages are expected, whatever earlier
        // tests stored.
        CacheManager.getInstance().remove("push_msg");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push("{\"msgType\":0,\"title\":\"新作品\",\"des\":\"西湖春游\",\"url\":\"w20001\"}"));
        // Draining after each broadcast lets the receiver handle it before the next one is sent,
        // which fixes the order of the kept list.
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(push("{\"msgType\":3,\"title\":\"系统通知\",\"des\":\"欢迎\",\"url\":\"\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            // The message travels as a Serializable inside a bundle extra, both under the key
            // "push_msg".
            PushMsg msg = (PushMsg) open.getBundleExtra("push_msg").getSerializable("push_msg");
            assertTrue(open.getBooleanExtra("notifyFlag", false));
            String title = n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            assertEquals(title, msg.getTitle());
            // msgType 0 opens BrowseActivity; any other type, here 3, opens MainActivity.
            assertEquals(msg.getMsgType() == 0 ? BrowseActivity.class.getName() : MainActivity.class.getName(),
                    open.getComponent().getClassName());
        }
        JSONArray kept = new JSONArray(CacheManager.getInstance().get("push_msg").getValue());
        assertEquals(2, kept.length());
        // The later message comes first in the kept list. The pushed "des" is stored as "content".
        assertEquals("系统通知", kept.getJSONObject(0).getString("title"));
        assertEquals("西湖春游", kept.getJSONObject(1).getString("content"));
    }
}
