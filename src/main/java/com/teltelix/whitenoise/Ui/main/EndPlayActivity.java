/*
 * Shows the end-of-playback screen. On creation it applies the app language, then writes 1 under
 * key onStopPlayer in the private preferences file of the same name. Its exit button resets the
 * playing state through the database helper and closes the screen.
 */
package com.teltelix.whitenoise.Ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.bd.BDHandler;

public class EndPlayActivity extends AppCompatActivity {

    private BDHandler bdHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any locale change it makes is already
        // in place when the layout inflates.
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        bdHandler = new BDHandler(getBaseContext());
        setContentView(R.layout.end_play_layout);
        SharedPreferences sharedPreferences ;
        sharedPreferences = getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        // The flag is written as soon as the screen is created, not when exit is pressed; apply()
        // stores it asynchronously.
        editor.putInt("onStopPlayer",1);
        editor.apply();
        Button exitApp = findViewById(R.id.button__end_play);
        exitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database update comes before finish, so the stored state is changed even
                // though the screen then closes.
                bdHandler.setAllstopIsplayngBD();
                EndPlayActivity.this.finish();
            }
        });



    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
