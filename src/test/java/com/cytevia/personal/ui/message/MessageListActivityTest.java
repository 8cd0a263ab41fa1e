/*
 * Opens the message list screen with message_type 0 for a signed-in demo user, waits until its
 * list holds two rows, and checks the title, the first row's text and its unread marker. It then
 * polls the server until the unread count there is zero, taps the first row, and checks that a
 * WebViewActivity start was queued with the notice's link and that the row's marker is now hidden.
 */
package com.cytevia.personal.ui.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytevia.personal.ApiFactory;
import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.find.Screens;
import com.cytevia.personal.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Reads the text of a TextView found under root; an id that is absent gives a
     * NullPointerException, and one naming another kind of view gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The notification list shows the server's notices, marks them read there, and a tap opens the link. */
    @Test
    public void notificationsShownMarkedReadAndOpened() {
        SignIn.as("demo", "demo123");
        Intent intent = new Intent().putExtra("message_type", 0);
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_notification);
        // The rows arrive asynchronously, so the adapter is polled until it exists and holds
        // exactly two items.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("通知", text(activity.getWindow().getDecorView(), R.id.tv_title));
        View first = Screens.row(rv, 0);
        assertEquals("春日摄影大赛开始啦", text(first, R.id.tv_title));
        assertEquals("系统", text(first, R.id.tv_type));
        assertEquals(View.VISIBLE, first.findViewById(R.id.view_read_status).getVisibility());
        Wait.until(() -> ApiFactory.create(MessageApi.class).getUnreadCount().execute().body()
                .getJSONObject("obj").getInt("newMsgCount") == 0);

        Screens.tap(first);
        Intent web = Screens.next(activity);
        assertEquals(WebViewActivity.class.getName(), Screens.target(web));
        assertEquals("http://app.prodshare.example/s/w20006", web.getStringExtra("aboutyqx"));
        assertEquals(View.GONE, Screens.row(rv, 0).findViewById(R.id.view_read_status).getVisibility());
    }
}
