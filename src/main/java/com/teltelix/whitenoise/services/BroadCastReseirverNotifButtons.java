package com.teltelix.whitenoise.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.Ui.main.OneSong;
import com.teltelix.whitenoise.bd.BDHandler;

import static com.teltelix.whitenoise.MainActivity.changeLangForActivities;
import static com.teltelix.whitenoise.MainActivity.readFromSP;
import static com.teltelix.whitenoise.MainActivity.textViewTimerDvoeto4ie;
import static com.teltelix.whitenoise.MainActivity.textViewTimerHour;
import static com.teltelix.whitenoise.MainActivity.textViewTimerMinutes;
import static com.teltelix.whitenoise.MainActivity.writeToSP;
import static com.teltelix.whitenoise.services.BackgroundSoundService.NOTIFY_ID;
import static com.teltelix.whitenoise.services.BackgroundSoundService.countDownTimer;
import static com.teltelix.whitenoise.services.BackgroundSoundService.createTimer;
import static com.teltelix.whitenoise.services.BackgroundSoundService.getNotification;
import static com.teltelix.whitenoise.services.BackgroundSoundService.getTimeFromSP;
import static com.teltelix.whitenoise.services.BackgroundSoundService.oneSong;
import static com.teltelix.whitenoise.services.BackgroundSoundService.resetPlayerAndStartNext;
import static com.teltelix.whitenoise.services.BackgroundSoundService.runPlayerServaice;
import static com.teltelix.whitenoise.services.BackgroundSoundService.sendBCforUpdateFragment;
import static com.teltelix.whitenoise.services.BackgroundSoundService.sound;
import static com.teltelix.whitenoise.services.BackgroundSoundService.soundPool;

/**
 * Handles the notification's Previous, Stop/Play and Next buttons through the "extra" value of the
 * broadcast.
 */
public class BroadCastReseirverNotifButtons extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        changeLangForActivities(context);
        int currentSongId;
        BDHandler bdHandler = new BDHandler(context);
        String keyServiceCommand = intent.getStringExtra("extra");
        //некоторые кнопки выполняют свои действия не оповещения, а в меню или в фоновом сервисе
        //для их обработки нужно понимать что нуно а какие действия запускать. для этого используем свитч
        try {
            // The static song may be null when the service has not run yet; the stored id is used
            // then, and it can be -5 if never saved.
            currentSongId = oneSong.getId();
        } catch (NullPointerException e) {
            currentSongId = readFromSP("BackgroundPlayer", "id of song for player", context);
        }
        // Switching on a null string throws, so every broadcast must carry an "extra" value.
        switch (keyServiceCommand) {
            case "stop":    //останавливает или запускает плеер
                //если плеер не работает тогда запускает и в БД ставим текущую песню как isPlaying==1
                if (!runPlayerServaice) {
                    MainActivity.starPlayerService(context);
                    bdHandler.updateIplayingSong(1, currentSongId);
                } else {//если плеер играет можно только остановить. также ставим ноти fiction с надписью play
                    // и изменяем в бд что текущаа песня остановлена.
                    bdHandler.setAllstopIsplayngBD();
                    if (soundPool != null) {
                        // The notification is posted before the pool is released because
                        // getNotification returns null once the pool is null.
                        MainActivity.notificationManager.notify(NOTIFY_ID, getNotification(context, oneSong, false));
                        soundPool.stop(sound);//sound - id текущего програющего звука
                        soundPool.release();//освобождаем память
                        soundPool = null;
                        if (countDownTimer != null) {//если есть счетчик для тайм аут тогда удаляем
                            countDownTimer.cancel();
                            countDownTimer = null;
                            textViewTimerHour.setText("");
                            textViewTimerMinutes.setText("");
                            textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                        }
                    } else {
                        // The service is running but the pool was released by an earlier stop, so
                        // playback restarts in place and the timer is rebuilt.
                        bdHandler.updateIplayingSong(1, oneSong.getId());
                        resetPlayerAndStartNext(context, oneSong, bdHandler);
                        int timeAlarm = getTimeFromSP(context);
                        // Only a positive time starts a timer, so both -1 and 0 mean none.
                        if (timeAlarm > 0) {
                            createTimer(context, timeAlarm);
                        }
                    }
                }
                //в зависимости от номера фрагмента который открыт
                sendBCforUpdateFragment(context, MainActivity.fragmentCount);

                break;

            case "previous":
                // Non-short-circuit &, so both checks always run. The empty-list check applies
                // only on fragment 1; elsewhere the neighbour is taken from the full list.
                if (bdHandler.getCheckedSongsList().size() == 0 &
                        MainActivity.fragmentCount == 1) {
                    Toast.makeText(context, "play list is empty", Toast.LENGTH_SHORT).show();
                } else {
                    /* получаем из бд предыдущую мелодию и сохраняем её id
                       в shared preferences*/
                    OneSong previousSong = bdHandler.getPreviousIdSong(currentSongId);
                    // Assigns the service's static field through its static import, so the
                    // notification and later button presses see the new song.
                    oneSong = previousSong;
                    // The id must be saved before the pool restarts because startSondPool reads
                    // the song from this preference.
                    writeToSP(previousSong.getId(), "BackgroundPlayer",
                            "id of song for player", context);
                    bdHandler.setAllstopIsplayngBD();
                    bdHandler.updateIplayingSong(1, previousSong.getId());

                    // A running service swaps the sound in place; otherwise starting the service
                    // loads the saved id.
                    if (runPlayerServaice) {
                        //в случае если плеер запущен то нужно менять мелодии плеера на предыдущую.
                        resetPlayerAndStartNext(context, bdHandler.getSongById(previousSong.getId()), bdHandler);
                    } else {
                        MainActivity.starPlayerService(context);
                    }
                }
                break;

            case "next":
                if (bdHandler.getCheckedSongsList().size() == 0 &
                        MainActivity.fragmentCount == 1) {
                    Toast.makeText(context, "Play list is empty", Toast.LENGTH_SHORT).show();
                } else {
                    /* получаем из бд следующую мелодию и сохраняем её id
                       в shared preferences*/
                    OneSong nextOneSongOBJ = bdHandler.getNextIdSong(currentSongId);
                    oneSong = nextOneSongOBJ;
                    writeToSP(nextOneSongOBJ.getId(), "BackgroundPlayer",
                            "id of song for player", context);
                    bdHandler.setAllstopIsplayngBD();
                    bdHandler.updateIplayingSong(1, nextOneSongOBJ.getId());

                    if (runPlayerServaice) {
                        //в случае если плеер запущен то нужно менять мелодии плеера на следующую.
                        resetPlayerAndStartNext(context, bdHandler.getSongById(nextOneSongOBJ.getId()),
                                bdHandler);
                    } else {
                        MainActivity.starPlayerService(context);
                    }
                }
                break;
        }
    }
}
