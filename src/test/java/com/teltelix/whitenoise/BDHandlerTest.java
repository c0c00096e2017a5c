/*
 * Checks BDHandler against a table seeded from its own built-in list of 39 sounds. The tests cover
 * clearing the playing mark while checks stay, playlist neighbours that wrap and skip unchecked
 * rows, and restoring a table whose rows no longer read back.
 */
package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.teltelix.whitenoise.Ui.main.OneSong;
import com.teltelix.whitenoise.bd.BDHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BDHandlerTest extends AppTest {
    private BDHandler bdHandler;

    @Before
    public void seed() {
        bdHandler = new BDHandler(app());
        bdHandler.addSongs(bdHandler.getSongsList());
    }

    @Test
    public void setAllstopIsplayngBDClearsPlayingAndKeepsTheChecks() {
        // Rows 3 and 30 are checked and 30 is marked playing. Clearing must drop only the playing
        // mark, leaving all 39 rows and the checked ids 3 and 30 in id order.
        bdHandler.updateChekedSong(1, 3);
        bdHandler.updateChekedSong(1, 30);
        bdHandler.updateIplayingSong(1, 30);
        assertEquals(30, bdHandler.getIsplayngBD().getId());
        bdHandler.setAllstopIsplayngBD();
        assertEquals(null, bdHandler.getIsplayngBD());
        assertEquals(39, bdHandler.getAllSongs().size());
        assertEquals(2, bdHandler.getCheckedSongsList().size());
        assertEquals(3, bdHandler.getCheckedSongsList().get(0).getId());
        assertEquals(30, bdHandler.getCheckedSongsList().get(1).getId());
    }

    @Test
    public void onThePlaylistNeighboursSkipUncheckedSoundsAndAnEmptyPlaylistHasNoPrevious() {
        // 1 is the playlist page, as MainActivityTest shows, and there neighbours come only from
        // checked rows.
        MainActivity.fragmentCount = 1;
        // With nothing checked, previous returns an object with id 0 rather than null.
        assertEquals(0, bdHandler.getPreviousIdSong(5).getId());
        bdHandler.updateChekedSong(1, 39);
        // A single checked row is both its own next and its own previous.
        assertEquals(39, bdHandler.getNextIdSong(39).getId());
        assertEquals(39, bdHandler.getPreviousIdSong(39).getId());
        bdHandler.updateChekedSong(1, 2);
        // With 2 and 39 checked, next of 39 wraps to 2 and previous of 2 wraps back to 39.
        assertEquals(2, bdHandler.getNextIdSong(39).getId());
        assertEquals(39, bdHandler.getNextIdSong(2).getId());
        assertEquals(2, bdHandler.getPreviousIdSong(39).getId());
        assertEquals(39, bdHandler.getPreviousIdSong(2).getId());
    }

    @Test
    public void anUnreadableRowReseedsTheTable() {
        SQLiteDatabase db = bdHandler.getWritableDatabase();
        // A text photo_id in row 3 and an extra row with id 40 leave data that no longer reads as
        // expected. The next read must show the restore toast and leave the original 39 rows.
        db.execSQL("UPDATE songs SET photo_id = ? WHERE id = ?", new Object[]{"broken", 3});
        db.execSQL("INSERT INTO songs (id, name) VALUES (?, ?)", new Object[]{40, "extra"});
        db.close();
        bdHandler.getSongById(3);
        assertEquals("The list of sounds was restored", ShadowToast.getTextOfLatestToast());
        assertEquals(39, bdHandler.getAllSongs().size());
        OneSong song = bdHandler.getSongById(3);
        // After the restore, row 3 maps back to its own drawable and raw resource.
        assertEquals(R.drawable.brown, song.getPhotoId());
        assertEquals(R.raw.kori4nevii_v3, song.getMusicId());
    }
}
