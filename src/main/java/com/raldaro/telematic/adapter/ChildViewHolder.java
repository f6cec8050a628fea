/*
 * Package-private holder for a child row's title TextView and ImageView.
 */
package com.raldaro.telematic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    TextView tvTitle;
    ImageView ivChildDown;
}
