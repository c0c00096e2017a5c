/*
 * Shows every stored song in a list backed by the local song store, seeding the store on first use
 * and keeping the list in step with it. On view creation it clears all playing flags, fills the
 * store from the built-in song list if the store is empty, and attaches an adapter that reloads
 * rows from the store. A broadcast on BROADCAST_ACTION, a return to visibility and each resume all
 * reload the adapter. Resume also clears playing flags once when the shared preference flag asks
 * for it.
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

public class FirstPageFragment extends Fragment {
    private SongsRVAdapterFirstFragment songsRVAdapterFirstFragment;
    private ArrayList<OneSong> songsList;
    private BDHandler bdHandler;
    /**
     * Action this fragment listens for; a broadcast with it makes the list reload all songs from
     * the store.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.whitenoise.Ui.main.fragments.FirstPageFragment";
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the fragment is shown again, so changes made while it was hidden
        // appear in the check boxes and play icons.
        if (!hidden) {
            songsRVAdapterFirstFragment.upDate();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment__layout, container, false);
        MainActivity.changeLangForActivities(getContext());
        bdHandler = new BDHandler(getContext());

        RecyclerView recyclerView = view.findViewById(R.id.first_fragment__recycler_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Clears every playing flag before the list is read, so a fresh view starts with every row
        // showing the play icon.
        bdHandler.setAllstopIsplayngBD();
        // An empty store means first use, so the built-in list is written in; with one or more
        // stored rows, the store is read back as it is.
        if (bdHandler.getAllSongs().size() < 1) {
            songsList = bdHandler.getSongsList();
            bdHandler.addSongs(songsList);
        } else songsList = bdHandler.getAllSongs();

        songsRVAdapterFirstFragment = new SongsRVAdapterFirstFragment(songsList, Objects.requireNonNull(getActivity()));
        recyclerView.setAdapter(songsRVAdapterFirstFragment);
        // Reloads from the store, so the adapter's rows come from the store even right after
        // seeding.
        songsRVAdapterFirstFragment.upDate();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                    // Points the fragment's list and the adapter's list at the same fresh result
                    // before the redraw.
                    songsList = bdHandler.getAllSongs();
                    songsRVAdapterFirstFragment.setSongsList(songsList);
                    songsRVAdapterFirstFragment.upDate();

            }
        };
        IntentFilter intentFilter = new IntentFilter(FirstPageFragment.BROADCAST_ACTION);
        // Registered on the activity and unregistered in onDestroyView through getContext; both
        // name the same host activity while attached.
        getActivity().registerReceiver(
                broadcastReceiver, intentFilter);


        return view;
    }

    @Override
    public void onResume() {
        SharedPreferences sp = Objects.requireNonNull(getActivity()).getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);
        int forIsPlayergSharedPreferenses = sp.getInt("onStopPlayer", 0);
        // A value of 1 is a one-time request to clear playing flags; writing 0 back makes the next
        // resume skip it.
        if (forIsPlayergSharedPreferenses == 1) {
            bdHandler.setAllstopIsplayngBD();
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("onStopPlayer", 0);
            ed.apply();
        }
        // Relies on onCreateView having built the adapter; on every resume this redraws the play
        // icons and check boxes from the store.
        songsRVAdapterFirstFragment.upDate();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // unregister the receiver
        Objects.requireNonNull(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }


}
