/*
 * Base class for the Robolectric tests. Before each test it resets static fields of MainActivity
 * and BackgroundSoundService. It also supplies helpers that launch MainActivity, drain the main
 * looper, reach a tab's list and a bound row, read a row's play or stop icon, and run the sound
 * service the app asked to start. Most helpers end with idle, so posted work such as fragment
 * setup, list layout or broadcast handling has run before a test asserts. Because JUnit runs a
 * superclass @Before before a subclass one, subclasses may seed data knowing this reset has
 * already happened.
 */
package com.teltelix.whitenoise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.whitenoise.services.BackgroundSoundService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Starts the app as its host does; the app's static state outlives a test, so it is reset first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetStatics() throws ReflectiveOperationException {
        // Otherwise a back press in one test could land inside the window started by a press in an
        // earlier test and finish the activity at once.
        forgetLastBackPress();
        // Tests that start MainActivity a second time set this to false again before that start.
        MainActivity.isReceirverRegistered = false;
        BackgroundSoundService.runPlayerServaice = false;
        BackgroundSoundService.isNotifShowed = false;
        // Null pool, song and timer mean no sound and no countdown carry over; several tests
        // assert on soundPool being null or not null.
        BackgroundSoundService.soundPool = null;
        BackgroundSoundService.oneSong = null;
        BackgroundSoundService.countDownTimer = null;
    }

    static MainActivity startApp() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start, resume and visible; the launcher intent matches how the home
        // screen starts the app.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Robolectric's paused main looper does not run posted messages on its own; this runs
        // every message that is due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView list(MainActivity activity, int page) {
        // page indexes the fragment manager's list, so this relies on the fragments being added in
        // tab order (0 all sounds, 1 playlist) and already having views.
        return activity.getSupportFragmentManager().getFragments().get(page).getView()
                .findViewById(R.id.first_fragment__recycler_view);
    }

    static View row(MainActivity activity, int page, int position) {
        RecyclerView list = list(activity, page);
        // A RecyclerView binds only rows it has laid out, so the list is scrolled and idled first;
        // otherwise findViewHolderForAdapterPosition could return null for a far row such as the
        // 39th.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the service from the intent the app started, as the host would.
     */
    static ServiceController<BackgroundSoundService> runStartedService() {
        // Pops the oldest intent recorded by startService or startForegroundService.
        // startCommand(0, 1) then delivers flags 0 and start id 1, as for a first start.
        Intent started = shadowOf(app()).getNextStartedService();
        return Robolectric.buildService(BackgroundSoundService.class, started).create().startCommand(0, 1);
    }

    static int icon(View row) {
        ImageButton button = row.findViewById(R.id.play_one_song_btn);
        // Gives the drawable resource id the play button's current image was created from, so
        // tests can compare it with the stop and play icons.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * The two-second window of MainActivity's back press runs on the real clock.
     */
    static void forgetLastBackPress() throws ReflectiveOperationException {
        // The field is private and static, so it is reached by reflection and set on a null
        // receiver; 0 puts the last press far before the current time.
        Field backPressed = MainActivity.class.getDeclaredField("back_pressed");
        backPressed.setAccessible(true);
        backPressed.setLong(null, 0);
    }
}
