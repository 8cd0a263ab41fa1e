/*
 * Robolectric tests drive AudioActivity through its pager pages (device tracks, library
 * categories, the user's uploads), its search screen and the removal of the current music, and
 * check the result code and extras the activity leaves for its caller. The helpers open the
 * activity with or without a current track, find a loaded RecyclerView by walking the fragment
 * managers, and read row text; CropAudioTest reuses open, list, myList and text. Lists fill
 * asynchronously, so every lookup polls with Wait.until until enough rows exist. What the lists
 * show comes from StandInServer's store, which some tests change before opening the screen.
 */
package com.cytevia.personal.ui.audio;

import static com.cytevia.personal.ui.picture.Taps.row;
import static com.cytevia.personal.ui.picture.Taps.tap;
import static com.cytevia.personal.ui.picture.Taps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;
import com.cytevia.personal.ui.audio.local.LocalAudioFragment;
import com.cytevia.personal.ui.audio.remote.AudioListFragment;
import com.cytevia.personal.ui.audio.search.SearchAudioActivity;
import com.cytevia.personal.ui.picture.DeviceMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Choosing background music from the device, the library, the user's uploads or a search. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    /** EditActivity's music picker (request 116). */
    static AudioActivity open(String currentName) {
        // A null name makes both extras null, which keeps the delete bar hidden. Any non-null name
        // sends the fixed upload path, so currentMusicCanBeRemoved sees the bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class)
                .putExtra("selected_music_url", currentName == null ? null : "audio/u/81002.mp3")
                .putExtra("selected_music_name", currentName);
        // setup() runs the activity through create, start and resume, so the views and pager
        // fragments exist before a test touches them.
        return Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
    }

    /** The list of the given fragment type whose rows have loaded (the first such, by pager order). */
    static RecyclerView list(AudioActivity activity, Class<? extends Fragment> type, int rows) {
        // The lambda captures found and rebuilds it on every poll. On a match it is cut down to
        // the one qualifying list, which found.get(0) then returns.
        List<RecyclerView> found = new ArrayList<>();
        Wait.until(() -> {
            found.clear();
            collect(activity.getSupportFragmentManager().getFragments(), type, found);
            for (RecyclerView rv : found) {
                // The adapter is null until the fragment has set one up. rows is a minimum, so
                // with rows 1 a list of three rows also qualifies.
                if (rv.getAdapter() != null && rv.getAdapter().getItemCount() >= rows) {
                    // Clearing before adding keeps only the first qualifying list in collection
                    // order, which is why the pager order decides which list is returned.
                    found.clear();
                    found.add(rv);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /**
     * The walk is depth-first: a matching fragment's list is added before the lists of its child
     * fragments, so nested pages come after their host.
     */
    private static void collect(List<Fragment> fragments, Class<? extends Fragment> type, List<RecyclerView> into) {
        for (Fragment f : fragments) {
            // getView() is null before the fragment has created its view or after it is destroyed;
            // skipping such fragments avoids a NullPointerException from findViewById.
            if (type.isInstance(f) && f.getView() != null) {
                into.add(f.getView().findViewById(R.id.rv_audio));
            }
            // The walk goes only into attached fragments, so the children of a detached page are
            // not searched.
            if (f.isAdded()) {
                collect(f.getChildFragmentManager().getFragments(), type, into);
            }
        }
    }

    /**
     * The cast assumes the id names a TextView inside row; any other view type throws
     * ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void libraryTrackPlaysStopsAndIsUsed() {
        // With no current track, the pager starts on page 1, the search icon shows and the delete
        // bar is hidden.
        AudioActivity activity = open(null);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_delete_audio).getVisibility());
        // The first two categories' lists load together: take the first category's.
        List<RecyclerView> lists = new ArrayList<>();
        // list() would take whichever category list reaches two rows first. Because two category
        // lists load, the filter below keeps only the list whose first track is 清晨.
        Wait.until(() -> {
            lists.clear();
            collect(activity.getSupportFragmentManager().getFragments(), AudioListFragment.class, lists);
            // Lists with no adapter yet, fewer than two rows, or a different first track are
            // dropped on each poll; the wait ends once one list is left.
            lists.removeIf(rv -> rv.getAdapter() == null || rv.getAdapter().getItemCount() < 2
                    || !"清晨".equals(((com.cytevia.personal.model.domain.Audio)
                    ((com.cytevia.personal.base.adapter.CommonAdapter<?>) rv.getAdapter()).getData().get(0)).getName()));
            return !lists.isEmpty();
        });
        RecyclerView tracks = lists.get(0);
        assertEquals("清晨", text(row(tracks, 0), R.id.tv_music_name));
        // In these rows tv_music_size holds the second text line (here 小乐队), not a size.
        assertEquals("小乐队", text(row(tracks, 0), R.id.tv_music_size));

        // The same button toggles: the first touch shows 播放中, the second returns it to 试听, so both
        // directions are checked on one row.
        touch(row(tracks, 0).findViewById(R.id.tv_play));
        assertEquals("播放中", text(row(tracks, 0), R.id.tv_play));
        touch(row(tracks, 0).findViewById(R.id.tv_play));
        assertEquals("试听", text(row(tracks, 0), R.id.tv_play));

        // Using row 1 ends the picker with result 116 and that track's name and path, without a
        // trimming step.
        touch(row(tracks, 1).findViewById(R.id.tv_use_audio));
        assertEquals(116, shadowOf(activity).getResultCode());
        assertEquals("午后时光", shadowOf(activity).getResultIntent().getStringExtra("musicName"));
        assertEquals("audio/afternoon.mp3", shadowOf(activity).getResultIntent().getStringExtra("musicPath"));
    }

    @Test
    public void localTrackListsFromTheDeviceAndGoesToTrimming() throws Exception {
        // The device media must be installed and the track added before the activity opens, so
        // that the local page's query sees it.
        DeviceMedia.install();
        String path = DeviceMedia.addAudio("海边", "阿海", 20480);
        AudioActivity activity = open(null);
        tap(activity.findViewById(R.id.tv_local_audio));
        // The local tab moves the pager to page 0 and hides the search icon there.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_search).getVisibility());
        RecyclerView tracks = list(activity, LocalAudioFragment.class, 1);
        assertEquals("海边", text(row(tracks, 0), R.id.tv_music_name));
        assertEquals("阿海", text(row(tracks, 0), R.id.tv_music_size));

        // A device track is not returned directly. It starts CropAudioActivity for a result.
        touch(row(tracks, 0).findViewById(R.id.tv_use_audio));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropAudioActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("selected_music_url"));
        assertEquals("海边", crop.getStringExtra("selected_music_name"));
        // The size extra is the byte count in kilobytes: 20480 / 1024 = 20.
        assertEquals("20", crop.getStringExtra("selected_audio_size"));
    }

    @Test
    public void myAudioTabListsTheUsersUploads() {
        // Signing in as demo lets the uploads page list that user's files.
        SignIn.as("demo", "demo123");
        AudioActivity activity = open(null);
        tap(activity.findViewById(R.id.tv_my_audio));
        // The my-audio tab moves the pager to page 2 and marks its own label as selected.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_my_audio).isSelected());
        RecyclerView mine = myList(activity, 1);
        assertEquals("我的录音.mp3", text(row(mine, 0), R.id.tv_music_name));
        touch(row(mine, 0).findViewById(R.id.tv_use_audio));
        // The returned path is demo's upload, the same path open() sends when given a current
        // name.
        assertEquals("audio/u/81002.mp3", shadowOf(activity).getResultIntent().getStringExtra("musicPath"));
    }

    /** The "my audio" tab's list (the pager's third page). */
    static RecyclerView myList(AudioActivity activity, int rows) {
        // This asks the pager adapter for page 2's fragment directly instead of walking the
        // fragment managers. Its view must already exist, or getView() is null and the next line
        // throws.
        ViewPager pager = activity.findViewById(R.id.pager);
        Fragment mine = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        RecyclerView rv = mine.getView().findViewById(R.id.rv_audio);
        // The wait checks only the row count against the minimum; the lambda captures rv.
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= rows);
        return rv;
    }

    @Test
    public void currentMusicCanBeRemoved() {
        // A non-null current name shows the delete bar, whose label adds the prefix 当前音乐： before
        // the name.
        AudioActivity activity = open("我的录音");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_delete_audio).getVisibility());
        assertEquals("当前音乐：我的录音", text(activity.findViewById(R.id.ll_delete_audio), R.id.tv_curr_audio_name));
        // The delete tap opens a confirmation AlertDialog; its positive button confirms the
        // removal.
        tap(activity.findViewById(R.id.tv_delete_audio));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before the test checks for result
        // 117 and the finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(117, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFindsTracksByNameAndTheChosenOneIsReturned() {
        AudioActivity activity = open(null);
        // The search icon starts SearchAudioActivity with a plain start, so the test builds that
        // screen itself from the captured intent.
        tap(activity.findViewById(R.id.iv_search));
        Intent next = shadowOf(activity).getNextStartedActivity();
        SearchAudioActivity search = Robolectric.buildActivity(SearchAudioActivity.class, next).setup().get();
        EditText field = search.findViewById(R.id.et_search);

        // A query of two spaces counts as empty: the search shows a toast and the result panel
        // stays hidden.
        field.setText("  ");
        // onEditorAction with IME_ACTION_SEARCH acts like the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入要搜索的音乐", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_result).getVisibility());

        field.setText("晚风");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A real query is answered asynchronously, so the test waits for the result panel to
        // appear.
        Wait.until(() -> search.findViewById(R.id.ll_search_result).getVisibility() == View.VISIBLE);
        // The panel shows the match count ("1") and repeats the keyword.
        assertEquals("1", text(search.findViewById(R.id.ll_search_result), R.id.tv_search_cnt));
        assertEquals("晚风", text(search.findViewById(R.id.ll_search_result), R.id.tv_key_word));
        RecyclerView results = search.findViewById(R.id.rv_search);
        assertEquals("晚风", text(row(results, 0), R.id.tv_music_name));

        // Choosing a result finishes the search screen, and the picker already holds result 116
        // with the path. The test does not deliver any result by hand here.
        touch(row(results, 0).findViewById(R.id.tv_use_audio));
        assertTrue(search.isFinishing());
        assertEquals(116, shadowOf(activity).getResultCode());
        assertEquals("audio/wind.mp3", shadowOf(activity).getResultIntent().getStringExtra("musicPath"));
    }

    @Test
    public void libraryWithoutCategoriesShowsLoadFail() {
        // Removing the entry under 889867 from the store's categories leaves the library with no
        // categories to show.
        standin.StandInServer.store().categories.remove("889867");
        open(null);
        // The toast is compared with the load_fail resource string rather than literal text.
        Wait.until(() -> RuntimeEnvironment.getApplication().getString(R.string.load_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
