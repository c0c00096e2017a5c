/*
 * Plays one looping sound from the app's database in a foreground Android service, with a
 * media-style notification whose previous, stop and next buttons send broadcasts, and an optional
 * sleep timer that stops the service when it runs out. Playback state lives in static fields (the
 * pool, sound id, current song, timer and flags) that other classes read and change directly,
 * while the chosen song id and timer minutes come from the "BackgroundPlayer" preferences.
 * onCreate sets the audio attributes and requests focus, onStartCommand then builds the pool,
 * timer and notification, and onDestroy tears them down. The focus listener releases the pool on
 * loss and reruns onStartCommand on a later gain. The static helpers reuse the attributes set in
 * onCreate, so the service must have been created before they build a pool.
 */
package com.teltelix.whitenoise.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.Ui.main.EndPlayActivity;
import com.teltelix.whitenoise.Ui.main.OneSong;
import com.teltelix.whitenoise.Ui.main.fragments.FirstPageFragment;
import com.teltelix.whitenoise.Ui.main.fragments.ThirdPageFragment;
import com.teltelix.whitenoise.bd.BDHandler;

import static com.teltelix.whitenoise.MainActivity.notificationManager;
import static com.teltelix.whitenoise.MainActivity.showNotif;
import static com.teltelix.whitenoise.MainActivity.stopPlayerService;
import static com.teltelix.whitenoise.MainActivity.textViewTimerDvoeto4ie;
import static com.teltelix.whitenoise.MainActivity.textViewTimerHour;
import static com.teltelix.whitenoise.MainActivity.textViewTimerMinutes;

public class BackgroundSoundService extends Service {
    /**
     * Shared action for all three notification buttons; the receiver tells them apart by the
     * "extra" string, which is "stop", "previous" or "next".
     */
    public static final String BROADCAST_ACTION_BUTTOS_NOTIF = "com.teltelix.WhiteNoise.Ui.main.BackgroundService.forNotifButtons";
    private static AudioManager audioManager;
    /**
     * Built only on Android 8 and later; on older versions it stays null and the listener-based
     * focus calls are used instead.
     */
    public static AudioFocusRequest audioFocusRequest;
    private static AudioAttributes audioAttributes;
    /**
     * Channel id given to every notification builder in this class.
     */
    public static final String CHANNEL_ID = "White noise chanel";
    /**
     * True from the start of onStartCommand until onDestroy; the button receiver uses it to choose
     * between starting the service and changing the running player.
     */
    public static boolean runPlayerServaice;
    public static int sound;//id текущего играющего звука
    /**
     * Null whenever nothing is loaded: focus loss, onDestroy, a reset and the stop button all
     * release it and set it to null, and getNotification returns null while it is null.
     */
    public static SoundPool soundPool;
    /**
     * Null when no sleep timer runs; createTimer cancels any existing one before replacing it, and
     * onDestroy cancels and clears it.
     */
    public static CountDownTimer countDownTimer;
    public static boolean isTimerOn;
    /**
     * Makes the first onStartCommand call startForeground while later calls only replace the
     * notification; onDestroy clears it so the next service instance goes foreground again.
     */
    public static boolean isNotifShowed;
    /**
     * Set only when the focus listener released the pool, so a focus gain restarts playback only
     * after a focus loss and not after the user stopped it.
     */
    private static boolean isStoppedByAudioFocus;
    private BDHandler bdHandler;
    /**
     * One id for startForeground and every notify call, so each update replaces the same
     * notification.
     */
    public static final int NOTIFY_ID = 6661;
    /**
     * Song shown in the notification; when null, onStartCommand and getNotification load it from
     * the stored song id.
     */
    public static OneSong oneSong;
    /**
     * One session for every notification of this service, released when the service ends.
     */
    private static MediaSessionCompat mediaSession;
    /**
     * Per-instance guard so focus is requested once per service creation.
     */
    private boolean audioFocusRequested = false;

    private final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Other changes, such as a loss that allows ducking, fall through with no action.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (soundPool == null) {
                        if (isStoppedByAudioFocus) {
                            // Calls onStartCommand directly rather than through startService, so
                            // it rebuilds the pool and notification in this same instance; the
                            // running timer keeps its time left.
                            onStartCommand(new Intent(getApplicationContext(), BackgroundSoundService.class), 0, 0);
                            // Cleared after the restart so a later gain does nothing unless
                            // another loss released the pool again.
                            isStoppedByAudioFocus = false;
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // The pool is released, not paused, on any loss; the sound reloads from the
                    // resource on regain.
                    if (soundPool != null) {
                        soundPool.stop(sound);
                        soundPool.release();
                        soundPool = null;
                        // Marks that this loss, not the user, stopped playback, so the next gain
                        // restarts it.
                        isStoppedByAudioFocus = true;
                    }
                    break;
            }
        }
    };

    /**
     * Вызывается при создании сервиса
     */
    @Override
    public void onCreate() {
        MainActivity.changeLangForActivities(getBaseContext());
        super.onCreate();
        //создаем обект для доступа к BD
        bdHandler = new BDHandler(getBaseContext());

        // Resets these flags on each creation; the alarm flag must be 0 here, otherwise onDestroy
        // of this instance would show the end-of-play notification even when the timer did not
        // stop it.
        SharedPreferences batckgroundPayerSP = getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = batckgroundPayerSP.edit();
        spEditor.putInt("forExitApp", 0);
        spEditor.putInt("stopped playing by alarm", 0);
        spEditor.putInt("ifFragmentWhantStopService", 0);
        spEditor.apply();
        //получаем доступ к службе AudioManager
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        //создаем аттрибуты для создания SoundPool, в параметре SetContentType указываем что это будет звук для музыки
        audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        //создаем запрос фокуса для версий андроид больше 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Delayed gain is refused, so the request result is only granted or failed; the
            // listener receives the later focus changes.
            audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setOnAudioFocusChangeListener(audioFocusChangeListener)
                            .setAcceptsDelayedFocusGain(false)
                            .setWillPauseWhenDucked(true)
                            .setAudioAttributes(audioAttributes)
                            .build();

        }
        //запрашиваем фокус
        if (!audioFocusRequested) {
            // Set before the request, so it stays true even if focus is refused.
            audioFocusRequested = true;
            int audioFocusRequestResult;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                audioFocusRequestResult = audioManager.requestAudioFocus(audioFocusRequest);
            else
                audioFocusRequestResult = audioManager.requestAudioFocus(audioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            // Every result only breaks, so playback goes ahead in onStartCommand whether or not
            // focus was granted.
            switch (audioFocusRequestResult) {
                case AudioManager.AUDIOFOCUS_REQUEST_GRANTED:
                    break;

                case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                case AudioManager.AUDIOFOCUS_REQUEST_DELAYED:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * запускает плеер, таймер и уведомление
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int timeAlarm;
        runPlayerServaice = true;
        // Clears the exit flag and marks the player as running in preferences before anything
        // starts.
        writeToSP(0, "BackgroundPlayer", "forExitApp", getBaseContext());
        //пишем что работает сервис
        writeToSP(1, "BackgroundPlayer", "player run", getBaseContext());
        //берем время для счетчика
        timeAlarm = getTimeFromSP(getBaseContext());
        // Builds a fresh pool and starts looping the song whose id is stored under "id of song for
        // player"; the pool is null on a focus regain, so this is what brings the sound back.
        startSondPool(getApplicationContext(), bdHandler);
        // -1 is the default from getTimeFromSP and means no sleep timer is set. A timer still
        // counting, as when focus returns, is kept.
        if (timeAlarm != -1 && countDownTimer == null) {
            //создаем счетчик
            createTimer(getApplicationContext(), timeAlarm);
        }
        //если oneSong == null тогда из бд получаем полные данные по текущей мелодии
        if (oneSong == null) {
            int songIdSharedPRefer = MainActivity.readFromSP("BackgroundPlayer",
                    "id of song for player", getApplicationContext());
            // -5 is readFromSP's value for a missing key; with no stored id the notification falls
            // back to song id 1.
            if (songIdSharedPRefer == -5) {
                songIdSharedPRefer = 1;
            }
            oneSong = bdHandler.getSongById(songIdSharedPRefer);
        }
        // The first start must go foreground with a notification; later calls, such as the
        // focus-regain restart, only replace it under NOTIFY_ID, and a failure there is logged
        // without stopping playback.
        if (!isNotifShowed) {
            Notification notification = getNotification(getApplicationContext(), oneSong, true);
            startForeground(NOTIFY_ID, notification);
            isNotifShowed = true;
        } else {
            try {
                notificationManager.notify(NOTIFY_ID,
                        getNotification(getApplicationContext(), oneSong, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Not sticky: if the system kills the service it is not recreated, and playback resumes
        // only on a new start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        runPlayerServaice = false;
        isNotifShowed = false;
        // Stops and releases the pool first so no sound plays after teardown.
        if (soundPool != null) {
            soundPool.stop(sound);//sound - id текущего програющего звука
            soundPool.release();//освобождаем память
            soundPool = null;
        }
        // Releases the shared media session; getNotification creates a new one next time.
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        if (countDownTimer != null) {
            // Guarded because the timer text views belong to MainActivity; an exception there is
            // logged and the remaining teardown still runs.
            try {
                countDownTimer.cancel();
                textViewTimerHour.setText("");
                textViewTimerMinutes.setText("");
                textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                countDownTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Abandons focus through the same API-level branch used to request it in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        else
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        try {
            // Removes every notification of the app, including the foreground one.
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        //если плеер остановлен таймером, показываем уведомление
        if (readFromSP("BackgroundPlayer", "stopped playing by alarm", getApplicationContext()) == 1) {
            showNotif(0, getApplicationContext());
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Timer length in minutes; -1 when the key was never written, which onStartCommand treats as
     * no timer.
     */
    public static int getTimeFromSP(Context context) {
        SharedPreferences forTimer = context.getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        return forTimer.getInt("timer", -1);
    }

    private boolean isTimerWantStopService() {
        SharedPreferences forTimer = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        return forTimer.getInt("stopped playing by alarm", 0) == 1;
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background, so a
     * following readFromSP already sees the value.
     */
    public static void writeToSP(int value, String sp, String keyWrite, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(sp, MODE_PRIVATE);
        SharedPreferences.Editor spEditor = preferences.edit();
        spEditor.putInt(keyWrite, value);
        spEditor.apply();
    }

    /**
     * Returns -5 for a missing key; callers compare with -5 to detect that.
     */
    public static int readFromSP(String sp, String keyForRead, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(sp, MODE_PRIVATE);
        return preferences.getInt(keyForRead, -5);
    }

    //это метод для сброса мелодий и запуска следующей
    public static void resetPlayerAndStartNext(Context context, OneSong oneSong,
                                               BDHandler bdHandler) {
        // Takes its own NotificationManager from the given context instead of the static one in
        // MainActivity.
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The old pool is stopped and released before a new one is built, so only one pool exists
        // at a time.
        if (soundPool != null) {
            soundPool.stop(sound);
            soundPool.release();
            soundPool = null;
        }
        // The new pool loads the song from the stored preference id, not from the oneSong
        // argument, which feeds only the notification; callers write the id first.
        startSondPool(context, bdHandler);
        try {     //updating notify that change notif buttons from stop to play
            // Passes true so the middle button shows the stop icon for the now-playing sound.
            notificationManager.notify(NOTIFY_ID,
                    getNotification(context, oneSong, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fragmentCount 0 and 1 send a broadcast; any other value sends nothing.
        sendBCforUpdateFragment(context, MainActivity.fragmentCount);
    }
    //посылает Broadcast для обновления открытого фрагмента
    public static void sendBCforUpdateFragment(Context context, int fragmentCount) {
        Intent intentToFragment;
        if (fragmentCount == 0) {
            intentToFragment = new Intent(FirstPageFragment.BROADCAST_ACTION);
            context.sendBroadcast(intentToFragment);
        } else if (fragmentCount == 1) {
            intentToFragment = new Intent(ThirdPageFragment.BROADCAST_ACTION);
            context.sendBroadcast(intentToFragment);
        }
    }

    /**
     * Assigns a new pool to the static field without releasing the previous one, so callers
     * release it first; one stream means one sound at a time.
     */
    public static void startSondPool(Context context, BDHandler bdHandler) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(1)
                .setAudioAttributes(audioAttributes)
                .build();
        //используем обект для связи с бд, получаем по ид увук который нужно загрузить в SoundPool
        int songIdSharedPRefer = MainActivity.readFromSP("BackgroundPlayer",
                "id of song for player", context);
        OneSong songForRun = bdHandler.getSongById(songIdSharedPRefer);
        // getMusicId gives a raw resource id, passed to load with priority 1.
        int id = songForRun.getMusicId();
        //загружаем мелодию в soundPool
        sound = soundPool.load(context, id, 1);
        //после загрузки запускаем звук в бесконечном повторе
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> soundPool1.play(sound, 1, 1, 0, -1, 1));
    }

    /**
     * Returns null while no pool exists, so callers must have started the pool first; isPalyed
     * picks the icon of the middle button.
     */
    public static Notification getNotification(Context context, OneSong oneSong, boolean isPalyed) {
        if (soundPool != null) {
            try {
                String title;
                String artist;
                Bitmap albumArt;
                Intent notificationIntent;
                PendingIntent pendingIntent;
                Intent buttonIntent;
                PendingIntent buttonPendingIntentPlay;
                Intent previousbuttonIntent;
                PendingIntent buttonPendingIntentPrevios;
                Intent buttonnextIntent;
                PendingIntent buttonPendingIntentNext;
                // One session is created lazily and reused across rebuilds until onDestroy
                // releases it.
                if (mediaSession == null)
                    mediaSession = new MediaSessionCompat(context, "tag");
                title = oneSong.getNameSong();
                artist = oneSong.getSernameSong();
                // The song's photo resource becomes the album art in the session metadata, which
                // the media style reaches through the session token.
                albumArt = BitmapFactory.decodeResource(context.getResources(), oneSong.getPhotoId());
                MediaMetadataCompat metadata = new MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                        .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
                        .build();
                mediaSession.setMetadata(metadata);
                //intent на открытие MainActivity при нажатии на уведомление
                notificationIntent = new Intent(context, MainActivity.class);
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent on each rebuild.
                // Distinct request codes 0, 3, 1 and 2 keep the pending intents apart, because
                // extras do not count when the system matches pending intents and the three button
                // intents differ only by extra.
                pendingIntent = PendingIntent
                        .getActivity(context, 0, notificationIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                //buttonIntent для кнопки плей
                buttonIntent = new Intent(BROADCAST_ACTION_BUTTOS_NOTIF);
                buttonIntent.putExtra("extra", "stop");
                //buttonPendingIntent для кнопки плей
                buttonPendingIntentPlay = PendingIntent
                        .getBroadcast(context, 3, buttonIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                //buttonIntent для кнопки Начального положения
                previousbuttonIntent = new Intent(BROADCAST_ACTION_BUTTOS_NOTIF);
                previousbuttonIntent.putExtra("extra", "previous");
                //buttonPendingIntent для кнопки начального положения
                buttonPendingIntentPrevios = PendingIntent
                        .getBroadcast(context, 1, previousbuttonIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                //buttonIntent для кнопки Конечного положения
                buttonnextIntent = new Intent(BROADCAST_ACTION_BUTTOS_NOTIF);
                buttonnextIntent.putExtra("extra", "next");
                //pendingIntent для кнопки Конечного положения
                buttonPendingIntentNext = PendingIntent
                        .getBroadcast(context, 2, buttonnextIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT);

                //создание ноти fiction
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                        .setColorized(true)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.ic_launcher_foreground))
                        .setContentTitle(oneSong.getNameSong() + " " + oneSong.getSernameSong())
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setOngoing(true)
                        .setColor(0)
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0, 1, 2)
                                .setMediaSession(mediaSession.getSessionToken()))
                        .addAction(R.drawable.ic_baseline_skip_previous_24_notify,
                                "Previous", buttonPendingIntentPrevios);
                // The stop icon shows while playing and the play icon while stopped; both keep the
                // "Stop" label and send the same "stop" broadcast, which the receiver toggles.
                if (isPalyed) {
                    builder.addAction(R.drawable.ic_baseline_stop_24_notification,
                            "Stop", buttonPendingIntentPlay);
                } else {
                    builder.addAction(R.drawable.ic_baseline_play_arrow_24_notif,
                            "Stop", buttonPendingIntentPlay);
                }
                builder.addAction(R.drawable.ic_baseline_skip_next_24_notify,
                        "Next", buttonPendingIntentNext);
                return builder.build();
            } catch (NullPointerException e) {
                e.printStackTrace();
                // On a null song it loads one from the stored id and returns the notification built
                // again from it.
                if (oneSong == null) {
                    BDHandler bdHandler = new BDHandler(context);
                    int songIdSharedPRefer = MainActivity.readFromSP("BackgroundPlayer",
                            "id of song for player", context);
                    if (songIdSharedPRefer == -5) {
                        songIdSharedPRefer = 1;
                    }
                    BackgroundSoundService.oneSong = bdHandler.getSongById(songIdSharedPRefer);
                    // Builds the notification again with the loaded song and marks it as playing.
                    return getNotification(context, BackgroundSoundService.oneSong, true);
                }
            }
        }
        return null;
    }

    /**
     * создаем обект CountDownTimer и сразу вазываем .start();
     *
     * @param timeOnTimerMinutes - время таймера в минутах
     */
    public static void createTimer(final Context context, int timeOnTimerMinutes) {
        // Set before any timer work; onFinish sets it back to false.
        isTimerOn = true;
        //-удаление таймера если он развернулся
        if (countDownTimer != null) {
            try {
                countDownTimer.cancel();
                textViewTimerHour.setText("");
                textViewTimerMinutes.setText("");
                textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                countDownTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //-создание обекта CountDownTimer и запуск. textViewTimerHour и остальные берем из mainActivity.
        countDownTimer = new CountDownTimer(timeOnTimerMinutes * (60 * 1000), 1000) {
            char separator = ':';
            // Toggles each tick so the colon blinks: colored on one tick, transparent on the next.
            boolean isWereTick = false;

            public void onTick(long millisUntilFinished) {
                if (separator == ' ') {
                    separator = ':';
                } else {
                    separator = ' ';
                }
                // Adding one minute before integer division rounds the time left up to whole
                // minutes. With 5,399,000 ms left: (5,399,000 + 60,000) / 60,000 = 90, so hours 1
                // and minutes 30; with 59,000 ms left it shows 0 and 01.
                long minutesReal = (millisUntilFinished + (60 * 1000)) / (60 * 1000);
                long houreAlarm = minutesReal / 60;
                long minutesAlarm = minutesReal - (houreAlarm * 60);

                String minutesAlarmString = "";
                // Pads single-digit minutes with a leading zero, so 5 shows as "05".
                if (minutesAlarm < 10) {
                    minutesAlarmString = "0";
                }
                textViewTimerHour.setText(houreAlarm + "");
                textViewTimerMinutes.setText(minutesAlarmString + minutesAlarm);
                // The colon is made transparent each tick and then given the timer color again on
                // every second tick by the flag below.
                textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                if (isWereTick) {
                    textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);

                    isWereTick = false;
                } else {
                    int timerColor = context.getResources().getColor(R.color.yellow_timer);
                    textViewTimerDvoeto4ie.setTextColor(timerColor);
                    isWereTick = true;
                }
            }

            public void onFinish() {
                BDHandler bdHandler = new BDHandler(context.getApplicationContext());
                // Writes the alarm flag first so onDestroy, reached through stopPlayerService,
                // shows the end notification.
                MainActivity.writeToSP(1, "BackgroundPlayer", "stopped playing by alarm", context.getApplicationContext());
                // Reads key "BackgroundPlayer" in the preferences file of the same name: 0 opens
                // EndPlayActivity now, 1 stores "showEndPlay" for later and resets the key to 0,
                // and a missing key (-5) does neither.
                int inBackground = MainActivity.readFromSP("BackgroundPlayer", "BackgroundPlayer", context.getApplicationContext());
                // Marks every song as not playing in the database before the player stops.
                bdHandler.setAllstopIsplayngBD();
                if (inBackground == 0) {
                    Intent intent = new Intent(context.getApplicationContext(), EndPlayActivity.class);
                    // NEW_TASK is needed because the activity is started from a context that may
                    // not be an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                if (inBackground == 1) {
                    MainActivity.writeToSP(1, "BackgroundPlayer", "showEndPlay", context.getApplicationContext());
                    MainActivity.writeToSP(0, "BackgroundPlayer", "BackgroundPlayer", context.getApplicationContext());
                }
                isTimerOn = false;
                // Stops the service through MainActivity, then clears the timer text views.
                stopPlayerService(context);
                textViewTimerHour.setText("");
                textViewTimerMinutes.setText("");
                textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
            }
        }.start();
        // The toast appears every time a timer is created.
        Toast.makeText(context.getApplicationContext(),
                context.getApplicationContext().getString(R.string.text_alarm_service_toast)
                        + " " + timeOnTimerMinutes + " " +
                        context.getApplicationContext().getString(R.string.text_alarm_service_toast_2), Toast.LENGTH_SHORT).show();
    }
}
