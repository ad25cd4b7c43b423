// Stand-in for Google Maps (a renderer that cannot run here), with just the members the app calls.
package com.google.android.gms.maps;

/**
 * MapFragment.getMapAsync に渡すコールバック。
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
