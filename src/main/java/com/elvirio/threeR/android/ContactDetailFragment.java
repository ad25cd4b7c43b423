/*
 * Shows one contact entry, passed in as a serialized argument, using the same layout as the
 * contact popup. Each row whose value is empty is hidden. Tapping a row's header or detail opens
 * the dialer, a mail composer, a browser or a map. onCreateView reads the argument, fills the rows
 * through bindRow, adds links to the detail text and records one usage-statistics entry each time
 * the view is created. The four click listeners read the stored dto when the tap happens, not when
 * they are attached.
 */
package com.elvirio.threeR.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;

/**
 * 問い合わせ先詳細画面。
 * ContactPopupWindowと同じレイアウト・内容を画面として表示し、行のタップで電話・メール・ブラウザ・地図を開く。
 * 引数 "jichitaiContactAddressDto" に表示する問い合わせ先を渡す。
 */
public class ContactDetailFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and read again later by the click listener fields whenever a row is
     * tapped.
     */
    private JichitaiContactAddressDto jichitaiContactAddressDto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.contact_popup, container, false);

        // The key "jichitaiContactAddressDto" must match the one the caller used when putting the
        // dto into the arguments bundle.
        jichitaiContactAddressDto =
                (JichitaiContactAddressDto) getArguments().getSerializable("jichitaiContactAddressDto");

        View mainLayout = view.findViewById(R.id.mainLayout);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView headerTel = (TextView) view.findViewById(R.id.headerTel);
        TextView detailTel = (TextView) view.findViewById(R.id.detailTel);
        TextView headerMail = (TextView) view.findViewById(R.id.headerMail);
        TextView detailMail = (TextView) view.findViewById(R.id.detailMail);
        TextView headerHomepage = (TextView) view.findViewById(R.id.headerHomepage);
        TextView detailHomepage = (TextView) view.findViewById(R.id.detailHomepage);
        TextView headerAddress = (TextView) view.findViewById(R.id.headerAddress);
        TextView detailAddress = (TextView) view.findViewById(R.id.detailAddress);
        TextView headerDetail = (TextView) view.findViewById(R.id.headerDetail);
        TextView detailDetail = (TextView) view.findViewById(R.id.detailDetail);

        // ポップアップの「閉じる」と同じく、行以外のタップで前の画面に戻る
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a row are consumed by that row's own listener, so only taps outside the
                // rows reach this handler and pop the screen.
                getFragmentManager().popBackStack();
            }
        });

        // A row's header and detail share one listener, so tapping either half does the same
        // thing.
        headerTel.setOnClickListener(telListener);
        detailTel.setOnClickListener(telListener);
        headerMail.setOnClickListener(mailListener);
        detailMail.setOnClickListener(mailListener);
        headerHomepage.setOnClickListener(homepageListener);
        detailHomepage.setOnClickListener(homepageListener);
        headerAddress.setOnClickListener(mapListener);
        detailAddress.setOnClickListener(mapListener);

        title.setText(jichitaiContactAddressDto.getJichitai_contact_address_name());

        // 値のある項目だけを表示する
        bindRow(headerTel, detailTel, jichitaiContactAddressDto.getPhone_number());
        bindRow(headerMail, detailMail, jichitaiContactAddressDto.getMail_address());
        bindRow(headerHomepage, detailHomepage, jichitaiContactAddressDto.getUrl());
        bindRow(headerAddress, detailAddress, jichitaiContactAddressDto.getAddress());

        // The detail row is handled here rather than by bindRow because its text can contain
        // links.
        if (CommonUtil.isNull(jichitaiContactAddressDto.getDetail_text())) {
            headerDetail.setVisibility(View.GONE);
            detailDetail.setVisibility(View.GONE);
        } else {
            // リンクを貼る
            SpannableString spannableString = CommonUtil.getAddressLinkSpannable(jichitaiContactAddressDto.getDetail_text(), getActivity());
            // A null result from getAddressLinkSpannable means plain text is shown. The movement
            // method is set in both cases, so any link spans that are present respond to taps.
            if (spannableString == null) detailDetail.setText(jichitaiContactAddressDto.getDetail_text());
            else detailDetail.setText(spannableString);
            detailDetail.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // ユーザ統計処理（ContactPopupWindowと同じ問い合わせ先の区分"05"）
        UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
        // One statistics row is written on every creation of this view, keyed by language code,
        // the contact target kind and this entry's ID.
        userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(getActivity()));
        userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_CONTACT);
        userStatisticsDto.setStatistics_target_id(jichitaiContactAddressDto.getJichitai_contact_address_id());
        UserStatisticsLogic.insert(getActivity(), userStatisticsDto);

        return view;
    }

    /**
     * 値があれば表示、無ければ見出しごと非表示にする
     */
    private void bindRow(TextView header, TextView detail, String value) {
        // Example: a phone number for which CommonUtil.isNull is true hides both the phone header
        // and the detail. Otherwise only the detail text is set, and the header keeps its text
        // from the layout.
        if (CommonUtil.isNull(value)) {
            header.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
        } else {
            detail.setText(value);
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so these listeners exist before
     * onCreateView attaches them. Each one re-checks its value with TextUtils.isEmpty and does
     * nothing when the value is null or empty.
     */
    private View.OnClickListener telListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!TextUtils.isEmpty(jichitaiContactAddressDto.getPhone_number())) {
                // ACTION_DIAL opens the dialer with the number filled in, leaving the user to
                // place the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jichitaiContactAddressDto.getPhone_number())));
            }
        }
    };

    private View.OnClickListener mailListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!TextUtils.isEmpty(jichitaiContactAddressDto.getMail_address())) {
                // ACTION_SENDTO with a mailto: URI offers only apps that handle that scheme,
                // normally mail apps.
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + jichitaiContactAddressDto.getMail_address())));
            }
        }
    };

    private View.OnClickListener homepageListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (!TextUtils.isEmpty(jichitaiContactAddressDto.getUrl())) {
                // The stored URL is parsed as is, so a browser can handle it only when it carries
                // its own scheme, such as https:.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jichitaiContactAddressDto.getUrl())));
            }
        }
    };

    private View.OnClickListener mapListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The address only decides whether a tap does anything; the map opens at latitude and
            // longitude. Example: "35.0" and "135.0" build geo:0,0?q=35.0,135.0.
            if (!TextUtils.isEmpty(jichitaiContactAddressDto.getAddress())) {
                // 地図は登録済みの緯度経度で開く
                String url = "geo:0,0?q=" + jichitaiContactAddressDto.getLatitude() + "," + jichitaiContactAddressDto.getLongitude();
                // Without a map app on the phone the tap does nothing.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    };
}
