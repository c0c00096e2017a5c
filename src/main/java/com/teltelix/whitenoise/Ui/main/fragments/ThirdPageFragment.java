/*
 * Shows the playlist tab: the songs whose checked flag is set in the song store. Each refresh
 * through updateRV builds a new adapter over the checked songs and attaches it. Refreshes happen
 * on view creation, on return to visibility and on a BROADCAST_ACTION broadcast. Resume clears all
 * playing flags once when the shared preference flag is 1, then reloads the current adapter.
 */
package com.teltelix.whitenoise.Ui.main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.whitenoise.MainActivity;
import com.teltelix.whitenoise.R;
import com.teltelix.whitenoise.Ui.main.OneSong;
import com.teltelix.whitenoise.bd.BDHandler;

import java.util.ArrayList;
import java.util.Objects;

public class ThirdPageFragment extends Fragment {
    private SongsRVAdapterThirdFragment songsRVAdapterThirdFragment;
    private BDHandler bdHandler;
    /**
     * Action the playlist listens for; a broadcast with it rebuilds the list from the checked
     * songs.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.whitenoise.Ui.main.fragments.ThirdPageFragment";
    private BroadcastReceiver broadcastReceiver;
    /**
     * Kept as a field because updateRV swaps the adapter on it after onCreateView has returned.
     */
    private RecyclerView recyclerView;


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Rebuilds on reappearing so songs checked or unchecked on the other tab are picked
            // up.
            updateRV();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MainActivity.changeLangForActivities(getContext());

        View view = inflater.inflate(R.layout.fragment__layout, container, false);
        bdHandler = new BDHandler(getContext());

        recyclerView = view.findViewById(R.id.first_fragment__recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateRV();
            }
        };
        IntentFilter intentFilter = new IntentFilter(ThirdPageFragment.BROADCAST_ACTION);

        // Unregistered in onDestroyView, so a recreated view registers only one receiver.
        Objects.requireNonNull(getActivity()).registerReceiver(
                broadcastReceiver, intentFilter);
        // Builds the first adapter, which onResume needs to be present.
        updateRV();


        return view;

    }

    private void updateRV() {
        ArrayList<OneSong> checkedOneSongsList = bdHandler.getCheckedSongsList();
        // Both branches build a fresh adapter and attach it; with no checked songs the list shows
        // no rows.
        if (checkedOneSongsList.size() > 0) {

            songsRVAdapterThirdFragment = new SongsRVAdapterThirdFragment(checkedOneSongsList, Objects.requireNonNull(getActivity()));
            recyclerView.setAdapter(songsRVAdapterThirdFragment);
            // Reloads from the store again after attaching, so the rows match the store at that
            // moment.
            songsRVAdapterThirdFragment.upDate();
        } else {
            songsRVAdapterThirdFragment = new SongsRVAdapterThirdFragment(checkedOneSongsList, Objects.requireNonNull(getActivity()));
            recyclerView.setAdapter(songsRVAdapterThirdFragment);
            songsRVAdapterThirdFragment.upDate();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);
        int forIsPlayergSharedPreferenses = sp.getInt("onStopPlayer", 0);
        // A flag value of 1 asks for a single clearing of playing flags; resetting it to 0 stops
        // later resumes from repeating it.
        if (forIsPlayergSharedPreferenses == 1) {
            bdHandler.setAllstopIsplayngBD();
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("onStopPlayer", 0);
            ed.apply();
        }
        // Uses the adapter set by the last updateRV and reloads checked songs so the play icons
        // match the store.
        songsRVAdapterThirdFragment.upDate();

    }

    @Override
    public void onDestroyView() {
        // unregister the receiver
        Objects.requireNonNull(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }


}
