/*
 * Checks FormActivity for work 20004, signed in as lily. It covers the record table, deleting
 * selected rows in edit mode, and the detail dialog with dialing and deleting. open waits for the
 * ListView adapter before returning. stored counts the records for the work that remain in the
 * store. texts flattens a row's TextViews so a test can search for a name without knowing the row
 * layout.
 */
package com.cytevia.personal.ui.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.works.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FormTest {

    /**
     * Signs in first, then returns only once the table's adapter exists, so callers can read rows
     * at once.
     */
    private static FormActivity open() {
        SignIn.as("lily", "lily123");
        FormActivity activity = Robolectric.buildActivity(FormActivity.class,
                new Intent().putExtra("foto_id", "20004")).setup().get();
        ListView rows = activity.findViewById(R.id.rows_data);
        Wait.until(() -> rows.getAdapter() != null);
        return activity;
    }

    /** Read while the stand-in's thread may be removing a record: a slot it is moving reads null. */
    private static long stored() {
        // Tests start from two records for work 20004 and expect one after a delete.
        return StandInServer.store().forms.stream().filter(f -> f != null && f.get("fotoId").getAsString().equals("20004")).count();
    }

    /**
     * performItemClick needs a row view, so one is built from the adapter; Ui.idle then runs
     * posted work so the click's effects are in place on return.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Ui.idle();
    }

    /** The table shows the header row and one row per record. */
    @Test
    public void showsTheFormRecords() {
        FormActivity activity = open();
        ListView rows = activity.findViewById(R.id.rows_data);
        // Two records; the header row lives in a separate layout outside the list.
        assertEquals(2, rows.getAdapter().getCount());
        LinearLayout header = activity.findViewById(R.id.row_0_data);
        assertTrue(header.getChildCount() >= 3);
        View first = rows.getAdapter().getView(0, null, rows);
        assertTrue(texts(first).contains("李四")); // newest first
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_operation).getVisibility());
    }

    /** Edit mode, select a row, delete after confirming; the table reloads without it. */
    @Test
    public void deletesSelectedRows() {
        FormActivity activity = open();
        // The operation button switches to edit mode, where a row click selects the row instead of
        // opening its details.
        activity.findViewById(R.id.form_operation).performClick();
        clickRow(activity.findViewById(R.id.rows_data), 0);
        activity.findViewById(R.id.form_operation_delete).performClick();
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        // The store change is awaited first, since the table only shrinks after it reloads.
        Wait.until(() -> stored() == 1);
        ListView rows = activity.findViewById(R.id.rows_data);
        Wait.until(() -> rows.getAdapter().getCount() == 1);
        assertTrue(texts(rows.getAdapter().getView(0, null, rows)).contains("张三"));
    }

    /** A row's detail; its phone number opens the dialer; delete this record. */
    @Test
    public void rowDetailDialsAndDeletes() {
        FormActivity activity = open();
        // Row 1 opens the detail fragment, which is found under the tag AddFormActivity.
        clickRow(activity.findViewById(R.id.rows_data), 1);
        FormInfoFragment info = (FormInfoFragment) activity.getSupportFragmentManager().findFragmentByTag("AddFormActivity");
        assertNotNull(info);
        // Falls back to the dialog's decor view when the fragment has no view of its own.
        View root = info.getView() != null ? info.getView() : info.getDialog().getWindow().getDecorView();
        // Shows position over total: the second of two records.
        assertEquals("2/2", ((TextView) root.findViewById(R.id.form_number)).getText().toString());
        ListView list = root.findViewById(R.id.form_info_list);
        View phone = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("13900000001".equals(((TextView) v.findViewById(R.id.form_info_data)).getText().toString())) {
                phone = v.findViewById(R.id.form_info_data);
            }
        }
        assertNotNull(phone);
        phone.performClick();
        // Dialing asks for confirmation first; the dial intent starts only after the positive
        // button.
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Intent dial = Ui.next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        root.findViewById(R.id.form_info_delete).performClick();
        Ui.press(DialogInterface.BUTTON_POSITIVE);
        Wait.until(() -> stored() == 1);
        // The record removed is 60001, the one whose detail was opened.
        assertTrue(StandInServer.store().forms.stream().noneMatch(f -> f.get("id").getAsString().equals("60001")));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    /**
     * Walks depth-first and appends each TextView's text followed by '|', so a row naming 李四
     * yields text containing "李四|".
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
