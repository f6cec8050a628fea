/*
 * Holds the views of one expandable group row, kept in the row's tag by ExpandListAdapter.
 */
package com.raldaro.telematic.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class GroupViewHolder {
    ImageView ivIcon;

    ProgressBar pbFirst;
    TextView tvTitle;

    TextView tvContent;

    ImageView ivGroupDown;
}
