// Stand-in for QMUI's DividerItemDecoration (com.qmuiteam.qmui.decorator, absent from QMUI 2.0.1): the theme's list divider between RecyclerView items.
package com.qmuiteam.qmui.decorator;

import android.content.Context;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
