// Stand-in for Google Maps (a renderer that cannot run here), with just the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * カメラの移動先。CameraUpdateFactory が作り、GoogleMap が受け取る。
 */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
