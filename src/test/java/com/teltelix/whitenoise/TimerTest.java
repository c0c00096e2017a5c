/*
 * Tests the sleep timer end to end. TimerActivity checks the minutes entered and stores them in
 * preferences; MainActivity turns its timer icon yellow and shows an hours and minutes read-out
 * while BackgroundSoundService counts down. When the count ends, playback stops, a stopped
 * notification is posted, and EndPlayActivity opens either at once or at the next resume. The main
 * looper's clock is moved with idleFor so CountDownTimer ticks and the end fire. Values written to
 * preferences before the start act as an already stored timer or language.
 */
package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltelix.whitenoise.Ui.main.EndPlayActivity;
import com.teltelix.whitenoise.Ui.main.TimerActivity;
import com.teltelix.whitenoise.bd.BDHandler;
import com.teltelix.whitenoise.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TimerTest extends AppTest {

    static int storedTimer() {
        // Read through the service's own helper; the tests show -1 as the value for no timer.
        return BackgroundSoundService.getTimeFromSP(app());
    }

    /**
     * Opens TimerActivity from the main screen's timer button.
     */
    static TimerActivity openTimer(MainActivity activity) {
        activity.findViewById(R.id.timer_image_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents started earlier, such as the language chooser from a first start, are still
        // queued, so they are skipped until TimerActivity's. If none is left, getComponent on null
        // throws.
        while (!intent.getComponent().getClassName().equals(TimerActivity.class.getName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
    }

    static void enter(TimerActivity timer, String minutes) {
        ((EditText) timer.findViewById(R.id.editText_timer_activity)).setText(minutes);
        timer.findViewById(R.id.enter_btn_timer_activity).performClick();
    }

    static String shown(TimerActivity timer) {
        return ((TextView) timer.findViewById(R.id.time_text_view__timer_activity)).getText().toString();
    }

    static int timerIcon(MainActivity activity) {
        // The timer icon is the button's background, not its image, so the resource is read from
        // getBackground.
        return shadowOf(activity.findViewById(R.id.timer_image_button).getBackground()).getCreatedFromResId();
    }

    static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void timerScreenStoresOnlyOneTo9999MinutesAndDeleteTurnsItOff() {
        MainActivity activity = startApp();
        TimerActivity timer = openTimer(activity);
        assertEquals("OFF", shown(timer));
        assertEquals(View.INVISIBLE, timer.findViewById(R.id.timer_minutes_text_view_timer_activity).getVisibility());
        // Empty input and 10000 each show a toast. 0 neither finishes nor stores, so -1 stays;
        // 9999 is accepted and finishes the screen.
        enter(timer, "");
        assertEquals("Enter the time in minutes", ShadowToast.getTextOfLatestToast());
        enter(timer, "10000");
        assertEquals("The time must be less than 10000 minutes", ShadowToast.getTextOfLatestToast());
        enter(timer, "0");
        assertFalse(timer.isFinishing());
        assertEquals(-1, storedTimer());
        enter(timer, "9999");
        assertTrue(timer.isFinishing());
        assertEquals(9999, storedTimer());

        timer = openTimer(activity);
        // With a time stored, the screen shows the number and makes the minutes label visible;
        // with none, it shows OFF and hides the label.
        assertEquals("9999", shown(timer));
        assertEquals(View.VISIBLE, timer.findViewById(R.id.timer_minutes_text_view_timer_activity).getVisibility());
        // The read-out is set to 1 only so that Delete can be seen clearing it to an empty string.
        MainActivity.textViewTimerHour.setText("1");
        timer.findViewById(R.id.delete_btn_timer_activity).performClick();
        assertEquals(-1, storedTimer());
        assertEquals("Timer is off", ShadowToast.getTextOfLatestToast());
        assertEquals("", MainActivity.textViewTimerHour.getText().toString());
        assertTrue(timer.isFinishing());
    }

    @Test
    public void timerIconIsYellowWhileATimeIsSetAndTheReadOutCountsDown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(R.drawable.ic_av_timer_black_24dp, timerIcon(activity));
        enter(openTimer(activity), "125");
        // Resuming makes the main screen read the newly stored time, and after that the icon is
        // yellow.
        controller.pause().resume();
        assertEquals(R.drawable.ic_av_timer_yellow_24dp, timerIcon(activity));

        row(activity, 0, 0).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        // After 30 seconds of a 125-minute countdown the read-out is 2 hours and 05 minutes, with
        // the minutes padded to two digits.
        idleFor(Duration.ofSeconds(30));
        assertEquals("2", MainActivity.textViewTimerHour.getText().toString());
        assertEquals("05", MainActivity.textViewTimerMinutes.getText().toString());
        int colon = MainActivity.textViewTimerDvoeto4ie.getCurrentTextColor();
        idleFor(Duration.ofSeconds(1));
        int colonNextSecond = MainActivity.textViewTimerDvoeto4ie.getCurrentTextColor();
        // The colon blinks: over two successive seconds one color is transparent and the other
        // yellow_timer, and comparing sums makes the check pass whichever came first.
        assertEquals(Color.TRANSPARENT + activity.getResources().getColor(R.color.yellow_timer), colon + colonNextSecond);

        // Entering 3 while counting must replace the running CountDownTimer with a new one and
        // restart the read-out at 0 and 03.
        CountDownTimer countDown = BackgroundSoundService.countDownTimer;
        enter(openTimer(activity), "3");
        assertNotSame(countDown, BackgroundSoundService.countDownTimer);
        idleFor(Duration.ofSeconds(30));
        assertEquals("0", MainActivity.textViewTimerHour.getText().toString());
        assertEquals("03", MainActivity.textViewTimerMinutes.getText().toString());
    }

    @Test
    public void countdownEndInFrontStopsEverythingAndTheEndScreenCloses() {
        // English (position 1) is stored so no chooser opens, together with a 1-minute timer.
        MainActivity.writeToSP(1, "Background", "langSetting", app());
        MainActivity.writeToSP(1, "BackgroundPlayer", "timer", app());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        row(activity, 0, 3).findViewById(R.id.play_one_song_btn).performClick();
        ServiceController<BackgroundSoundService> service = runStartedService();
        // One minute ends the countdown while the screen is in front: no row is marked playing,
        // the service is stopped, and once the service is destroyed the notification under
        // NOTIFY_ID reads Player was stopped.
        idleFor(Duration.ofMinutes(1));
        assertNull(new BDHandler(app()).getIsplayngBD());
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getNotification(BackgroundSoundService.NOTIFY_ID);
        assertEquals("Player was stopped", notification.extras.getString(Notification.EXTRA_TITLE));

        Intent endPlayIntent = shadowOf(app()).getNextStartedActivity();
        assertEquals(EndPlayActivity.class.getName(), endPlayIntent.getComponent().getClassName());
        controller.pause();
        // A row is marked playing while the main screen is paused; the end screen's button must
        // leave no row marked playing and finish.
        new BDHandler(app()).updateIplayingSong(1, 5);
        EndPlayActivity endPlay = Robolectric.buildActivity(EndPlayActivity.class, endPlayIntent).setup().get();
        endPlay.findViewById(R.id.button__end_play).performClick();
        assertNull(new BDHandler(app()).getIsplayngBD());
        assertTrue(endPlay.isFinishing());
        // On resume, both row 3 (id 4, played before the end) and row 4 (id 5, marked while
        // paused) show play.
        controller.resume();
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 0, 3)));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, icon(row(activity, 0, 4)));
    }

    @Test
    public void countdownEndInTheBackgroundOpensTheEndScreenOnceAtTheNextResume() {
        MainActivity.writeToSP(1, "BackgroundPlayer", "timer", app());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        row(activity, 0, 3).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        // Paused before the end, so the end screen waits: nothing starts during the minute,
        // EndPlayActivity starts at the next resume, and a later pause and resume start nothing
        // more.
        controller.pause();
        shadowOf(activity).clearNextStartedActivities();
        idleFor(Duration.ofMinutes(1));
        assertNull(shadowOf(app()).getNextStartedActivity());
        controller.resume();
        assertEquals(EndPlayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCallPausesTheSoundAndTheCountdownGoesOnWithTheTimeLeft() {
        MainActivity.writeToSP(3, "BackgroundPlayer", "timer", app());
        MainActivity activity = startApp();
        row(activity, 0, 0).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        AudioManager audioManager = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // Trace: a 3-minute timer and 2 minutes played, then a transient loss and a regain stand
        // in for a call. One more minute must reach the end and set the alarm flag, so the
        // countdown went on with the 1 minute left instead of starting over at 3.
        idleFor(Duration.ofMinutes(2));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(BackgroundSoundService.soundPool);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertNotNull(BackgroundSoundService.soundPool);
        idleFor(Duration.ofMinutes(1));
        assertEquals(1, MainActivity.readFromSP("BackgroundPlayer", "stopped playing by alarm", app()));
    }
}
