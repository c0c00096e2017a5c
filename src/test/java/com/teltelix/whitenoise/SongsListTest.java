/*
 * Checks how the two list tabs reflect the songs table. The all-sounds tab numbers the 39 seeded
 * rows from 1 and labels each with name plus second name, and checks survive a second start.
 * Ticking checkboxes fills the playlist tab in id order with its own numbering from 1. Rows are
 * read through AppTest.row, which scrolls each into view first.
 */
package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.teltelix.whitenoise.bd.BDHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SongsListTest extends AppTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void firstTabListsTheSeededSoundsAndASecondStartReadsTheStoredRows() {
        MainActivity activity = startApp();
        BDHandler bdHandler = new BDHandler(app());
        assertEquals(39, bdHandler.getAllSongs().size());
        for (int position = 0; position < 39; position++) {
            View row = row(activity, 0, position);
            assertEquals(String.valueOf(position + 1), text(row, R.id.number_of_song));
            // The label is the name, a space and the second name, so a row with an empty second
            // name ends in a space.
            assertEquals(bdHandler.getSongsList().get(position).getNameSong() + " "
                    + bdHandler.getSongsList().get(position).getSernameSong(), text(row, R.id.name_of_song));
        }
        // Checked straight in the database; a second MainActivity must then show row 6 (id 7)
        // ticked and still hold 39 rows.
        bdHandler.updateChekedSong(1, 7);
        // Cleared again before the second start, as AppTest's reset does before the first.
        MainActivity.isReceirverRegistered = false;
        MainActivity second = startApp();
        assertTrue(((CheckBox) row(second, 0, 6).findViewById(R.id.checkBox_song)).isChecked());
        assertEquals(39, bdHandler.getAllSongs().size());
    }

    @Test
    public void checkingRowsFillsThePlaylistTabNumberedFromOne() {
        MainActivity activity = startApp();
        row(activity, 0, 4).findViewById(R.id.checkBox_song).performClick();
        assertEquals("Added to the playlist", ShadowToast.getTextOfLatestToast());
        row(activity, 0, 9).findViewById(R.id.checkBox_song).performClick();
        // Row 0 is ticked and then unticked, so only ids 5 and 10 stay checked, and the last toast
        // is the removal one.
        row(activity, 0, 0).findViewById(R.id.checkBox_song).performClick();
        row(activity, 0, 0).findViewById(R.id.checkBox_song).performClick();
        assertEquals("Removed from the playlist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new BDHandler(app()).getCheckedSongsList().size());

        ((ViewPager) activity.findViewById(R.id.fragment_pager_container)).setCurrentItem(1);
        idle();
        // The playlist shows ids 5 and 10 in id order, numbered 1 and 2 regardless of their ids.
        assertEquals(2, list(activity, 1).getAdapter().getItemCount());
        assertEquals("1", text(row(activity, 1, 0), R.id.number_of_song));
        assertEquals("Fan ", text(row(activity, 1, 0), R.id.name_of_song));
        assertEquals("2", text(row(activity, 1, 1), R.id.number_of_song));
        assertEquals("Washing machine 2", text(row(activity, 1, 1), R.id.name_of_song));

        // Playing from the playlist stores the row's song id, 10, not its position.
        row(activity, 1, 1).findViewById(R.id.play_one_song_btn).performClick();
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 1, 1)));
        assertEquals(10, MainActivity.readFromSP("BackgroundPlayer", "id of song for player", activity));
    }
}
