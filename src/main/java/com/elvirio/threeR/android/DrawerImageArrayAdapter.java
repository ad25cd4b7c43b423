/*
 * Binds drawer menu rows, each with a label, an optional icon and an optional counter badge. Row
 * views handed back by the list are reused instead of being inflated again.
 */
package com.elvirio.threeR.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class DrawerImageArrayAdapter extends ArrayAdapter<DrawerListItem> {
    private LayoutInflater inflater;
    private int resourceId;
    private List<DrawerListItem> items;

    public DrawerImageArrayAdapter(Context context, int resourceId, List<DrawerListItem> items) {
        super(context, resourceId, items);
        this.resourceId = resourceId;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A reused row still holds the state of the item it showed before, so the icon and the counter
     * set their visibility in every branch.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // convertView is a View that may be reusable or null.
        if (convertView == null) {
            view = inflater.inflate(resourceId, null);
        } else {
            view = convertView;
        }

        DrawerListItem item = items.get(position);

        // Setting a title.
        TextView textView = (TextView) view.findViewById(R.id.drawer_row_text);
        textView.setText(item.getText());

        // Setting a image.
        ImageView imageView = (ImageView) view.findViewById(R.id.drawer_row_image);
        // An image id of -1 marks an item without an icon. GONE removes the icon from the row's
        // layout rather than leaving a blank gap.
        if (item.getImageId() == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(item.getImageId());
            imageView.setVisibility(View.VISIBLE);
        }

        // Setting a counter.
        TextView counterView = (TextView) view.findViewById(R.id.drawer_row_counter);
        // Only positive counts are shown. For example, 3 shows the badge with "3", while 0 or a
        // negative count hides it.
        if(item.getCounter() > 0){
            counterView.setText(String.valueOf(item.getCounter()));
            counterView.setVisibility(View.VISIBLE);
        }else
            counterView.setVisibility(View.GONE);

        return view;
    }
}
