/*
 * Main screen: a tabbed ViewPager of fragments, a sleep-timer button and a banner ad, tied to
 * BackgroundSoundService through static fields and SharedPreferences. onCreate applies the saved
 * language before super.onCreate, registers the notification-button receiver once, and starts ad
 * setup whose callback attaches and loads the banner. Lifecycle methods keep the int
 * "BackgroundPlayer" in the "BackgroundPlayer" file at 1 while paused and 0 while resumed, and
 * both interstitial loaders read it to decide whether to show. Result codes from the menu, exit
 * and language screens go through onActivityResult, where the exit path stops sound, shows an exit
 * interstitial and then finishes. Static helpers read and write int preferences, using -5 as the
 * "missing" value.
 */
package com.teltelix.whitenoise;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teltelix.whitenoise.Ui.main.EndPlayActivity;
import com.teltelix.whitenoise.Ui.main.ExitActivity;
import com.teltelix.whitenoise.Ui.main.InstructionActivity;
import com.teltelix.whitenoise.Ui.main.MenuActivity;
import com.teltelix.whitenoise.Ui.main.OtherAppsActivity;
import com.teltelix.whitenoise.Ui.main.SetLocaleActivity;
import com.teltelix.whitenoise.Ui.main.TimerActivity;
import com.teltelix.whitenoise.Ui.main.fragments.FragmentPagerAdapterCustom;
import com.teltelix.whitenoise.services.BackgroundSoundService;
import com.teltelix.whitenoise.services.BroadCastReseirverNotifButtons;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Most state is static, so it is shared by every instance of this activity, including one made by
 * recreate(), and by the service and receiver that read it.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Counts tab selections for the interstitial: 0 after onCreate, it reaches 4 on the fourth
     * selection, so the fifth selection shows an ad and leaves it at 1; after that an ad comes on
     * every fourth selection.
     */
    public static int watchAd = 0;


    /**
     * object for work with notif
     * and method for create and send notif
     **/
    public static NotificationManagerCompat notificationManager;
    /**
     * for detect if notif is showed
     **/
    public static boolean isNotifShowed;
    /**
     * for detect witch fragment is showed
     **/
    public static int fragmentCount;
    /**
     * reset to -1 when the activity is destroyed
     **/
    private static int openAppCaunt = -1;
    /**
     * for detect pres power button twise
     **/
    private static int flagForEventKeyPowerOn = 0;
    /**
     * boolean for detect LangActyvity is open
     **/
    public static boolean langActivityIsOpen;


    /**
     * BroadcastReseiver for the notification buttons
     **/
    private static BroadCastReseirverNotifButtons broadCastReseirverNotifButtons;
    /**
     * SP "BackgroundPlayer", for detect if end play screen should be shown
     **/
    private SharedPreferences backgroundPlayerPreferences;

    /**
     * Its background shows whether a sleep timer is running; onResume sets it.
     */
    private ImageButton timerBtn;
    /**
     * boolean use for detecting is resGitster or not
     * BroadCastReseirverNotifButtons
     **/
    public static boolean isReceirverRegistered = false;
    /**
     * textView use for show sleep timer on buttons image
     **/
    public static TextView textViewTimerHour, textViewTimerMinutes,
            textViewTimerDvoeto4ie;
    /*
     * for showing AD banner
     */
    /**
     * A frame for the banner ad adaptive banner.
     */
    private FrameLayout adContainerView;
    /**
     * Created in onCreate, but it gets its unit id and joins the layout only after MobileAds
     * finishes initializing; pause, resume and destroy follow the activity lifecycle, each guarded
     * for null.
     */
    public AdManagerAdView mAdView;

    /**
     * FullScreenAD
     **/
    private static AdManagerInterstitialAd mInterstitialAd;




    /**
     * Language setup runs before super.onCreate and setContentView, so the layout inflated below
     * already uses the chosen locale.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before changeLangWithoutBD, which may set langActivityIsOpen back to true on
        // first start.
        firstInitFlagsForActivitiesAndNotif();
        changeLangWithoutBD();
        changeLangForActivities(getBaseContext());
        super.onCreate(savedInstanceState);
        // Hardware volume keys now change the music stream used for playback, even when nothing is
        // playing.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        fragmentCount = 0;
        setContentView(R.layout.activity_main);
        watchAd =0;
        // A new receiver object is made on every onCreate, but it is registered only while the
        // static flag is false; onDestroy clears the flag after unregistering.
        broadCastReseirverNotifButtons = new BroadCastReseirverNotifButtons();
        createNotifChannel();
        if (!isReceirverRegistered) {
            registerReceiver(
                    broadCastReseirverNotifButtons,
                    new IntentFilter(
                            BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF));
            isReceirverRegistered = true;
        }
        backgroundPlayerPreferences = getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
        // Clears the "onStopPlayer" flag, kept in its own preferences file, at each creation.
        setIsplayerStopSP();
        FragmentManager fragmentManager = getSupportFragmentManager();
        timerBtn = findViewById(R.id.timer_image_button);
        TabLayout tabs = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.fragment_pager_container);
        /**CENTER gravity for tabs**/
        tabs.setTabGravity(TabLayout.GRAVITY_CENTER);
        /**FIXED mode for setting tab items next to eachother**/
        tabs.setTabMode(TabLayout.MODE_FIXED);
        /**ViewPagerController controls fragments in viewPager System**/
        viewPager.setAdapter(new FragmentPagerAdapterCustom(fragmentManager, getBaseContext()));
        /**build a ViewPager controller**/
        tabs.setupWithViewPager(viewPager);
        Toolbar toolbar = findViewById(R.id.toolbar_info);
        setSupportActionBar(toolbar);
        textViewTimerHour = findViewById(R.id.text_view_timer_on_main_activity_hour);
        textViewTimerMinutes = findViewById(R.id.text_view_timer_on_main_activity_minutes);
        textViewTimerDvoeto4ie = findViewById(R.id.dvoeto4ie);

        adContainerView = findViewById(R.id.ad_view_container);

        // The unit id is not set yet; it is set inside the init callback before the first load.
        mAdView = new AdManagerAdView(MainActivity.this);

        // The listed test devices are configured before initialize(), so the config is in place
        // for every request made afterwards.
        MobileAds.setRequestConfiguration(getRequestConfiguration());
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Order matters here: set the unit id, add the view to its container, then
                // loadBanner, which sizes the ad from the window width.
                mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
                adContainerView.addView(mAdView);
                loadBanner();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Looks up the visible fragment by page index in the manager's fragment list and
                // tells it that it is no longer hidden, so it can refresh itself.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                Fragment fragment = fragments.get(pos);
                fragment.onHiddenChanged(false);

                // Trace: watchAd is 4 here, so the ad loads and is shown after the load, the
                // counter goes to 0, and the increment below makes it 1.
                if (watchAd == 4) {
                    showFullAd(MainActivity.this);
                    watchAd = 0;
                }
                watchAd++;

                // Stored statically so other classes can tell which tab is current.
                MainActivity.fragmentCount = pos;
            }
        });
        // Keeps two pages on each side alive, so both tabs' fragments stay created and
        // getFragments() keeps them all.
        viewPager.setOffscreenPageLimit(2);


    }

    /**
     * Counts power key presses in pairs: on the first press this activity's own onPause runs
     * (writing BackgroundPlayer=1), and on the second onResume runs and the counter returns to 0.
     * The key is always passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            flagForEventKeyPowerOn++;
            if (flagForEventKeyPowerOn == 1) {
                onPause();
            }
            if (flagForEventKeyPowerOn == 2) {
                flagForEventKeyPowerOn = 0;
                onResume();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Resets the static open counter for the next launch.
        openAppCaunt = -1;
        SharedPreferences forExitApp = getSharedPreferences("BackgroundPlayer",
                Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor preferenceEditor = forExitApp.edit();
        preferenceEditor.apply();
        // The exit-ad callbacks write forExitApp=1; the value decides below which branch ends this
        // method.
        int intForExitApp = forExitApp.getInt("forExitApp", 0);
        // Writes 0 before stopping the service, the same value onResume writes.
        setSPBackgroundOreNo(0);
        stopPlayerService(getApplicationContext());
        isNotifShowed = false;
        if (isReceirverRegistered) {
            // Unregistering is wrapped in try because the receiver object may not be the one that
            // was registered; any failure is only logged.
            try {
                unregisterReceiver(broadCastReseirverNotifButtons);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isReceirverRegistered = false;
        if (mAdView != null) {
            mAdView.destroy();
        }



            // super.onDestroy runs only after the exit path stored forExitApp=1; otherwise this
            // activity's onPause runs, which writes BackgroundPlayer=1 and pauses the banner.
            if (intForExitApp == 1) {

                super.onDestroy();
            }else {
                onPause();
            }


    }

    @Override
    protected void onPause() {
        // A value of 1 tells the interstitial loaders not to show an ad that finishes loading
        // while the activity is in the background.
        setSPBackgroundOreNo(1);
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            try {
                // The NullPointerException from resume() is caught and logged, so resuming carries
                // on.
                mAdView.resume();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        // Yellow icon while the stored timer time is above 0, black for 0 or less.
        if (!(BackgroundSoundService.getTimeFromSP(getApplicationContext()) <= 0)) {
            timerBtn.setBackgroundResource(R.drawable.ic_av_timer_yellow_24dp);
        } else {
            timerBtn.setBackgroundResource(R.drawable.ic_av_timer_black_24dp);
        }
        setSPBackgroundOreNo(0);
        // Shows the end-of-play screen once: the flag is 1 only if something set it, and it is
        // cleared to 0 at once, so the next resume does not show it again. A missing key reads -5
        // and shows nothing.
        if (readFromSP("BackgroundPlayer", "showEndPlay", getApplicationContext()) == 1) {
            Intent intent = new Intent(getBaseContext(), EndPlayActivity.class);
            startActivity(intent);
            @SuppressLint("CommitPrefEdits") SharedPreferences.Editor e = backgroundPlayerPreferences.edit();
            e.putInt("showEndPlay", 0);
            e.apply();
        }
    }

    /**
     * onClick fot btn menu
     **/
    public void onClickMenuBtn(View v) {
        Intent intent = new Intent(this, MenuActivity.class);
        // The request code is not checked; onActivityResult acts on the result code alone.
        startActivityForResult(intent, 55);
    }

    /**
     * onClick fot btn timer
     **/
    public void onClickedTimerBtn(View v) {
        Intent intent = new Intent(this, TimerActivity.class);
        startActivity(intent);
    }

    /**
     * Writes onStopPlayer=0 to the "onStopPlayer" file, separate from the "BackgroundPlayer" file
     * used elsewhere.
     */
    private void setIsplayerStopSP() {
        SharedPreferences preferences = getSharedPreferences("onStopPlayer",
                Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("onStopPlayer", 0);
        editor.apply();
    }

    /**
     * Time of the last back press that opened the exit screen; starts at 0, so the first press
     * always opens the exit screen.
     */
    private static long back_pressed;

    /**
     * second back press within 2 seconds goes back, otherwise the exit screen is shown
     **/
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms opens ExitActivity and stores 10000; a press at 11500 ms
        // passes because 12000 > 11500 and goes back; a press at 12500 ms would open the exit
        // screen again.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent(this, ExitActivity.class);
            startActivityForResult(intent, 90);
            back_pressed = System.currentTimeMillis();
        }
    }

    /**
     * write to SP player is alaive and can work in background, for detect is
     * activity onDestroy because exit app, or user waht to go to anather activity
     **/
    private void setSPBackgroundOreNo(int in) {
        // 1 means paused or exiting and 0 means in front; showFullAd and showFullAdForExit read
        // this key.
        SharedPreferences preferences = getSharedPreferences("BackgroundPlayer",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("BackgroundPlayer", in);
        editor.apply();
    }

    /**
     * show stopPlayer notif if player is stoped by timer
     * or minimize the app
     **/

    public static void showNotif(int flag, Context mContext) {

        // Set before the flag is checked, so the flag turns true even when flag matches neither
        // branch and nothing is posted.
        isNotifShowed = true;
        // flag 0 is the timer-stop notice and flag 2 is the minimized notice. Both use NOTIFY_ID, so
        // each replaces the other.
        if (flag == 0) {

            Intent intent = new Intent(mContext, MainActivity.class);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0, while
            // the flag-2 branch uses FLAG_UPDATE_CURRENT to reuse it with new extras.
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            String notifText = null;
            // langSetting 1 gives the English title and 0 the Russian one; any other value,
            // including the missing-key -5, gives the placeholder text.
            int langSetting = readFromSP("Background", "langSetting", mContext);
            if (langSetting == 1) {
                notifText = "Player was stopped";
            } else if (langSetting == 0) {
                notifText = "Плеер остановлен таймером";
            } else notifText = " error ";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,
                    BackgroundSoundService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher_foreground))
                    .setContentTitle(notifText)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                            // Set the intent that will fire when the user taps the notification
                    .setContentIntent(pIntent);
            // Uses the static manager set by createNotifChannel in onCreate, which lets this
            // static method be called from the service.
            notificationManager.notify(BackgroundSoundService.NOTIFY_ID, mBuilder.build());
        }
        if (flag == 2) {
            Intent intent = new Intent(mContext, MainActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,
                    BackgroundSoundService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(),
                            R.mipmap.ic_launcher_foreground))
                    .setContentTitle(mContext.getString(R.string.notification_text_svernuto))
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                            // Set the intent that will fire when the user taps the notification
                    .setContentIntent(pIntent);
            notificationManager.notify(BackgroundSoundService.NOTIFY_ID, mBuilder.build());
        }
    }


    /**
     * handle the result codes sent back by the menu, exit and language activities
     **/
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, so a given code triggers its action whichever launched activity
        // returns it.
        switch (resultCode) {
            // other apps
            case 60:
                Intent a = new Intent(this, OtherAppsActivity.class);


                this.startActivity(a);

                break;
            // instruction
            case 80:
                Intent instructionIntent = new Intent(this, InstructionActivity.class);
                startActivity(instructionIntent);
                break;
            // open the app page in the store
            case 70:
                // ActivityNotFoundException, thrown when no app handles market: links, is a
                // RuntimeException, so it is caught and only logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.teltelix.whitenoise"));
                    this.startActivity(intent);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case 90:
/**
 * exit: cancel notifications, stop the player and timer, then show the exit ad
 **/
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                // onActivityResult runs before onResume, which writes 0 again, so the flag usually
                // shows whether the activity is still in front when the ad load below finishes.
                setSPBackgroundOreNo(1);

                // Stops the current sound id and releases the shared pool; the service's static
                // fields are changed directly here, not through the service.
                if (BackgroundSoundService.soundPool != null) {
                    BackgroundSoundService.soundPool.stop(BackgroundSoundService.sound);
                    BackgroundSoundService.soundPool.release();
                }
                if (BackgroundSoundService.countDownTimer != null) {
                    try {
                        BackgroundSoundService.countDownTimer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The activity finishes from inside the ad callbacks, not here.
                showFullAdForExit(this);

                break;
            case 91:
                // Reopens the exit screen under request code 22; its result again comes back
                // through this switch.
                Intent exitIntent = new Intent(this, ExitActivity.class);
                startActivityForResult(exitIntent, 22);
                break;

            case 7571:
                // Recreating reruns onCreate, which reapplies the newly saved language.
                this.recreate();
                langActivityIsOpen = false;
                break;
            case 7572:
                // Opens the language picker; its 7571 result then recreates this screen.
                Intent langIntent = new Intent(this, SetLocaleActivity.class);
                startActivityForResult(langIntent, 11);
                langActivityIsOpen = true;
        }
    }

    /**
     * apply() writes to disk asynchronously, but the new value can be read through readFromSP
     * right away.
     */
    public static void writeToSP(int in, String SP, String key, Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(SP, Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits") SharedPreferences.Editor editor = preferences
                .edit();
        editor.putInt(key, in);
        editor.apply();
    }

    public static int readFromSP(String sp, String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(sp, Context.MODE_PRIVATE);
        // -5 is the "never written" value; the language and first-start checks compare against it,
        // and the ad and end-play checks treat it as neither 0 nor 1.
        return prefs.getInt(key, -5);
    }

    /**
     * Devices listed here get test ads from the Mobile Ads SDK and not live ones.
     */
    public static RequestConfiguration getRequestConfiguration() {
        // test device IDs
        List<String> testDeviceIds = Arrays.asList("6C90E071457E1B11076F851125B16381",
                "02F59C3A843E23D570629D65587BF5F3", "36BAB6BE74E17A3A69AC8ED5FB954476");
        return new RequestConfiguration
                        .Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .build();
    }

    /**
     * Loads a new interstitial on every call and shows it only if BackgroundPlayer is 0 when
     * loading ends, so a user who left the app meanwhile sees nothing. The loaded ad is kept in
     * the static field shared with showFullAdForExit.
     */
    public static void showFullAd(final Activity activity) {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(activity.getApplicationContext(), "ca-app-pub-0000000000000000/0000000000",
                adRequest, new AdManagerInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                        // Callbacks are attached before show() so the reference is cleared as soon
                        // as the ad appears.
                        mInterstitialAd = adManagerInterstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.

                                super.onAdFailedToShowFullScreenContent(adError);
                            }


                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;

                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.

                                super.onAdDismissedFullScreenContent();
                            }
                        });


                        super.onAdLoaded(adManagerInterstitialAd);

                        if (mInterstitialAd != null && readFromSP("BackgroundPlayer",
                                "BackgroundPlayer", activity.getApplicationContext()) == 0) {
                            mInterstitialAd.show(activity);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On a failed load nothing is shown and the tab switch carries on.
                        mInterstitialAd = null;
                        super.onAdFailedToLoad(loadAdError);
                    }
                });

    }

    /**
     * Exit variant: a failed load, a load while backgrounded, a failed show, an impression and a
     * dismissal each stop the service, write forExitApp=1 and finish the activity. onDestroy then
     * reads forExitApp=1 and calls super.onDestroy.
     */
    public static void showFullAdForExit(final Activity activity) {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(activity.getApplicationContext(), "ca-app-pub-0000000000000000/0000000000",
                adRequest, new AdManagerInterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd adManagerInterstitialAd) {
                        mInterstitialAd = adManagerInterstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(),
                                        BackgroundSoundService.class));
                                // forExitApp is written before finish() so onDestroy, which runs
                                // afterwards, reads 1.
                                MainActivity.writeToSP(1, "BackgroundPlayer", "forExitApp", activity.getBaseContext());
                                activity.finish();
                                super.onAdFailedToShowFullScreenContent(adError);
                            }

                            @Override
                            public void onAdImpression() {
                                // Exit runs at the impression, so the app finishes while the ad is
                                // still on screen.
                                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(),
                                        BackgroundSoundService.class));
                                MainActivity.writeToSP(1, "BackgroundPlayer", "forExitApp", activity.getBaseContext());
                                activity.finish();
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;

                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Dismissal may come after the impression has already finished the
                                // activity, so this sequence can run a second time.
                                activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(),
                                        BackgroundSoundService.class));
                                MainActivity.writeToSP(1, "BackgroundPlayer", "forExitApp", activity.getBaseContext());
                                activity.finish();
                                super.onAdDismissedFullScreenContent();
                            }
                        });


                        super.onAdLoaded(adManagerInterstitialAd);

                        // If the activity reads 1 at load time, the ad is not shown and the exit
                        // runs at once, as when the load fails.
                        if (mInterstitialAd != null && readFromSP("BackgroundPlayer",
                                "BackgroundPlayer", activity.getApplicationContext()) == 0) {
                            mInterstitialAd.show(activity);
                        } else {
                            activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(),
                                    BackgroundSoundService.class));
                            MainActivity.writeToSP(1, "BackgroundPlayer", "forExitApp", activity.getBaseContext());
                            activity.finish();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Exit is not held up by a failed ad load; the user leaves at once.
                        activity.getApplicationContext().stopService(new Intent(activity.getApplicationContext(),
                                BackgroundSoundService.class));
                        MainActivity.writeToSP(1, "BackgroundPlayer", "forExitApp", activity.getBaseContext());
                        activity.finish();
                        mInterstitialAd = null;
                        super.onAdFailedToLoad(loadAdError);
                    }
                });

    }

    /**
     * Converts the window width to dp for the adaptive banner: for example 1080 px at density 2.75
     * gives 392.7, cut to 392 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBanner() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // The adaptive size is offered first, with the standard 320x50 BANNER as a second allowed
        // size.
        mAdView.setAdSizes(adSize, AdSize.BANNER);

        mAdView.loadAd(adRequest);
    }


    /**
     * Runs before super.onCreate using the base context. A stored -5 means no language was ever
     * chosen, so the picker opens with request code 11 and the flag marks it open; 1 selects "en"
     * and 0 selects "ru".
     */
    private void changeLangWithoutBD() {
        int langSetInSP = readFromSP("Background", "langSetting",
                getBaseContext());
        if (langSetInSP == -5) {
            Intent langIntent = new Intent(getBaseContext(),
                    SetLocaleActivity.class);
            startActivityForResult(langIntent, 11);
            langActivityIsOpen = true;
        }
        if (langSetInSP == 1) {
            SetLocaleActivity.changeLang("en", getBaseContext());
        } else if (langSetInSP == 0) {
            SetLocaleActivity.changeLang("ru", getBaseContext());
        }
    }

    /**
     * Same mapping as above without opening the picker; it is static so other activities can apply
     * the saved language to their own context.
     */
    public static void changeLangForActivities(Context mContext) {
        int langSetInSP = readFromSP("Background", "langSetting",
                mContext);
        if (langSetInSP == 1) {
            SetLocaleActivity.changeLang("en", mContext);
        } else if (langSetInSP == 0) {
            SetLocaleActivity.changeLang("ru", mContext);
        }
    }

    /**
     * On the first start the key reads -5; it is set to 1 so the branch runs only once.
     */
    private void firstInitFlagsForActivitiesAndNotif() {

        int firstStartInSP = readFromSP("Background", "is first start app",
                getBaseContext());
        if (firstStartInSP == -5) {
            langActivityIsOpen = false;
            MainActivity.writeToSP(1, "Background", "is first start app",getApplicationContext());
        }
    }

    public static void stopPlayerService(Context mContext) {
        Intent stopServiceIntent = new Intent(mContext, BackgroundSoundService.class);
        // stopService on a service that is not running does nothing.
        mContext.stopService(stopServiceIntent);
    }

    /**
     * start sound and soundbyTimer Services
     **/
    public static void starPlayerService(Context mContext) {
        Intent startServiceIntent = new Intent(mContext, BackgroundSoundService.class);
        // On API 26+ this starts a foreground service, which must call startForeground soon after
        // it starts.
        ContextCompat.startForegroundService(mContext, startServiceIntent);
    }


    /**
     * Also stores the static manager used by showNotif, so it must run in onCreate before any
     * notification is posted.
     */
    private void createNotifChannel() {
        notificationManager = NotificationManagerCompat.from(getApplicationContext());
        CharSequence name = "White noise chanel";
        String description = "White noise";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Channels exist only on API 26+; older versions post notifications without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(BackgroundSoundService.CHANNEL_ID, name,
                    importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.WHITE);
            // No sound and no vibration, so notifications do not disturb the noise being played.
            channel.setSound(null, null);
            channel.enableVibration(false);
            notificationManager.createNotificationChannel(channel);
        }
    }


}
