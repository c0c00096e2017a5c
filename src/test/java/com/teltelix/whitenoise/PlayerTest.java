/*
 * Checks a list row's play button and the service's audio focus handling. Tapping play stores the
 * row's song id, swaps its icon and starts BackgroundSoundService, which loops the sound in a
 * SoundPool and posts an ongoing foreground notification with three actions. Tapping the same row
 * again or another row stops the service; a transient focus loss releases the pool, and regaining
 * focus plays the same sound again.
 */
package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import com.teltelix.whitenoise.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSoundPool;

public class PlayerTest extends AppTest {

    @Test
    public void playButtonStartsServiceThatLoopsTheRowsSoundAndTappingAgainStops() {
        MainActivity activity = startApp();
        row(activity, 0, 2).findViewById(R.id.play_one_song_btn).performClick();
        // Row position 2 is song id 3, and it is stored before the service is run.
        assertEquals(3, MainActivity.readFromSP("BackgroundPlayer", "id of song for player", activity));
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 0, 2)));
        ServiceController<BackgroundSoundService> service = runStartedService();
        ShadowSoundPool pool = shadowOf(BackgroundSoundService.soundPool);
        // The shadow pool plays only after a load is reported complete; loop -1 is SoundPool's
        // value for repeating without end.
        pool.notifyResourceLoaded(R.raw.kori4nevii_v3, true);
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.kori4nevii_v3).get(0).loop);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The title is the song's name and second name joined by a space, the second one empty
        // here.
        assertEquals("Brown noise ", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Previous", notification.actions[0].title);
        assertEquals("Stop", notification.actions[1].title);
        assertEquals("Next", notification.actions[2].title);

        // A second tap on the playing row stops the service instead of restarting it.
        row(activity, 0, 2).findViewById(R.id.play_one_song_btn).performClick();
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 0, 2)));
    }

    @Test
    public void tappingAnotherRowSwitchesTheSound() {
        MainActivity activity = startApp();
        row(activity, 0, 2).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        // Tapping another row while one plays stops the service; the new id 6 is stored, and only
        // the new row shows stop.
        row(activity, 0, 5).findViewById(R.id.play_one_song_btn).performClick();
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 0, 2)));
        assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, 0, 5)));
        assertEquals(6, MainActivity.readFromSP("BackgroundPlayer", "id of song for player", activity));
    }

    @Test
    public void transientFocusLossReleasesThePoolAndRegainPlaysTheSameSound() {
        MainActivity activity = startApp();
        row(activity, 0, 0).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        AudioManager audioManager = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The service must have requested focus when it started; the listener from that request is
        // then called by hand, standing in for the system.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audioManager).getLastAudioFocusRequest()
                .audioFocusRequest.getOnAudioFocusChangeListener();
        // A transient loss releases and nulls the pool; gain then creates a new pool that plays id
        // 1's resource again.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(BackgroundSoundService.soundPool);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        ShadowSoundPool pool = shadowOf(BackgroundSoundService.soundPool);
        pool.notifyResourceLoaded(R.raw.white, true);
        assertTrue(pool.wasResourcePlayed(R.raw.white));
    }
}
