/*
 * Fills one row per exchange record through the QMUI BaseRecyclerAdapter, which calls
 * getItemLayoutId for the row layout and bindData for each visible item. A row shows the goods
 * image, name, points used, exchange time, tracking number and a coloured status label.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResExchangeDetail;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class ExchangeDetailAdapter extends BaseRecyclerAdapter<ResExchangeDetail.RecordsBean> {

    public ExchangeDetailAdapter(Context context, List<ResExchangeDetail.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.exchange_detail_layout;
    }

    @Override
    public void bindData(@NonNull RecyclerViewHolder holder, int position, ResExchangeDetail.RecordsBean item) {
        if (item == null) {
            return;
        }
        ImageView ivPic = holder.getImageView(R.id.iv_exchange_pic);
        // GlideClient loads the goods icon from its URL into the row's image view.
        GlideClient.loadImg(mContext,item.getGoodsIcon(),ivPic);

        holder.getTextView(R.id.tv_exchange_title).setText(item.getGoodsName());
        // The %d pattern requires getUseScore to return an integer type; a score of 120 produces
        // "120积分".
        holder.getTextView(R.id.tv_exchange_score).setText(String.format("%d积分",item.getUseScore()));
        holder.getTextView(R.id.tv_exchange_time).setText(String.format("兑换时间:%s",item.getCreatedTime()));
        String expressNumber = item.getExpressNumber();

        // A null or empty tracking number shows the placeholder text in place of the number.
        holder.getTextView(R.id.tv_exchange_tracking_number).setText(String.format("快递单号:%s",TextUtils.isEmpty(expressNumber)?"暂无":expressNumber));

        TextView tvstatus = holder.getTextView(R.id.tv_exchange_status);
        int status = item.getStatus();
        // Statuses 0, 1 and 2 each set a colour and a label. Any other value sets neither, so the
        // view keeps what it last showed.
        switch (status){
            case 0:
                tvstatus.setTextColor(Color.parseColor("#0BBAEF"));
                tvstatus.setText("处理中");
                break;
            case 1:
                tvstatus.setTextColor(Color.parseColor("#F05500"));
                tvstatus.setText("已取消");
                break;
            case 2:
                tvstatus.setTextColor(Color.parseColor("#F05500"));
                tvstatus.setText("已确认");
                break;
        }
    }
}
