/*
 * Shows the app menu as a screen that hands a result code back to the activity that started it.
 * Each button handler sets its own code (60, 70, 80, 91 or 7572) and finishes, leaving the caller
 * to act on it. A public static flag tells other code whether the menu is open.
 */
package com.teltelix.whitenoise.Ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;

public class MenuActivity extends AppCompatActivity {

    public static boolean isActive = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.menu_activity_layout);
    }


    public void onClickedOurApps(View view) {
        setResult(60);
        finish();
    }

    public void onClickRateApp(View view) {
        setResult(70);
        finish();
    }

    public void onClickedInstruction(View view) {
        setResult(80);
        finish();
    }

    public void onClickedExit(View view) {

        setResult(91);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause closes the menu whenever it leaves the foreground, and the caller
        // then gets the default cancelled result.
        isActive = false;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onClickedLang(View view) {
        setResult(7572);
        finish();
    }
}
