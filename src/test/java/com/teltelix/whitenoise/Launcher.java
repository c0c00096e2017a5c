/*
 * Launches MainActivity as AppTest does and prints to standard output what the first screen holds:
 * any activity opened on top, the tab titles, and each row of the first tab with its number, name
 * and whether its button shows stop or play. It asserts nothing.
 */
package com.teltelix.whitenoise;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

/**
 * Starts the app as its host would (README's start command) and prints what the screen shows.
 */
public class Launcher extends AppTest {

    @Test
    public void start() {
        MainActivity activity = startApp();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity returns null when no activity was started; on a first start it is
        // the language chooser, per MainActivityTest.
        if (opened != null) {
            System.out.println("Opened over the main screen: " + opened.getComponent().getShortClassName());
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        // Going through row() scrolls to each position, so rows beyond the first screenful are
        // bound before their texts and icon are read.
        for (int i = 0; i < list(activity, 0).getAdapter().getItemCount(); i++) {
            View row = row(activity, 0, i);
            System.out.println(((TextView) row.findViewById(R.id.number_of_song)).getText() + ". "
                    + ((TextView) row.findViewById(R.id.name_of_song)).getText()
                    + (icon(row) == R.drawable.ic_stop_black_24dp ? " [stop]" : " [play]"));
        }
    }
}
