// Stand-in for Google Maps' SupportMapFragment (the real one needs the Play services app): a blank view with a GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new FrameLayout(inflater.getContext());
        for (OnMapReadyCallback c : waiting) GoogleMap.post(() -> c.onMapReady(map));
        waiting.clear();
        return map.view;
    }

    /** The map is ready once the view exists: the callback runs at once then, otherwise after the view is made. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map.view == null) waiting.add(callback);
        else callback.onMapReady(map);
    }
}
