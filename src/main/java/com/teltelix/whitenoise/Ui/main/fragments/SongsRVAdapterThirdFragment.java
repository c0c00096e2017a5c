/*
 * Binds the checked songs to the same row layout as the all-songs list, with the check box hidden
 * and only the play or stop button active. The button either stops the player service and clears
 * all playing flags, or marks the tapped song playing and starts the service. Each write is
 * followed by upDate, which reloads only checked songs from the store and redraws.
 */
package com.teltelix.whitenoise.Ui.main.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class SongsRVAdapterThirdFragment extends RecyclerView.Adapter<SongsRVAdapterThirdFragment.OneSongHolder> {

    private ArrayList<OneSong> songsList;
    private final Activity activity;
    private BDHandler bdHandler;
    private int repeatOnCliclCounts = 0;


    SongsRVAdapterThirdFragment(ArrayList<OneSong> songs, Activity activity) {
        this.songsList = songs;
        this.activity = activity;
        this.bdHandler = new BDHandler(activity.getBaseContext());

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
        // The row number is position plus one and is stored into the song object; the first
        // playlist row shows "1".
        oneSong.setNumberSong(String.valueOf(position + 1));
        holder.bind(oneSong);
    }

    @Override
    public int getItemCount() {
        return songsList.size();
    }

    void upDate() {
        // Reloads checked songs only, so a song unchecked on the other tab drops out at the next
        // update.
        songsList = bdHandler.getCheckedSongsList();
        notifyDataSetChanged();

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
            // INVISIBLE keeps the box's space, so rows line up with the all-songs list while the
            // playlist cannot be edited here.
            checkBox.setVisibility(View.INVISIBLE);
            if (oneSong.getIsPlaying() == 0) {
                imageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
            if (oneSong.getIsPlaying() == 1) {
                imageButton.setImageResource(R.drawable.ic_stop_black_24dp);

            }
            imageButton.setOnClickListener(v -> {


                BackgroundSoundService.oneSong = oneSong;
                MainActivity.writeToSP(oneSong.getId(), "BackgroundPlayer", "id of song for player", v.getContext());

                // Stops whichever song is playing first, so a tap never leaves two songs marked
                // playing.
                if (bdHandler.isPlayingAnyBody()) {
                    MainActivity.stopPlayerService(v.getContext());
                    bdHandler.setAllstopIsplayngBD();
                    upDate();
                }

                // Reads the flag captured when the row was bound: a playing song is stopped and
                // stays stopped, while any other song is marked playing and then the service
                // starts.
                if (oneSong.getIsPlaying() == 1) {
                    MainActivity.stopPlayerService(v.getContext());
                    bdHandler.setAllstopIsplayngBD();
                    upDate();
                } else {
                    // The playing flag is stored before the service starts, and upDate redraws the
                    // row with the stop icon.
                    bdHandler.updateIplayingSong(1, oneSong.getId());
                    upDate();
                    MainActivity.starPlayerService(v.getContext());

                }
            });
        }
    }
}
