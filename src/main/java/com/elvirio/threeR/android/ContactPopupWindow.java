/*
 * Shows a full-screen popup with one contact entry's name, phone, mail, homepage, address and
 * detail text, and turns taps on those rows into dial, mail, browser and map intents. The
 * constructor inflates the layout and wires fixed listeners once. show fills the rows from a dto,
 * stores that dto for the listeners, logs a statistics record and then displays the window. The
 * same instance can be shown again with another dto, so show resets each row pair's visibility
 * every time.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirio.threeR.android.common.CommonConstants;
import com.elvirio.threeR.android.database.UserStatisticsLogic;
import com.elvirio.threeR.android.database.dto.JichitaiContactAddressDto;
import com.elvirio.threeR.android.database.dto.UserStatisticsDto;
import com.elvirio.threeR.android.util.CommonUtil;

public class ContactPopupWindow extends PopupWindow {
    private Context mContext;

    private RelativeLayout mainLayout;
    private TextView title;
    private TextView headerTel;
    private TextView detailTel;
    private TextView headerMail;
    private TextView detailMail;
    private TextView headerHomepage;
    private TextView detailHomepage;
    private TextView headerAddress;
    private TextView detailAddress;
    private TextView headerDetail;
    private TextView detailDetail;

    private JichitaiContactAddressDto jichitaiContactAddressDto;

    /**
     * The context must be an Activity, because its layout inflater is reached through a cast; any
     * other Context throws ClassCastException here.
     */
    public ContactPopupWindow(Context context){
        super(context);
        mContext = context;

        View view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.contact_popup, null);

        mainLayout = (RelativeLayout)view.findViewById(R.id.mainLayout);
        title = (TextView)view.findViewById(R.id.title);
        headerTel = (TextView)view.findViewById(R.id.headerTel);
        detailTel = (TextView)view.findViewById(R.id.detailTel);
        headerMail = (TextView)view.findViewById(R.id.headerMail);
        detailMail = (TextView)view.findViewById(R.id.detailMail);
        headerHomepage = (TextView)view.findViewById(R.id.headerHomepage);
        detailHomepage = (TextView)view.findViewById(R.id.detailHomepage);
        headerAddress = (TextView)view.findViewById(R.id.headerAddress);
        detailAddress = (TextView)view.findViewById(R.id.detailAddress);
        headerDetail = (TextView)view.findViewById(R.id.headerDetail);
        detailDetail = (TextView)view.findViewById(R.id.detailDetail);

        setContentView(view);

        // A tap on the root layout closes the popup. The size settings below stretch this layout
        // over the whole window.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Java runs field initialisers right after super(), before this body, so the four listener
        // fields are already set here. Header and value share one listener, so tapping either
        // label acts on the same entry.
        headerTel.setOnClickListener(telListener);
        detailTel.setOnClickListener(telListener);

        headerMail.setOnClickListener(mailListener);
        detailMail.setOnClickListener(mailListener);

        headerHomepage.setOnClickListener(homepageListener);
        detailHomepage.setOnClickListener(homepageListener);

        headerAddress.setOnClickListener(mapListener);
        detailAddress.setOnClickListener(mapListener);


        // With no background drawable and match-parent width and height, the popup covers the
        // whole window and its root layout serves as the backdrop.
        this.setBackgroundDrawable(null);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * The row listeners read the dto stored here, so this must run before any of them fires.
     * Calling it again replaces that dto, so taps act on the entry shown last.
     */
    public void show(View v, JichitaiContactAddressDto jichitaiContactAddressDto){
        this.jichitaiContactAddressDto = jichitaiContactAddressDto;
        title.setText(jichitaiContactAddressDto.getJichitai_contact_address_name());

        // Both branches set visibility explicitly. Without that, a row hidden for an entry with no
        // phone number would stay hidden when a later entry has one. Mail, homepage, address and
        // detail repeat the same pattern.
        if(CommonUtil.isNull(this.jichitaiContactAddressDto.getPhone_number())){
            headerTel.setVisibility(View.GONE);
            detailTel.setVisibility(View.GONE);
        }else {
            detailTel.setText(this.jichitaiContactAddressDto.getPhone_number());
            headerTel.setVisibility(View.VISIBLE);
            detailTel.setVisibility(View.VISIBLE);
        }

        if(CommonUtil.isNull(this.jichitaiContactAddressDto.getMail_address())){
            headerMail.setVisibility(View.GONE);
            detailMail.setVisibility(View.GONE);
        }else {
            detailMail.setText(this.jichitaiContactAddressDto.getMail_address());
            headerMail.setVisibility(View.VISIBLE);
            detailMail.setVisibility(View.VISIBLE);
        }

        if(CommonUtil.isNull(this.jichitaiContactAddressDto.getUrl())){
            headerHomepage.setVisibility(View.GONE);
            detailHomepage.setVisibility(View.GONE);
        }else {
            detailHomepage.setText(this.jichitaiContactAddressDto.getUrl());
            headerHomepage.setVisibility(View.VISIBLE);
            detailHomepage.setVisibility(View.VISIBLE);
        }

        if(CommonUtil.isNull(this.jichitaiContactAddressDto.getAddress())){
            headerAddress.setVisibility(View.GONE);
            detailAddress.setVisibility(View.GONE);
        }else {
            detailAddress.setText(this.jichitaiContactAddressDto.getAddress());
            headerAddress.setVisibility(View.VISIBLE);
            detailAddress.setVisibility(View.VISIBLE);
        }

        if(CommonUtil.isNull(this.jichitaiContactAddressDto.getDetail_text())){
            headerDetail.setVisibility(View.GONE);
            detailDetail.setVisibility(View.GONE);
        }else {
            // When the helper returns null, the raw detail text is shown instead. The movement
            // method is set in both cases, so any link spans present respond to taps.
            SpannableString spannableString = CommonUtil.getAddressLinkSpannable(this.jichitaiContactAddressDto.getDetail_text(), mContext);
            if(spannableString == null)  detailDetail.setText(this.jichitaiContactAddressDto.getDetail_text());
            else  detailDetail.setText(spannableString);
            detailDetail.setMovementMethod(LinkMovementMethod.getInstance());
            headerDetail.setVisibility(View.VISIBLE);
            detailDetail.setVisibility(View.VISIBLE);
        }

        // ユーザ統計処理
        UserStatisticsDto userStatisticsDto = new UserStatisticsDto();
        // Each show call inserts one statistics row, tagged with the contact category and this
        // entry's id, before the window appears.
        userStatisticsDto.setLanguage_code(CommonUtil.getLanguageCode(mContext));
        userStatisticsDto.setStatistics_target_kbn(CommonConstants.STATISTICS_TARGET_KBN_CONTACT);
        userStatisticsDto.setStatistics_target_id(this.jichitaiContactAddressDto.getJichitai_contact_address_id());
        UserStatisticsLogic.insert(mContext, userStatisticsDto);

        // v only supplies the window to attach to. Gravity.CENTER with zero offsets puts the popup
        // at the exact centre.
        super.showAtLocation(v, Gravity.CENTER, 0, 0);
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in rather than placing the call, so no
     * call permission is needed.
     */
    View.OnClickListener telListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!TextUtils.isEmpty(jichitaiContactAddressDto.getPhone_number())) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jichitaiContactAddressDto.getPhone_number()));
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * ACTION_SENDTO with a mailto: URI limits the handlers to mail apps and pre-fills the
     * recipient.
     */
    View.OnClickListener mailListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!TextUtils.isEmpty(jichitaiContactAddressDto.getMail_address())) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + jichitaiContactAddressDto.getMail_address()));
                mContext.startActivity(intent);
            }
        }
    };

    View.OnClickListener homepageListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!TextUtils.isEmpty(jichitaiContactAddressDto.getUrl())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jichitaiContactAddressDto.getUrl()));
                mContext.startActivity(intent);
            }
        }
    };

    /**
     * Only the address text gates this action, yet the query uses the stored coordinates. For
     * latitude 35.5 and longitude 139.7 the URI is geo:0,0?q=35.5,139.7, which asks a map app to
     * show that point.
     */
    View.OnClickListener mapListener = new View.OnClickListener() {
        public void onClick(View v) {
            if(!TextUtils.isEmpty(jichitaiContactAddressDto.getAddress())) {
                String url = "geo:0,0?q=" + jichitaiContactAddressDto.getLatitude() + "," + jichitaiContactAddressDto.getLongitude();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Without a map app on the phone the tap does nothing.
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    };
}
