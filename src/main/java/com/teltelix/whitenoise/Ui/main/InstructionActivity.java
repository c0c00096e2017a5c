/*
 * Static instruction screen with no handlers or state: it applies the stored language to the base
 * context before super.onCreate and then inflates the instruction layout.
 */
package com.teltelix.whitenoise.Ui.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;

public class InstructionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_activity_layout);
    }
}
