/*
 * Confirmation screen for leaving the app. It applies the stored language, shows its layout, then
 * finishes from one of two click handlers: Yes finishes with result 90, and No finishes with the
 * default canceled result, so the caller decides what follows.
 */
package com.teltelix.whitenoise.Ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;

/**
 * Asks whether to leave the app; result 90 tells MainActivity to exit.
 */
public class ExitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and setContentView, so whatever it changes in the base
        // context is already in place when the layout is inflated.
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity_layout);
    }

    /**
     * Click handler with the View parameter a layout onClick needs. MainActivityTest shows that
     * returning 90 makes the main screen clear notifications, stop the sound service and finish.
     */
    public void onClickedYes(View view) {
        setResult(90);
        finish();
    }

    /**
     * No setResult here, so the caller gets the default canceled result and, per MainActivityTest,
     * stays open with its sound still playing.
     */
    public void onClickedNo(View view) {
        finish();
    }
}
