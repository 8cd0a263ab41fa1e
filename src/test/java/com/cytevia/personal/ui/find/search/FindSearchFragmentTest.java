/*
 * Opens the search dialog over the main screen and runs two searches in a row, checking that the
 * second one replaces the first one's hits. Each search starts through the editor's search action,
 * as the keyboard's search key would. Rows are read through Screens.row, which scrolls each row
 * into view and lays the list out first.
 */
package com.cytevia.personal.ui.find.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.find.Screens;
import com.cytevia.personal.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindSearchFragmentTest {

    private static String title(RecyclerView rv, int position) {
        return ((TextView) Screens.row(rv, position).findViewById(R.id.production_title)).getText().toString();
    }

    /** A second search shows its own hits, not an emptied list. */
    @Test
    public void secondSearchShowsItsHits() {
        MainActivity main = Screens.main();
        FindSearchFragment fragment = FindSearchFragment.newInstance();
        fragment.show(main.getSupportFragmentManager(), FindSearchFragment.TAG);
        // show only commits the dialog fragment. Idling the main looper runs that commit, so
        // getDialog and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = fragment.getDialog();
        EditText edit = dialog.findViewById(R.id.search_edit);
        RecyclerView rv = dialog.findViewById(R.id.search_rv);

        edit.setText("春");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("西湖春游", title(rv, 0));

        edit.setText("日落");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The hint naming the second keyword is the signal to wait for. The count is then checked
        // once, so a list that the second search empties fails here with a count of 0.
        Wait.until(() -> "关键词：日落".equals(((TextView) dialog.findViewById(R.id.search_hint)).getText().toString()));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("海边日落", title(rv, 0));
    }
}
