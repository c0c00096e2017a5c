package com.teltelix.whitenoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.teltelix.whitenoise.Ui.main.SetLocaleActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void firstStartShowsTabsSoundsBannerAndLanguageChooser() {
        MainActivity activity = startApp();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All sounds", tabs.getTabAt(0).getText());
        assertEquals("Playlist", tabs.getTabAt(1).getText());
        assertEquals(39, list(activity, 0).getAdapter().getItemCount());
        assertEquals("39", ((TextView) row(activity, 0, 38).findViewById(R.id.number_of_song)).getText());
        FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
        assertTrue(adContainer.getChildAt(0) instanceof AdManagerAdView);
        assertEquals(SetLocaleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
