/*
 * Opens the music picker with type 2, waits for its pager of categories, lays the pager out so
 * that its first page's track list exists, and reads rows straight from that list's adapter. The
 * first test then picks track 0, taps save and checks the result handed back to the caller. The
 * second starts the picker with a topicId and checks that an extra tab comes first, holding the
 * topic's one track.
 */
package com.cytevia.personal.ui.music;

import static com.cytevia.personal.ui.picture.Taps.layout;
import static com.cytevia.personal.ui.picture.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cytevia.personal.R;
import com.cytevia.personal.SignIn;
import com.cytevia.personal.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old music picker: the library's categories and tracks come from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SelectMusicTest {

    @Test
    public void libraryTrackIsPickedAsTheWorksMusic() throws Exception {
        SignIn.as("demo", "demo123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("type", 2);
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        ViewPager pager = picker.findViewById(R.id.id_pager);
        Wait.until(() -> pager.getAdapter() != null);
        assertEquals("轻音乐", pager.getAdapter().getPageTitle(0));
        assertEquals("流行", pager.getAdapter().getPageTitle(1));

        // A ViewPager makes its pages while it is measured, and layout also runs the main looper,
        // so the track list can be found only after this call.
        layout(pager);
        ListView tracks = pager.findViewById(R.id.library_music_listview);
        Wait.until(() -> tracks.getAdapter() != null);
        assertEquals(2, tracks.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row, so its text can be read
        // without the list laying out any children.
        TextView row = tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.music_name);
        assertEquals("清晨", row.getText().toString());

        // The item click with a null view reaches the list's item click listener for track 0; tap
        // then clears the last-tap times so that the save click is not dropped.
        tracks.performItemClick(null, 0, 0);
        tap(picker.findViewById(R.id.rl_save_music));
        assertTrue(picker.isFinishing());
        assertEquals(116, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("audio/morning.mp3", result.getStringExtra("musicPath"));
        assertEquals("清晨", result.getStringExtra("musicName"));
        assertEquals(3, new JSONObject(result.getStringExtra("musicJSONString")).getInt("type"));
    }

    /** Started for a topic, the library's first tab is the topic's, listing the topic's tracks. */
    @Test
    public void topicTabComesFirstWithTheTopicsTracks() {
        // A topicId adds a third tab in front, so the category 轻音乐 moves from index 0 to index 1,
        // and page 0's list holds the topic's single track.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class)
                .putExtra("type", 2).putExtra("topicId", 901L);
        SelectMusicActivity picker = Robolectric.buildActivity(SelectMusicActivity.class, intent).setup().get();
        ViewPager pager = picker.findViewById(R.id.id_pager);
        Wait.until(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("轻音乐", pager.getAdapter().getPageTitle(1));

        layout(pager);
        ListView tracks = pager.findViewById(R.id.library_music_listview);
        Wait.until(() -> tracks.getAdapter() != null);
        assertEquals(1, tracks.getAdapter().getCount());
        TextView row = tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.music_name);
        assertEquals("晚风", row.getText().toString());
    }
}
