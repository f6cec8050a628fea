package com.raldaro.telematic.view.cardlib.utils;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * androidx's ItemTouchHelper, handed to CardLayoutManager, which attaches it to its RecyclerView.
 */
public class ReItemTouchHelper extends ItemTouchHelper {

    public ReItemTouchHelper(Callback callback) {
        super(callback);
    }
}
