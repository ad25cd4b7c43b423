/*
 * Shows the contacts passed in the "mapList" argument as markers on a Google map and opens a
 * ContactPopupWindow for a tapped marker. onCreateView adds a MapFragment as a child and requests
 * the map asynchronously; onMapReady then sets the camera, adds markers, installs the marker and
 * location listeners, and checks GPS and location permission. When permission has to be requested,
 * onRequestPermissionsResult enables the my-location layer once it is granted, and the first
 * location fix recenters the camera once, guarded by myLocationMoveFlag. The popup is created in
 * onCreateView and dismissed in onDestroyView if showing.
 */
package com.elvirio.threeR.android;

import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import java.util.List;

public class ContactMapFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Request code matched in onRequestPermissionsResult; results carrying any other code are
     * ignored.
     */
    static final int REQUEST_GPS = 999;

    private TextView title;
    private ImageButton backButton;

    private MapFragment contactMap = null;
    private GoogleMap googleMap;
    private ContactPopupWindow contactPopupWindow;
    /**
     * Set after the first location fix recenters the camera so later fixes do not pull the view
     * back while the user pans.
     */
    private boolean myLocationMoveFlag = false;

    // 連絡先地図
    private List<JichitaiContactAddressDto> mapList = null;

    public static final String TAG = "ContactMapFragment";

    public static ContactMapFragment newInstance() {
        ContactMapFragment fragment = new ContactMapFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_contact_map, container, false);

        // Unchecked cast of the list placed in the bundle by the opening screen; it must not be
        // null because onMapReady iterates it.
        mapList = (List<JichitaiContactAddressDto>) getArguments().getSerializable("mapList");

        backButton = (ImageButton) rootView.findViewById(R.id.backButton);
        title = (TextView) rootView.findViewById(R.id.title);

        // The map arrives asynchronously in onMapReady. The map fragment is added into
        // R.id.mapWhere inside this fragment's layout, as a child that goes with this fragment.
        contactMap = MapFragment.newInstance();
        contactMap.getMapAsync(this);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.mapWhere, contactMap);
        fragmentTransaction.commit();

        menuButton = (ImageButton) rootView.findViewById(R.id.menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        title.setText(getString(R.string.label_current_location));

        contactPopupWindow = new ContactPopupWindow(getActivity());

        return rootView;
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;
        if (googleMap != null) {
            // MapFragment のデータを保持
            contactMap.setRetainInstance(true);

            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // The camera starts at a fixed point at zoom 5 and stays there until a location fix
            // arrives.
            CameraPosition camera = new CameraPosition.Builder()
                    .target(new LatLng(35.681368, 139.766076)).zoom(5)
                    .bearing(0).build();

            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(camera));

            for (JichitaiContactAddressDto dto : mapList) {

                MarkerOptions options = new MarkerOptions();
                // A missing latitude or longitude becomes 0, so that contact still gets a marker;
                // a non-numeric string makes parseDouble throw NumberFormatException.
                options.position(new LatLng(
                        TextUtils.isEmpty(dto.getLatitude()) ? 0 : Double.parseDouble(dto.getLatitude()),
                        TextUtils.isEmpty(dto.getLongitude()) ? 0 : Double.parseDouble(dto.getLongitude())));
                googleMap.addMarker(options);
                // Markers carry no link to their contact, so a tap recomputes each dto's
                // coordinates the same way and compares them exactly with the marker's position,
                // showing the first match. Returning true consumes the tap, so the map's default
                // marker handling does not run. Each loop pass installs an identical listener over
                // the previous one.
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        for (JichitaiContactAddressDto dto : mapList) {
                            if ((TextUtils.isEmpty(dto.getLatitude()) ? 0 : Double.parseDouble(dto.getLatitude())) == marker.getPosition().latitude) {
                                if ((TextUtils.isEmpty(dto.getLongitude()) ? 0 : Double.parseDouble(dto.getLongitude())) == marker.getPosition().longitude) {
                                    contactPopupWindow.show(getView(), dto);
                                    break;
                                }
                            }
                        }
                        return true;
                    }
                });
            }
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

                @Override
                public void onMyLocationChange(Location location) {
                    // マップ画面遷移後に移動をしていないかを判断する。
                    // false：未移動
                    // true：移動済み
                    if (myLocationMoveFlag == false) {
                        // Only the first fix moves the camera, animating to the user's position at
                        // zoom 16.
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(location.getLatitude(), location.getLongitude())) // 中心座標を取得
                                .zoom(16f) // ズームを設定
                                .bearing(0f)
                                .build();
                        // アニメーションしながらカメラを移動
                        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        myLocationMoveFlag = true;
                    }
                }
            });

            // GPSが有効になっているかを確認する。
            if (!CommonUtil.checkUseGPS(getActivity())) {
                // With GPS off only a message is shown and the my-location layer stays off, so no
                // location fixes reach the listener and the camera keeps its starting point.
                AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_inf_my_location_not_available1));
            } else {

                // GPSが有効の場合 dangerous権限の許可を確認する
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Android6以上の場合は権限許可確認ダイアログを表示し、 その他の場合はクエスチョン表示なし
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 許可確認 クエスチョンが表示された後の押下状態を確認する。
                        if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // When the system reports the user declined before, the message is
                            // shown instead of asking again; below API 23 this branch does nothing
                            // and the layer stays off.
                            AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_inf_my_location_not_available1));
                        } else {
                            // Requested through the fragment so the result arrives in this
                            // fragment's onRequestPermissionsResult under REQUEST_GPS.
                            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GPS);
                        }
                    }
                } else {
                    // Permission already granted, so the my-location layer is turned on directly
                    // and location fixes start reaching the listener.
                    googleMap.setMyLocationEnabled(true);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GPS:
                // An empty result array counts as denied; the permission is checked again before
                // enabling, and googleMap is set because this request is only made from
                // onMapReady.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        googleMap.setMyLocationEnabled(true);
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open popup so it does not stay on screen after the view it was shown over is
        // gone.
        if (contactPopupWindow != null && contactPopupWindow.isShowing()) {
            contactPopupWindow.dismiss();
        }
    }
}
