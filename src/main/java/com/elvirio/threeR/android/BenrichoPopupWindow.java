/*
 * Full-screen transparent popup that shows a note whose address links can be tapped; tapping the
 * layout closes it. The constructor builds the view once. show places the popup centered on the
 * given view's window and then fills the text, using CommonUtil's address-link spannable when one
 * is returned and the plain text otherwise.
 */
package com.elvirio.threeR.android;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirio.threeR.android.util.CommonUtil;

public class BenrichoPopupWindow extends PopupWindow {
    private Context mContext;

    private RelativeLayout mainLayout;

    private TextView noteText;
    /**
     * The context must be an Activity, because its layout inflater is obtained through a cast.
     */
    public BenrichoPopupWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        View view   = inflater.inflate(R.layout.benricho_popup, null);
        mainLayout = (RelativeLayout)view.findViewById(R.id.mainLayout);
        noteText = (TextView) view.findViewById(R.id.noteText);

        setContentView(view);

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Without LinkMovementMethod, link spans would be drawn but would not respond to taps.
        noteText.setMovementMethod(LinkMovementMethod.getInstance());

        // 背景を透過
        setBackgroundDrawable(null);
        // MATCH_PARENT makes mainLayout cover the whole screen, so its dismiss listener catches
        // taps outside the note.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void show(View view, String text) {
        showAtLocation(view, Gravity.CENTER, 0, 0);
        SpannableString spannableString = CommonUtil.getAddressLinkSpannable(text, mContext);
        if (spannableString == null) {
            noteText.setText(text);
        } else {
            noteText.setText(spannableString);
        }
    }
}
