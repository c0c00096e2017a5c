/*
 * Binds the all-songs list to rows that show a name, number, picture, playlist check box and play
 * or stop button, and writes each change straight to the song store. A check box change sets or
 * clears the song's checked flag. The button either stops the player service and clears all
 * playing flags, or marks the tapped song playing and starts the service. After each write, upDate
 * swaps in a fresh list from the store and redraws, so rows show stored state rather than the list
 * first passed in.
 */
package com.teltelix.whitenoise.Ui.main.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.Ui.main.OneSong;
import com.teltelix.whitenoise.bd.BDHandler;
import com.teltelix.whitenoise.services.BackgroundSoundService;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class SongsRVAdapterFirstFragment extends RecyclerView.Adapter<SongsRVAdapterFirstFragment.OneSongHolder> {

    /**
     * Used both as the offset from zero-based position to displayed number and as the stored value
     * for a checked song.
     */
    private final static int CORRECT_NUMBER = 1;
    private final Activity activity;
    private ArrayList<OneSong> songsList;
    private BDHandler bdHandler;


    void setSongsList(ArrayList<OneSong> songsList) {
        this.songsList = songsList;
    }

    SongsRVAdapterFirstFragment(ArrayList<OneSong> songs, Activity activity) {
        this.songsList = songs;
        this.activity = activity;
        this.bdHandler = new BDHandler(activity.getBaseContext());
        MainActivity.changeLangForActivities(activity.getBaseContext());

    }

    @NonNull
    @Override
    public OneSongHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.one_song_layout, parent, false);
        return new OneSongHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OneSongHolder holder, int position) {
        OneSong oneSong = songsList.get(position);
        // Writes the number into the song object itself; position 0 shows as "1" and position 4 as
        // "5".
        oneSong.setNumberSong(String.valueOf(position + CORRECT_NUMBER));
        holder.bind(oneSong);
    }

    @Override
    public int getItemCount() {
        return songsList.size();
    }

    void upDate() {
        // Replaces any list set through setSongsList with all stored songs, so a set list lasts
        // only until the next upDate.
        this.songsList = bdHandler.getAllSongs();
        SongsRVAdapterFirstFragment.this.notifyDataSetChanged();

    }


    class OneSongHolder extends RecyclerView.ViewHolder {
        private final TextView nameOfSong;
        private final RoundedImageView imageOfSong;
        private final CheckBox checkBox;
        private final ImageButton imageButton;
        private final TextView numberOfSong;


        OneSongHolder(@NonNull View itemView) {
            super(itemView);
            numberOfSong = itemView.findViewById(R.id.number_of_song);
            nameOfSong = itemView.findViewById(R.id.name_of_song);
            imageOfSong = itemView.findViewById(R.id.image_view_one_song);
            checkBox = itemView.findViewById(R.id.checkBox_song);
            imageButton = itemView.findViewById(R.id.play_one_song_btn);


        }


        void bind(final OneSong oneSong) {
            nameOfSong.setText(new StringBuilder().append(oneSong.getNameSong())
                    .append(" ").append(oneSong.getSernameSong()));
            numberOfSong.setText(oneSong.getNumberSong());
            imageOfSong.setImageResource(oneSong.getPhotoId());
            if (oneSong.getIsPlaying() == 0) {
                imageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
            if (oneSong.getIsPlaying() == 1) {
                imageButton.setImageResource(R.drawable.ic_stop_black_24dp);
            }
            // The listener is set before setChecked below, so the programmatic check fires this
            // song's listener and not the one left over from the row's previous song.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    OneSong storedSong = bdHandler.getSongById(oneSong.getId());
                    // Writes only when the box and the stored flag differ, so the setChecked
                    // during binding, which matches the store, causes no write.
                    if (storedSong.getIsCheck() == 0 & isChecked) {
                        bdHandler.updateChekedSong(CORRECT_NUMBER, oneSong.getId());
                    }
                    if (!isChecked & storedSong.getIsCheck() == 1) {
                        bdHandler.updateChekedSong(0, oneSong.getId());
                    }


                }
            });
            OneSong storedSong = bdHandler.getSongById(oneSong.getId());
            checkBox.setChecked(storedSong.getIsCheck() == 1);
            imageButton.setOnClickListener(v -> {
                // Hands the tapped song to the service and saves its id in preferences before the
                // service is started or stopped.
                BackgroundSoundService.oneSong = oneSong;
                MainActivity.writeToSP(oneSong.getId(), "BackgroundPlayer", "id of song for player", v.getContext());
                // Stops any song already playing first, so at most one song is marked playing
                // after the tap.
                if (bdHandler.isPlayingAnyBody()) {
                    MainActivity.stopPlayerService(v.getContext());
                    bdHandler.setAllstopIsplayngBD();
                    upDate();

                }
                // Uses the playing flag captured at bind time, not the reloaded list. Tapping a
                // playing song A stops it and ends there; tapping B while A plays stops A and then
                // starts B.
                if (oneSong.getIsPlaying() == 1) {
                    MainActivity.stopPlayerService(v.getContext());
                    bdHandler.setAllstopIsplayngBD();
                    upDate();
                } else {
                    // The flag is written and the list redrawn before the service starts, so the
                    // row shows the stop icon at once.
                    bdHandler.updateIplayingSong(1, oneSong.getId());
                    upDate();
                    MainActivity.starPlayerService(v.getContext());

                }

            });
        }
    }
}
