/*
 * Shows a screen for sending a waste-sorting report by email, with its title, texts and recipient
 * address taken from the stored municipality settings. Tapping the mail area leads through a
 * consent dialog and an image choice (pick a file, take a photo, or none), each gated by a runtime
 * permission whose grant is resumed in onRequestPermissionsResult. A chosen or captured image ends
 * up in streamUri via onActivityResult, and alertLocation then asks whether to add the location
 * and opens the mail app with an ACTION_SEND intent. The location comes from updates requested
 * when the view is built, stored in myLocation by onLocationChanged, and stopped in onDestroyView.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.elvirio.threeR.android.database.JichitaiSettingLogic;
import com.elvirio.threeR.android.database.dto.JichitaiSettingDto;
import com.elvirio.threeR.android.util.AlertDialogUtil;
import com.elvirio.threeR.android.util.CommonUtil;

import java.io.File;

/**
 * 問題分別お便りフォーム画面の表示・操作ロジックを記述するクラス
 *
 * Use the {@link TrashMailFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class TrashMailFragment extends BaseFragment implements LocationListener {
    /**
     * ログ用
     */
    public final static String TAG = "TrashMailFragment";
    /**
     * 撮影用画像保存用パス
     */
    private Uri captureUri;
    /**
     * permission用
     */
    static final int REQUEST_CAPTURE_IMAGE = 100;
    /**
     * Request codes 100 and 101 come back through onActivityResult and 200, 300 and 400 through
     * onRequestPermissionsResult; each needs its own value so the handlers can tell the flows
     * apart.
     */
    static final int REQUEST_DOCUMENT_IMAGE = 101;
    static final int REQUEST_GPS = 200;
    static final int REQUEST_PHOTO = 300;
    static final int REQUEST_IMAGE = 400;
    /**
     * 自治体設定情報DTO
     */
    private JichitaiSettingDto jichitaiSettingDto;
    /**
     * ヘッダー
     */
    private ImageButton backButton;
    private TextView title;
    /**
     * 問題分別個人情報お問い合わせ部
     */
    private TextView trashMailTextTop;
    private RelativeLayout mailLayout;
    private TextView trashMailTextBottom;
    // 位置情報・添付画像
    private LocationManager locationManager;
    /**
     * Last fix from either provider; null until the first update arrives after requestLocation.
     */
    private Location myLocation;
    /**
     * Image to attach to the mail; null means the mail is sent without an attachment.
     */
    private Uri streamUri;

    private OnFragmentInteractionListener mListener;

    /**
     * An empty public constructor lets the framework re-create the fragment on its own; use
     * newInstance from code.
     */
    public TrashMailFragment() {
    }

    /**
     * インスタンスクリエイター
     *
     * @return このクラスのインスタンス
     */
    public static TrashMailFragment newInstance() {
        return new TrashMailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_trash_mail, container, false);

        // 自治体設定情報の取得
        jichitaiSettingDto = JichitaiSettingLogic.select(getActivity());

        // ヘッダー
        backButton = (ImageButton)view.findViewById(R.id.backButton);
        title = (TextView)view.findViewById(R.id.title);

        trashMailTextTop = (TextView)view.findViewById(R.id.trashMailTextTop);
        mailLayout = (RelativeLayout)view.findViewById(R.id.mailLayout);
        trashMailTextBottom = (TextView)view.findViewById(R.id.trashMailTextBottom);

        // メニューボタン
        menuButton = (ImageButton)view.findViewById(R.id.menuButton);
        // menuButton is inherited rather than declared here, as are openDrawer and backToTop used
        // in these listeners.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });
        // 戻るボタン
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToTop();
            }
        });

        // タイトル設定
        if (CommonUtil.isNull(jichitaiSettingDto.getTrash_mail_name())) {
            // 問合せ（未設定のため設定画面のタイトル）
            title.setText(getString(R.string.title_trash_mail));
        } else {
            title.setText(jichitaiSettingDto.getTrash_mail_name());
        }

        SpannableString ssTextTop = CommonUtil.getAddressLinkSpannable(jichitaiSettingDto.getTrash_mail_text_top(), getActivity());
        // getAddressLinkSpannable returning null means the text is shown as plain, unlinked text.
        if (ssTextTop == null) {
            trashMailTextTop.setText(jichitaiSettingDto.getTrash_mail_text_top());
        } else {
            trashMailTextTop.setText(ssTextTop);
        }
        // Without this movement method, links in the spanned text would show but not respond to
        // taps.
        trashMailTextTop.setMovementMethod(LinkMovementMethod.getInstance());

        mailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog's OK button continues to the image choice; cancelling does
                // nothing more.
                AlertDialogUtil.alertOKCancelNoTitle(getActivity()
                        , getString(R.string.trash_mail_permission)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The order of these items fixes the meaning of which: 0 picks an
                                // existing image, 1 takes a photo, 2 attaches nothing.
                                final String[] items = { getString(R.string.trash_mail_image_select), getString(R.string.trash_mail_image_take), getString(R.string.trash_mail_image_none) };

                                AlertDialogUtil.alertChoice(getActivity()
                                        , getString(R.string.trash_mail_image_title)
                                        , items
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == 0 || which == 1) {
                                                    // From Android 13 access to images is checked
                                                    // through READ_MEDIA_IMAGES; older releases check
                                                    // WRITE_EXTERNAL_STORAGE instead.
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                                                            // Permission is not granted
                                                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_MEDIA_IMAGES)) {
                                                                // When the system says a rationale should be shown,
                                                                // only an explanation is displayed and no request is
                                                                // made, so the user must tap again after granting in
                                                                // settings.
                                                                AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_inf_image_not_available));
                                                            } else {
                                                                // onRequestPermissionsResult starts the matching
                                                                // action by these request codes.
                                                                if (which == 0) {
                                                                    // 画像選択
                                                                    requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_IMAGE);
                                                                } else {
                                                                    // 写真撮影
                                                                    requestPermissions(new String[]{android.Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PHOTO);
                                                                }
                                                            }
                                                        } else {
                                                            // With the permission already held, the picker or
                                                            // camera starts at once with no request round trip.
                                                            if (which == 0) {
                                                                // 画像選択
                                                                takeImage();
                                                            } else {
                                                                // 写真撮影
                                                                takePhoto();
                                                            }
                                                        }
                                                    } else {
                                                        // Same flow as above with the older storage
                                                        // permission; requestPermissions is only available
                                                        // from Android 6, hence the version check.
                                                        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                            // Permission is not granted
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                                if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                                                    AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_inf_photo_not_available));
                                                                } else {
                                                                    if (which == 0) {
                                                                        // 画像選択
                                                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_IMAGE);
                                                                    } else {
                                                                        // 写真撮影
                                                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PHOTO);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            if (which == 0) {
                                                                // 画像選択
                                                                takeImage();
                                                            } else {
                                                                // 写真撮影
                                                                takePhoto();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // 画像無し
                                                    streamUri = null;
                                                    alertLocation();
                                                }
                                            }
                                        }
                                );
                            }
                        });
            }
        });

        SpannableString ssTextBottom = CommonUtil.getAddressLinkSpannable(jichitaiSettingDto.getTrash_mail_text_bottom(), getActivity());
        if (ssTextBottom == null) {
            trashMailTextBottom.setText(jichitaiSettingDto.getTrash_mail_text_bottom());
        } else {
            trashMailTextBottom.setText(ssTextBottom);
        }
        trashMailTextBottom.setMovementMethod(LinkMovementMethod.getInstance());

        // 位置情報 許可check
        if (!CommonUtil.checkUseGPS(getActivity())) {
            // When GPS is not usable only a notice is shown and no updates are requested, so
            // choosing to add the location will later fail with the GPS error.
            AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_inf_my_location_not_available2));
        } else {
            // Location updates start here only if permission is already held; otherwise the
            // REQUEST_GPS result starts them in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.msg_inf_my_location_not_available2));
                    } else {
                        requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GPS);
                    }
                }
            } else {
                // Permission has already been granted
                requestLocation();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * このフラグメントが、ビューの階層から取り除かれたときにコールされます。
     * ホストとなるアクティビティが完全に破壊された場合のみコールバックが呼ばれるとは限りません。
     * フラグメントはビューの階層から取り除かれる前に、このメソッドが必ず呼ばれます。
     * 次にフラグメントを展開するときには、onCreateView();からコールされます。
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location updates end with the view; the next view asks for them again.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled camera or picker leaves streamUri as it was and shows
     * no location dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 撮影画像の場合
        if (REQUEST_CAPTURE_IMAGE == requestCode && resultCode == Activity.RESULT_OK) {
            // The camera does not return the image URI itself, so the URI stored by takePhoto just
            // before launch is used.
            streamUri = captureUri;
            alertLocation();
        // GALLERYから選択されたファイルの場合
        } else if (REQUEST_DOCUMENT_IMAGE == requestCode && resultCode == Activity.RESULT_OK) {
            // If the picker returns no data, streamUri keeps its previous value but the location
            // dialog is still shown.
            if (data != null) {
                streamUri = data.getData();
            }
            alertLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates from both the GPS and network providers land here, so the most recent from
        // either one wins.
        myLocation = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each granted code resumes the action that asked for it; a denied or cancelled request
        // just ends with nothing else shown.
        switch (requestCode) {
            case REQUEST_PHOTO:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            case REQUEST_GPS:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
                break;
            case REQUEST_IMAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeImage();
                }
                break;
            default:
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Clearing the old fix first means alertLocation reports the GPS error until a fresh update
     * arrives.
     */
    private void requestLocation() {
        myLocation = null;
        // The permission is checked again here because requestLocationUpdates may only be called
        // while it is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            // Both providers are asked for updates every 1000 ms or 1 m of movement, with this
            // fragment as the listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, this);
        }
    }

    private void takeImage() {
        Intent intent;
        // Before KitKat any image type is fetched with GET_CONTENT; from KitKat on only openable
        // JPEG documents can be picked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
        }
        Intent chooser = Intent.createChooser(intent, "画像の選択");
        Intent[] intentExtra = new Intent[1];
        intentExtra[0] = intent;
        // The same intent is also given as an initial intent of the chooser, and the result
        // returns under REQUEST_DOCUMENT_IMAGE.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentExtra);
        startActivityForResult(chooser, REQUEST_DOCUMENT_IMAGE);
    }

    private void takePhoto() {

        // The photo goes into DCIM/100ANDRO when that folder exists; otherwise DCIM/Camera is used
        // and created if missing.
        File photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "100ANDRO");

        if (!photoDir.exists()) {
            photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

            if (!photoDir.exists()) {
                photoDir.mkdirs();
            }
        }

        // The file is named after the current millisecond clock value plus ".jpg", so two photos
        // taken in the same millisecond would share a name.
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        String photoFile = String.format("%s/%s", photoDir.getPath(), fileName);

        File photoNewFile = new File(photoFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Before Android 7 a plain file URI is handed to the camera; from Android 7 a FileProvider
        // content URI is used, whose authority must match a provider declared by the app.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            captureUri = Uri.fromFile(new File(photoFile));
        } else {
            captureUri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", photoNewFile);
        }
        // The camera writes the image to this URI, and onActivityResult attaches the same URI once
        // the capture succeeds.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    private void alertLocation() {
        // Item 0 adds the current location and item 1 leaves a placeholder asking the user to
        // write it in.
        final String[] items = { getString(R.string.trash_mail_location_get), getString(R.string.trash_mail_location_none) };
        AlertDialogUtil.alertChoice(getActivity()
                , getString(R.string.trash_mail_location_title)
                , items
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        StringBuilder stringBuilder = new StringBuilder();
                        // The body has a comment section with a placeholder and then a location
                        // section, each under a bracketed heading.
                        stringBuilder.append("【" + getString(R.string.trash_mail_comment) + "】").append("\n")
                                .append(getString(R.string.trash_mail_please_write)).append("\n")
                                .append("\n")
                                .append("【" + getString(R.string.trash_mail_location_information) + "】").append("\n");
                        if (which == 0) {
                            // Without a fix, an error is shown and no mail is sent; the user must
                            // choose again once a location has arrived.
                            if (myLocation == null) {
                                AlertDialogUtil.alertNoTitle(getActivity(), getString(R.string.trash_mail_gps_error));
                                return;
                            }
                            // The location is added as a map query link built from latitude and
                            // longitude joined by a comma.
                            stringBuilder.append("http://maps.google.com/?q=" + myLocation.getLatitude() + "," + myLocation.getLongitude()).append("\n");
                        } else {
                            stringBuilder.append(getString(R.string.trash_mail_please_write));
                        }
                        stringBuilder.append("\n");

                        Intent i = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that handle email.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_SUBJECT, "【ごみ分別アプリ(Waste Navi 3R)】 " + title.getText());
                        // EXTRA_EMAIL takes an array; here it holds the single report address from
                        // the settings.
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{jichitaiSettingDto.getTrash_mail_address()});
                        i.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());

                        // The stream extra is added only when an image was chosen or captured.
                        if (streamUri != null) {
                            i.putExtra(Intent.EXTRA_STREAM, streamUri);
                        }

                        getActivity().startActivity(i);
                    }
                }
        );
    }

}
