/*
 * Binds exchange records to rows of a QMUI BaseRecyclerAdapter. Each row is inflated from
 * my_integral_layout and filled with one record's picture, name, score, stock count and exchanged
 * count. Tapping a row's loot button forwards the row's view and position to the click listener
 * held by the base class.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResExchange;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundTextView;

import java.util.List;

public class MyIntegralAdapter extends BaseRecyclerAdapter<ResExchange.RecordsBean> {

    private ImageView ivMyIntegralPic;
    private QMUIRoundTextView ivMyIntegralOver;
    private TextView tvMyIntegralTitle;
    private TextView tvMyIntegralScore;
    private TextView tvMyIntegralLooted;
    private QMUIButton btnMyIntegralInventory;
    private QMUIButton btnMyIntegralLoot;

    public MyIntegralAdapter(Context context, List<ResExchange.RecordsBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ResExchange.RecordsBean recordsBean) {
        // A null record leaves the recycled row showing whatever its previous record bound.
        if (recordsBean != null) {
            ivMyIntegralPic = holder.getImageView(R.id.iv_my_integral_pic);
            GlideClient.loadImg(mContext, recordsBean.getImg(), ivMyIntegralPic);

            tvMyIntegralTitle = holder.getTextView(R.id.tv_my_integral_title);
            tvMyIntegralTitle.setText(recordsBean.getName());

            tvMyIntegralScore = holder.getTextView(R.id.tv_my_integral_score);
            // Each count is printed with %d and then a fixed suffix, so a score of 120 shows as
            // 120 followed by the suffix. The stock button and the exchanged label use the same
            // pattern.
            tvMyIntegralScore.setText(String.format("%d积分", recordsBean.getScore()));

            holder.getButton(R.id.btn_my_integral_inventory)
                    .setText(String.format("库存%d件", recordsBean.getCounts()));

            tvMyIntegralLooted = holder.getTextView(R.id.tv_my_integral_looted);
            tvMyIntegralLooted.setText(String.format("已抢%d件", recordsBean.getExchangeCounts()));

            holder.getButton(R.id.btn_my_integral_loot).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound, so it stays correct only
                    // while the list is rebound after any insert or removal.
                    mClickListener.onItemClick(holder.itemView, position);
                }
            });


        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.my_integral_layout;
    }

}
