/*
 * Edits a timer value stored as int "timer" in the BackgroundPlayer preferences. On open and on
 * resume it shows the stored value, or OFF. Enter accepts 1 to 9999 and stores it. If the
 * background service is running, it also cancels the current countdown, clears MainActivity's
 * timer text and starts a new timer with that value. Delete stores -1, clears that text, cancels a
 * running countdown and closes. The screen also closes itself whenever it is paused.
 */
package com.teltelix.whitenoise.Ui.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.services.BackgroundSoundService;

public class TimerActivity extends AppCompatActivity {



    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    private EditText inputTime;
    private TextView viewTextMinutes;
    private TextView viewTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_activity_layout);

        viewTime = findViewById(R.id.time_text_view__timer_activity);
        inputTime = findViewById(R.id.editText_timer_activity);
        final Button enterButton = findViewById(R.id.enter_btn_timer_activity);
        Button deleteButton = findViewById(R.id.delete_btn_timer_activity);
        viewTextMinutes = findViewById(R.id.timer_minutes_text_view_timer_activity);
        // Fills the display before the handlers are wired; onResume refreshes it again.
        getTimer();

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String input = inputTime.getText().toString();
                // Empty input only shows a toast. Zero or a negative number matches no branch, so
                // the click does nothing. Non-numeric text makes parseLong throw
                // NumberFormatException.
                if (input.length() < 1)
                    Toast.makeText(getBaseContext(),R.string.toast_text_if_empty_edittext,
                            Toast.LENGTH_SHORT).show();


                else if (((Long.parseLong(input)>0) & (Long.parseLong(input)<10000))) {



                    preferences = getApplicationContext().getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
                    editor = preferences.edit();
                    // Parsed again as an int; any value that passed the 1 to 9999 check fits.
                    editor.putInt("timer", Integer.parseInt(inputTime.getText().toString()));
                    editor.apply();

                    /* if services in working and timer's activity have been open, after change timer need
                    create new timer and he would start with new parameters*/
                    if (BackgroundSoundService.runPlayerServaice){
                        // A null countdown means none is running, so only the new timer is
                        // created.
                        if(BackgroundSoundService.countDownTimer != null){
                            BackgroundSoundService.countDownTimer.cancel();
                            MainActivity.textViewTimerHour.setText("");
                            MainActivity.textViewTimerMinutes.setText("");
                            MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                        }
                        // Runs whether or not an old countdown existed, so a valid entry made
                        // during playback restarts timing from the new value.
                        BackgroundSoundService.createTimer(getApplicationContext()
                                ,Integer.parseInt(inputTime.getText().toString()));
                    }

                    TimerActivity.this.finish();

                }

                else if(Long.parseLong(input)>=10000){
                    // Values of 10000 or more only show this toast, and the screen stays open for
                    // another try.
                    Toast.makeText(getBaseContext(),R.string.toast_text_if_time_not_less_10000
                            ,Toast.LENGTH_SHORT).show();
                }


            }

        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = getApplicationContext().getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
                editor = preferences.edit();
                // -1 is one of the two values that getTimer displays as OFF.
                editor.putInt("timer", -1);
                editor.apply();
                // Unlike enter, delete clears MainActivity's timer text even when the service is
                // not running.
                MainActivity.textViewTimerHour.setText("");
                MainActivity.textViewTimerMinutes.setText("");
                MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                if (BackgroundSoundService.runPlayerServaice){
                    if(BackgroundSoundService.countDownTimer != null){
                        BackgroundSoundService.countDownTimer.cancel();
                    }
                }

                // finish() only schedules the close, so the toast below is still shown.
                TimerActivity.this.finish();
                Toast.makeText(getBaseContext(),R.string.toast_text_timer_off,
                        Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * 0 and -1 (also the default when unset) show OFF and hide the minutes label. Positive values
     * show the number. Other negative values leave both views unchanged.
     */
    private void getTimer() {
        SharedPreferences sPrefTimer = getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
        int timer = sPrefTimer.getInt("timer", -1);
        if( (timer == 0) | (timer == -1) ) {
            viewTime.setText("OFF");
            viewTextMinutes.setVisibility(View.INVISIBLE);
        }
        else if(timer > 0 ){
            viewTime.setText(String.valueOf(timer));
            viewTextMinutes.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        getTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means this screen never stays behind when another screen or app comes
        // to the front.
        finish();
    }

}
