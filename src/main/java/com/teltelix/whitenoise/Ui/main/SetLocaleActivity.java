/*
 * Lets the user choose between Russian and English. On creation it reads the stored language
 * setting and fills a spinner with two entries, Russian at position 0 and English at 1. It
 * preselects the entry that matches the current locale, and stores that position if the setting
 * read was -5. Confirming writes 0 or 1 to preferences, deletes all database data, returns result
 * 7571 and closes. A static helper applies a language code to a Context, and each selection
 * restyles the selected spinner text by screen density.
 */
package com.teltelix.whitenoise.Ui.main;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.bd.BDHandler;

import java.util.ArrayList;
import java.util.Locale;

public class SetLocaleActivity extends AppCompatActivity {


    private Spinner spinner ;
    private Button button;

    /**
     * Static, so it holds the value read by the latest onCreate; only -5 causes the detected
     * position to be stored below.
     */
    private static int  stateFromSP ;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        // Read before the spinner is set up so that the check further down can decide whether to
        // store a first value.
        SetLocaleActivity.stateFromSP = MainActivity.readFromSP("Background", "langSetting", getBaseContext());
        setContentView(R.layout.locale_activity_layout);
        spinner = findViewById(R.id.spinner_langs);
        button = findViewById(R.id.button);

        LangAdapterForSpinner langAdapterForSpinner = new LangAdapterForSpinner(SetLocaleActivity.this
                , R.layout.support_simple_spinner_dropdown_item , languageList());
        spinner.setAdapter(langAdapterForSpinner);

        /*
        if locale now in russian set default item in spinner 'russian'
        0 is positionItem in spinner that will be choose by default
        */
        Locale locale = getCurrentLocale(getBaseContext());
        int position;
        // getDisplayLanguage names the language in the default locale, so both English and Russian
        // spellings are tested; for example, a Russian locale shown in English gives "russian" and
        // selects 0. Any other language falls back to English at 1.
        if(locale.getDisplayLanguage().toLowerCase().equals("english") || locale.getDisplayLanguage().toLowerCase().equals("английский")){
            position = 1;
            spinner.setSelection(1,true);
        }
        else if (locale.getDisplayLanguage().toLowerCase().equals("русский") || locale.getDisplayLanguage().toLowerCase().equals("russian")){
            position = 0;
            spinner.setSelection(0,true);
        }
        else {
            position = 1;
            spinner.setSelection(1,true);
        }

        // The stored value is the spinner position, which is also the code setLangSetting writes:
        // 0 for Russian, 1 for English.
        if(stateFromSP == -5)
            MainActivity.writeToSP(position ,"Background", "langSetting", getBaseContext() );

        // The selection listener is registered only after the first selection, so the first
        // styling is applied directly here.
        changeSpinnerView();


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                changeSpinnerView();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The setting is saved before the database is cleared and result 7571 goes back to
                // the caller.
                setLangSetting();

                BDHandler bdHandler = new BDHandler(getBaseContext());
                bdHandler.deleteAll();
                setResult(7571);
                finish();

            }
        });


    }


    /**
     * Maps the selected item's label to the stored code: only a label that lowercases to "english"
     * gives 1, and any other label gives 0. The label comes from R.string.word_english in the
     * current language.
     */
    private void setLangSetting() {
        String selectedLang ;
        selectedLang = spinner.getSelectedItem().toString().toLowerCase();

        int langSet = 0;
        if (selectedLang.equals("english")) langSet = 1;

        MainActivity.writeToSP(langSet , "Background", "langSetting", getBaseContext() );
    }


    /**
     * An empty code returns with no change. The default locale of the whole process changes too.
     */
    public static void changeLang(String lang, Context context) {
        if (lang.equalsIgnoreCase("")) return;
        // Built from a bare language code such as "en", with no country part.
        Locale locale = new Locale(lang);

        Locale.setDefault(locale);
        // A fresh Configuration that carries only this locale is applied to the context's
        // resources with their current display metrics.
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }


    /**
     * The order fixes the spinner positions, Russian 0 and English 1, which are the same numbers
     * stored as the language setting.
     */
    private ArrayList<CountryInfo> languageList(){
        ArrayList<CountryInfo> list = new ArrayList<>();
        list.add(new CountryInfo(getApplicationContext().getString(R.string.word_russian), R.drawable.ic_flag_russian));
        list.add(new CountryInfo(getApplicationContext().getString(R.string.word_english), R.drawable.ic_flag_uk));
        return list;
    }

    /**
     * On API 24 and up it takes the first entry of the locale list; older versions read the single
     * locale field.
     */
    private Locale getCurrentLocale(Context context){
        Locale currentLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentLocale = context.getResources().getConfiguration().getLocales().get(0);
        } else{
            currentLocale = context.getResources().getConfiguration().locale;
        }
        return currentLocale;
    }


    /**
     * Restyles the selected view by density bucket. Density 4.0 and above gives 25sp, 3.0 to 3.99
     * gives 27, 2.0 to 2.99 gives 25, 1.5 to 1.99 gives 24, and 1.0 to 1.49 gives 15. Below 1.0
     * nothing changes.
     */
    private void changeSpinnerView() {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        double pixel = metrics.density;


        if(pixel >= 4.0){
            ((TextView) spinner.getSelectedView()).setTextColor(Color.BLACK);
            ((TextView) spinner.getSelectedView()).setTextSize(25);
            ((TextView) spinner.getSelectedView()).setGravity(Gravity.CENTER);
        }
        else if(pixel >= 3.0 && pixel < 4.0){
            ((TextView) spinner.getSelectedView()).setTextColor(Color.BLACK);
            ((TextView) spinner.getSelectedView()).setTextSize(27);
            ((TextView) spinner.getSelectedView()).setGravity(Gravity.CENTER);
        }
        else if(pixel >= 2.0) {
            ((TextView) spinner.getSelectedView()).setTextColor(Color.BLACK);
            ((TextView) spinner.getSelectedView()).setTextSize(25);
            ((TextView) spinner.getSelectedView()).setGravity(Gravity.CENTER);

        }
        else if(pixel >= 1.5 && pixel < 2.0){
            ((TextView) spinner.getSelectedView()).setTextColor(Color.BLACK);
            ((TextView) spinner.getSelectedView()).setTextSize(24);
            ((TextView) spinner.getSelectedView()).setGravity(Gravity.CENTER);

        }
        else if( pixel >= 1 && pixel < 1.5){
            ((TextView) spinner.getSelectedView()).setTextColor(Color.BLACK);
            ((TextView) spinner.getSelectedView()).setTextSize(15);
            ((TextView) spinner.getSelectedView()).setGravity(Gravity.CENTER);

        }


    }


    /**
     * Opens the spinner's dropdown when another view is clicked.
     */
    public void onClicKSpinner_box(View view) {

            spinner.performClick();

    }

    @Override
    protected void onPause() {

        // Cleared on pause rather than on destroy, so the flag turns false as soon as this screen
        // leaves the foreground.
        MainActivity.langActivityIsOpen = false;

        super.onPause();
    }
}
