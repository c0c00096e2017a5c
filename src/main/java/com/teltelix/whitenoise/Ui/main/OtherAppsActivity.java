/*
 * Screen pointing to the maker's other apps: after the stored language is applied, its one click
 * handler sends an implicit ACTION_VIEW intent with a store search URI.
 */
package com.teltelix.whitenoise.Ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;

public class OtherAppsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_apps_activity_layout);
    }

    /**
     * opens the store's search for the maker's apps
     **/
    public void onClickedStore(View view) {
        // The intent is implicit. If no installed app handles the market scheme, startActivity
        // throws ActivityNotFoundException, a RuntimeException, which is printed and swallowed so
        // this screen stays open.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:teltelix"));
            startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
