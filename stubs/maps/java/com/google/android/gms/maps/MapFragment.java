// Stand-in for Google Maps (a renderer that cannot run here), with just the members the app calls.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 地図のフラグメント。ビューは素の FrameLayout で、GoogleMap がそこにマーカーを並べる。
 * getMapAsync のコールバックは、ビューができた後にメインルーパーへ post して呼ぶ。
 */
public class MapFragment extends Fragment {
    private final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    private GoogleMap map;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callbacks.add(callback);
        deliver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is a plain FrameLayout with no map drawn, unlike Google Maps, whose MapFragment
        // shows a rendered map.
        FrameLayout layout = new FrameLayout(inflater.getContext());
        if (map == null) {
            map = new GoogleMap();
        }
        // 作り直されたビューにも保持中のマーカーを出す
        map.attach(layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    private void deliver() {
        if (getView() == null) {
            return;
        }
        final List<OnMapReadyCallback> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : pending) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
