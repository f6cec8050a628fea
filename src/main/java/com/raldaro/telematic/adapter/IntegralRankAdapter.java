/*
 * Binds integral ranking entries into rows that show the rank number, avatar, account name, level
 * and score. The type given at construction picks one of two score text colors. Type 0 uses the
 * first color and any other value uses the second.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResIntegralRank;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class IntegralRankAdapter extends BaseRecyclerAdapter<ResIntegralRank.RankingListBean> {

    /**
     * Fixed at construction, so every row of one adapter uses the same score color.
     */
    private int type;

    public IntegralRankAdapter(Context context, List<ResIntegralRank.RankingListBean> data,int type) {
        super(context, data);
        this.type = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.integral_rank_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResIntegralRank.RankingListBean item) {
        // A null item leaves the recycled row showing the entry it was last bound to.
        if(item != null ){
            // Sort is concatenated into a string, because setText with a bare int would be taken
            // as a string resource id.
            holder.getTextView(R.id.tv_integral_rank_position).setText(""+item.getSort());
            ImageView ivHead = holder.getImageView(R.id.iv_integral_rank_pic);
            GlideClient.loadImg(mContext,item.getAccountIcon(),ivHead,R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
            holder.getTextView(R.id.tv_integral_rank_name).setText(item.getAccountName());
            holder.getTextView(R.id.tv_integral_rank_version).setText(item.getLevel());

            TextView tvScore = holder.getTextView(R.id.tv_integral_rank_score);

            // The color is set on every bind, not only when it changes, so a recycled row never
            // keeps a stale color.
            if(type == 0){
                tvScore.setTextColor(Color.parseColor("#0BBAEF"));
            }else{
                tvScore.setTextColor(Color.parseColor("#FEA152"));
            }
            tvScore.setText(""+item.getScore());
        }
    }
}
