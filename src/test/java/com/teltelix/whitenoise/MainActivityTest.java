/*
 * Exercises MainActivity's screen-level flows under Robolectric: the first start, the language
 * chooser and the recreation it causes, the menu, the exit confirmation, the double back press,
 * and the ad counter on page changes. Robolectric does not run screens started for a result, so
 * open builds the started screen from the recorded intent and returnResult passes its result code
 * back to MainActivity, as the system would. Expected texts are English from the default
 * resources, except where a test picks Russian or sets qualifiers.
 */
package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.teltelix.whitenoise.Ui.main.ExitActivity;
import com.teltelix.whitenoise.Ui.main.InstructionActivity;
import com.teltelix.whitenoise.Ui.main.MenuActivity;
import com.teltelix.whitenoise.Ui.main.OtherAppsActivity;
import com.teltelix.whitenoise.Ui.main.SetLocaleActivity;
import com.teltelix.whitenoise.bd.BDHandler;
import com.teltelix.whitenoise.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

public class MainActivityTest extends AppTest {

    @Test
    public void firstStartShowsTabsSoundsBannerAndLanguageChooser() {
        MainActivity activity = startApp();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Two tabs with English titles; 39 is the size of the seeded sound list, and the last row,
        // at position 38, is labelled 39.
        assertEquals(2, tabs.getTabCount());
        assertEquals("All sounds", tabs.getTabAt(0).getText());
        assertEquals("Playlist", tabs.getTabAt(1).getText());
        assertEquals(39, list(activity, 0).getAdapter().getItemCount());
        assertEquals("39", ((TextView) row(activity, 0, 38).findViewById(R.id.number_of_song)).getText());
        FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
        // The banner container's first child must already be the ad view after setup.
        assertTrue(adContainer.getChildAt(0) instanceof AdManagerAdView);
        // With no language stored yet, the first start opens SetLocaleActivity over the main
        // screen.
        assertEquals(SetLocaleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the screen that the activity started for a result, as the host would.
     */
    static <T extends Activity> ActivityController<T> open(Activity activity, Class<T> screen) {
        // Takes the oldest startActivityForResult call not yet read and fails if it was for
        // another screen; started.intent carries the component the app asked for.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup();
    }

    static void returnResult(Activity activity, Activity screen) {
        // receiveResult matches the pending request by its intent and delivers the screen's result
        // code with no data; idle then runs what the main screen posts in reply, here including
        // its recreation.
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), null);
        idle();
    }

    @Test
    public void choosingALanguageStoresItEmptiesTheSongsAndRecreatesTheMainScreenInIt() {
        // The controller is kept so that controller.get() can be read again after the result, to
        // reach the recreated screen.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        SetLocaleActivity chooser = open(controller.get(), SetLocaleActivity.class).get();
        Spinner spinner = chooser.findViewById(R.id.spinner_langs);
        // Two languages, Russian at position 0 and English at 1. With default device settings
        // English is preselected, and its view carries the UK flag that LangAdapterForSpinner
        // sets.
        assertEquals(2, spinner.getCount());
        assertEquals("Русский", spinner.getItemAtPosition(0).toString());
        assertEquals("English", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals(R.drawable.ic_flag_uk, shadowOf(((TextView) spinner.getSelectedView())
                .getCompoundDrawables()[0]).getCreatedFromResId());
        spinner.setSelection(0);
        idle();
        chooser.findViewById(R.id.button).performClick();
        // Picking position 0 stores it under Background/langSetting and empties the songs table,
        // so the last check finds the rows refilled in Russian. The chooser finishes with result
        // code 7571.
        assertEquals(0, MainActivity.readFromSP("Background", "langSetting", app()));
        assertEquals(0, new BDHandler(app()).getAllSongs().size());
        assertEquals(7571, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());

        // Cleared as AppTest does before a start, because the recreated MainActivity runs onCreate
        // again.
        MainActivity.isReceirverRegistered = false;
        returnResult(controller.get(), chooser);
        MainActivity recreated = controller.get();
        TabLayout tabs = recreated.findViewById(R.id.tabs);
        assertEquals("Все звуки", tabs.getTabAt(0).getText());
        assertEquals("Плейлист", tabs.getTabAt(1).getText());
        // The trailing space comes from joining the name with an empty second name, the same label
        // format SongsListTest checks.
        assertEquals("Белый шум ", ((TextView) row(recreated, 0, 0).findViewById(R.id.name_of_song)).getText().toString());
    }

    @Test
    @Config(qualifiers = "fr")
    public void inAnotherDeviceLanguageTheChooserShowsAndStoresEnglish() {
        SetLocaleActivity chooser = open(startApp(), SetLocaleActivity.class).get();
        assertEquals(1, ((Spinner) chooser.findViewById(R.id.spinner_langs)).getSelectedItemPosition());
        assertEquals(1, MainActivity.readFromSP("Background", "langSetting", app()));
    }

    @Test
    public void eachMenuItemOpensWhatTheMainScreenMapsItTo() {
        MainActivity activity = startApp();
        shadowOf(activity).clearNextStartedActivities();
        // Menu items and what each should open, paired by index. rate_app opens an implicit
        // ACTION_VIEW to the store page for this package, so it is matched by action and data
        // instead of by component.
        int[] items = {R.string.other_apps, R.string.rate_app, R.string.instruction, R.string.language, R.string.exit};
        String[] opened = {OtherAppsActivity.class.getName(), Intent.ACTION_VIEW, InstructionActivity.class.getName(),
                SetLocaleActivity.class.getName(), ExitActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            // Each pass opens a fresh MenuActivity for a result, picks one item, and sends the
            // menu's result back to the main screen.
            clickButtonWithText(activity, "Menu");
            ActivityController<MenuActivity> menu = open(activity, MenuActivity.class);
            clickButtonWithText(menu.get(), menu.get().getString(items[i]));
            // Picking an item finishes the menu. Since returnResult passes no data, the choice
            // reaches the main screen only through the result code.
            assertTrue(menu.get().isFinishing());
            returnResult(activity, menu.get());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Only the store intent here lacks a component; the other four name the activity
            // class.
            if (intent.getComponent() == null) {
                assertEquals(opened[i], intent.getAction());
                assertEquals("market://details?id=com.teltelix.whitenoise", intent.getDataString());
            } else {
                assertEquals(opened[i], intent.getComponent().getClassName());
            }
        }
        clickButtonWithText(activity, "Menu");
        ActivityController<MenuActivity> menu = open(activity, MenuActivity.class);
        // Leaving the menu without a choice, by pausing it, also finishes it.
        menu.pause();
        assertTrue(menu.get().isFinishing());
    }

    static void clickButtonWithText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, and the first
        // match is clicked, so the text must pick out the intended view; no match throws
        // IndexOutOfBoundsException.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void confirmingTheExitScreenStopsEverythingAndFinishes() throws ReflectiveOperationException {
        // A 5-minute timer is stored before start, so a countdown runs while the sound plays;
        // after Yes it must not fire.
        MainActivity.writeToSP(5, "BackgroundPlayer", "timer", app());
        MainActivity activity = startApp();
        row(activity, 0, 0).findViewById(R.id.play_one_song_btn).performClick();
        runStartedService();
        shadowOf(activity).clearNextStartedActivities();
        // The first back press opens ExitActivity for a result instead of finishing.
        activity.onBackPressed();
        ActivityController<ExitActivity> exit = open(activity, ExitActivity.class);
        clickButtonWithText(exit.get(), "No");
        assertTrue(exit.get().isFinishing());
        // No returns the default result, which leaves the activity open and the sound pool alive.
        returnResult(activity, exit.get());
        assertFalse(activity.isFinishing());
        assertTrue(BackgroundSoundService.soundPool != null);

        // Without clearing the stored press time, this second press would fall within two seconds
        // of the first and finish the activity directly.
        forgetLastBackPress();
        activity.onBackPressed();
        exit = open(activity, ExitActivity.class);
        clickButtonWithText(exit.get(), "Yes");
        assertEquals(90, shadowOf(exit.get()).getResultCode());
        // Result 90 must cancel all notifications, stop BackgroundSoundService, write 1 to
        // BackgroundPlayer/forExitApp and finish the activity.
        returnResult(activity, exit.get());
        NotificationManager notificationManager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notificationManager).getAllNotifications().size());
        assertEquals(BackgroundSoundService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, MainActivity.readFromSP("BackgroundPlayer", "forExitApp", app()));
        assertTrue(activity.isFinishing());
        // Six minutes of looper time covers the five-minute timer; the flag staying 0 shows the
        // countdown was cancelled by the exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(0, MainActivity.readFromSP("BackgroundPlayer", "stopped playing by alarm", app()));
    }

    @Test
    public void aSecondBackWithinTwoSecondsGoesBackAtOnce() {
        MainActivity activity = startApp();
        // The first press alone does not finish; a second press within two seconds does.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyFourthPageChangeFromTheFifthAsksForAnAdAndShownPagesRefresh() {
        MainActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.fragment_pager_container);
        BDHandler bdHandler = new BDHandler(app());
        // Expected watchAd after each of nine changes: it counts 1 to 4, and then the fifth and
        // ninth changes bring it back to 1, the points where an ad is asked for.
        int[] watchAdAfterChange = {1, 2, 3, 4, 1, 2, 3, 4, 1};
        for (int change = 0; change < watchAdAfterChange.length; change++) {
            // Alternates tabs, so change 0 goes to page 1, change 1 to page 0 and so on; every
            // setCurrentItem really moves the page.
            int page = (change + 1) % 2;
            // Before each change one more id is checked and marked playing straight in the
            // database. The shown page must reload: the playlist then lists change+1 rows, and on
            // either tab the row at position change is id change+1 with the stop icon.
            bdHandler.updateChekedSong(1, change + 1);
            bdHandler.updateIplayingSong(1, change + 1);
            pager.setCurrentItem(page);
            idle();
            assertEquals(watchAdAfterChange[change], MainActivity.watchAd);
            assertEquals(page, MainActivity.fragmentCount);
            assertEquals(page == 0 ? 39 : change + 1, list(activity, page).getAdapter().getItemCount());
            assertEquals(R.drawable.ic_stop_black_24dp, icon(row(activity, page, change)));
        }
    }
}
