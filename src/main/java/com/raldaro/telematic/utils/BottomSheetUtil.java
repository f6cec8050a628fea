/*
 * Builds and shows a QMUI bottom list offering the gallery and camera options, and routes the
 * tapped row to a BottomSheetCallBack.
 */
package com.raldaro.telematic.utils;

import android.content.Context;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

/**
 * 底部选择列表：相册 / 拍照
 */
public class BottomSheetUtil {

    public interface BottomSheetCallBack {
        void gallary();

        void camera();
    }

    /**
     * Most flags pass straight to the QMUI builder. itemCount chooses how many of the two fixed
     * rows are added.
     */
    public static void showSimpleBottomSheetList(Context context, boolean gravityCenter, boolean addCancelBtn,
                                                 boolean withIcon, CharSequence title, int itemCount,
                                                 boolean allowDragDismiss, boolean withMark,
                                                 final BottomSheetCallBack callBack) {
        String[] items = {"相册", "拍照"};
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context)
                .setGravityCenter(gravityCenter)
                .setAddCancelBtn(addCancelBtn)
                .setTitle(title)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Row 0 is the gallery, and any other position is treated as the camera.
                        // The sheet is dismissed before the callback runs.
                        if (position == 0) {
                            callBack.gallary();
                        } else {
                            callBack.camera();
                        }
                    }
                });
        // The loop stops at the smaller of itemCount and two. An itemCount of 1 shows only the
        // gallery row, 0 or less shows none, and 5 still shows two.
        for (int i = 0; i < itemCount && i < items.length; i++) {
            builder.addItem(items[i]);
        }
        builder.build().show();
    }
}
