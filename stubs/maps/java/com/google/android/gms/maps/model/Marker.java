// Stand-in for Google Maps (a renderer that cannot run here), with just the members the app calls.
package com.google.android.gms.maps.model;

/**
 * GoogleMap.addMarker が返すマーカー。位置を保持する。
 */
public final class Marker {
    private final LatLng position;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
