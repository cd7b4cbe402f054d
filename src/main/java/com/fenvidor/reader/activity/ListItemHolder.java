/*
 * Groups a title view, a count view and an icon view as public fields, with no behaviour of its
 * own.
 */
package com.fenvidor.reader.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {

    public TextView titleView;

    public TextView countView;

    public ImageView iconView;
}
