/*
 * Makes a stretch of text tappable; depending on the type given at construction, a tap starts a
 * map search for an address or opens the phone dialer with a number.
 */
package com.elvirio.threeR.android.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public class CustomClickableSpan extends ClickableSpan {

    public static final int ADDRESS = 1;
    public static final int TEL = 2;

    private String url;
    private Context context;
    private int type;

    public CustomClickableSpan(Context c, String url, int type) {
        this.url = url;
        this.context = c;
        this.type = type;
    }

    @Override
    public void onClick(View view) {

        Intent intent = null;
        if (type == ADDRESS) {
            // With 0,0 as the point and the address in q, a maps app searches for the address text
            // instead of showing a fixed place.
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("geo:0,0?q=" + url));
        } else if (type == TEL) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            intent = new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + url));
        }
        // Types other than ADDRESS and TEL do nothing when tapped, nor does a tap that no app on
        // the phone can open.
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
