/*
 * Drives the player through the notification's action buttons. press fires the PendingIntent of
 * one action on the notification currently posted under NOTIFY_ID, and playing reads the song id
 * the app stored as current. Each test starts a sound from the first row and runs the started
 * service so the notification exists, then checks the stored id, the row icons and what the shadow
 * SoundPool played. The indexes follow the Previous, Stop, Next order that PlayerTest checks.
 */
package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.teltelix.whitenoise.bd.BDHandler;
import com.teltelix.whitenoise.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationButtonsTest extends AppTest {
    static final int PREVIOUS = 0;
    static final int STOP = 1;
    static final int NEXT = 2;

    /**
     * Presses a button of the notification shown now; each new post cancels the older buttons.
     */
    static void press(int button) throws PendingIntent.CanceledException {
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getNotification(BackgroundSoundService.NOTIFY_ID);
        // The broadcast's receiver runs from the main looper, so idle lets it act before the
        // caller reads the stored id or icons.
        notification.actions[button].actionIntent.send();
        idle();
    }

    static int playing() {
        return MainActivity.readFromSP("BackgroundPlayer", "id of song for player", app());
    }

    @Test
    public void previousAndNextWrapOverAllSoundsAndStopToggles() throws Exception {
        MainActivity activity = startApp();
        row(activity, 0, 0).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        // From id 1 on the all-sounds tab, Previous wraps to the last of the 39 sounds and moves
        // the stop icon from row 0 to row 38.
        press(PREVIOUS);
        assertEquals(39, playing());
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 0, 38)));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 0, 0)));
        // The shadow pool plays a sound only once it is told the load finished; the sound played
        // must then be id 39's resource.
        shadowOf(BackgroundSoundService.soundPool).notifyResourceLoaded(R.raw.night_crickets_in_the_woods, true);
        assertTrue(shadowOf(BackgroundSoundService.soundPool).wasResourcePlayed(R.raw.night_crickets_in_the_woods));
        // Next from 39 wraps to 1, then steps to 2.
        press(NEXT);
        assertEquals(1, playing());
        press(NEXT);
        assertEquals(2, playing());
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 0, 1)));

        // Stop toggles. The first press releases and nulls the pool and shows play on the row; the
        // second builds a new pool that plays id 2's resource and shows stop again.
        press(STOP);
        assertNull(BackgroundSoundService.soundPool);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 0, 1)));
        press(STOP);
        shadowOf(BackgroundSoundService.soundPool).notifyResourceLoaded(R.raw.pink, true);
        assertTrue(shadowOf(BackgroundSoundService.soundPool).wasResourcePlayed(R.raw.pink));
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 0, 1)));
    }

    @Test
    public void onThePlaylistTabPreviousAndNextMoveOnlyAmongCheckedSounds() throws Exception {
        MainActivity activity = startApp();
        row(activity, 0, 0).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        ViewPager pager = activity.findViewById(R.id.fragment_pager_container);
        // On the playlist tab, Previous and Next move only among checked rows.
        pager.setCurrentItem(1);
        idle();
        press(NEXT);
        // With nothing checked, Next only shows a toast, and the current id stays 1.
        assertEquals("Play list is empty", ShadowToast.getTextOfLatestToast());
        assertEquals(1, playing());

        BDHandler bdHandler = new BDHandler(app());
        // Rows are checked straight in the database. The next press already sees them and moves
        // from the unchecked 1 to the first checked id, 5.
        bdHandler.updateChekedSong(1, 5);
        bdHandler.updateChekedSong(1, 10);
        press(NEXT);
        assertEquals(5, playing());
        press(NEXT);
        assertEquals(10, playing());
        // In the playlist list, id 5 sits at position 0 and id 10 at position 1.
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 1, 1)));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 1, 0)));
        // Next from the last checked id wraps to 5, and Previous from 5 wraps back to 10.
        press(NEXT);
        assertEquals(5, playing());
        press(PREVIOUS);
        assertEquals(10, playing());

        press(STOP);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 1, 1)));
    }

    @Test
    public void playPressedBeforeThePlayerEverRanStartsTheStoredSound() {
        MainActivity activity = startApp();
        MainActivity.writeToSP(7, "BackgroundPlayer", "id of song for player", app());
        // No notification has been posted yet, so the broadcast is sent by hand with the
        // notification action and the extra stop. With id 7 stored, it must start the service and
        // mark row 6 (id 7) as playing.
        app().sendBroadcast(new Intent(BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF).putExtra("extra", "stop"));
        idle();
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 0, 6)));
    }
}
