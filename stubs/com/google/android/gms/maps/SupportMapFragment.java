// Stand-in for the Google Maps SDK's SupportMapFragment (no renderer here): a plain androidx
// Fragment showing an empty view that holds one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(inflater.getContext());
        // The real map view holds its controls in a child with id 1; screens look it up.
        View controls = new View(inflater.getContext());
        controls.setId(1);
        root.addView(controls, new RelativeLayout.LayoutParams(0, 0));
        return root;
    }

    /** Nothing loads, so the map is ready at once; the callback is posted to the main thread, as the real one is. */
    public void getMapAsync(OnMapReadyCallback callback) {
        map.context = requireContext();
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
