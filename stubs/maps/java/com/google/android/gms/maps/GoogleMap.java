// Stand-in for Google Maps (a renderer that cannot run here), with just the members the app calls.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 地図。追加されたマーカーを保持し、それぞれを「緯度, 経度」を書いたボタンとして縦に並べる。
 * ボタンを押すと登録済みの OnMarkerClickListener にそのマーカーを渡す。
 * カメラは位置を保持するだけ。現在地を有効にすると GPS の位置を OnMyLocationChangeListener に渡す。
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private LocationListener locationListener;
    private LinearLayout markerList;

    GoogleMap() {
    }

    /** MapFragment のビューにマーカー一覧を置く。 */
    void attach(FrameLayout layout) {
        Context context = layout.getContext();
        ScrollView scrollView = new ScrollView(context);
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(markerList);
        layout.addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Marker marker : markers) {
            show(marker);
        }
    }

    public void setMapType(int type) {
        // In this stub the type is only stored and changes nothing shown; in the Maps library it
        // changes what the map draws.
        mapType = type;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void animateCamera(CameraUpdate update) {
        // In this stub the position is set at once, just as moveCamera does; the Maps library
        // moves the camera over time.
        cameraPosition = update.position;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        show(marker);
        return marker;
    }

    private void show(final Marker marker) {
        Button mark = new Button(markerList.getContext());
        mark.setText(marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMarkerClickListener != null) {
                    onMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        markerList.addView(mark);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }

    /** 呼び出し側が ACCESS_FINE_LOCATION の許可を確かめてから呼ぶ。 */
    public void setMyLocationEnabled(boolean enabled) {
        LocationManager locationManager = (LocationManager) markerList.getContext()
                .getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (enabled && locationListener == null) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (onMyLocationChangeListener != null) {
                        onMyLocationChangeListener.onMyLocationChange(location);
                    }
                }
            };
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.getMainLooper());
        } else if (!enabled && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
