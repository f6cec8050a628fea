/*
 * Shows a list of image URLs in rows that are each 145 dp tall, through the QMUI base adapter.
 * Tapping a picture opens a preview dialog of the whole list, starting at the tapped index. A list
 * holding exactly one URL gets a row that matches the parent width. Any other list gives each row
 * a fixed width of 275 dp.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.view.dialog.PreviewDialog;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

public class InfoUesrImageAdapter extends BaseRecyclerAdapter<String> {

    public InfoUesrImageAdapter(Context mContext, ArrayList<String> mData) {
        super(mContext, mData);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.info_user_image_item_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final String item) {

        // The whole list is read on every bind because the row width depends on how many URLs
        // there are.
        ArrayList<String> datas = getmData();
        // An empty or null URL leaves the row untouched, so a recycled row keeps its earlier size,
        // picture and click handler.
        if (!TextUtils.isEmpty(item)) {
            final ImageView imageView = holder.getImageView(R.id.iv_info_user_image);
            if (datas != null && datas.size() == 1) {
                // Example: a one-URL list gives a row as wide as the parent and 145 dp tall. Two
                // or more URLs give 275 by 145 dp. dp2px scales both sizes by screen density.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(mContext, 145));
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(mContext, 275), QMUIDisplayHelper.dp2px(mContext, 145));
                holder.itemView.setLayoutParams(layoutParams);
            }

            GlideClient.loadImg(mContext, item, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //显示图片对话框
                    PreviewDialog previewDialog = new PreviewDialog();
                    Bundle bundle = new Bundle();
                    // The full list and the bound position are passed so the preview opens on the
                    // tapped image. mContext must be a BaseActivity for the cast on show.
                    bundle.putSerializable(PreviewDialog.PICS, getmData());
                    bundle.putSerializable(PreviewDialog.POSITION, position);
                    previewDialog.setArguments(bundle);
                    previewDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "PreviewDialog");
                }
            });

        }
    }

}
