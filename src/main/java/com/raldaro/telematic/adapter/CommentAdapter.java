/*
 * Binds ResComment.ExperienceCommentListBean entries to comment_item_layout rows. Each row shows
 * the commenter's portrait, name, comment text and creation time.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResComment;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class CommentAdapter extends BaseRecyclerAdapter<ResComment.ExperienceCommentListBean> {
    public CommentAdapter(Context context, List<ResComment.ExperienceCommentListBean> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.comment_item_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResComment.ExperienceCommentListBean item) {
        if (item != null) {
            // The portrait source comes from getAccountIcon, and loading goes through GlideClient.
            // Both resource arguments of loadImg get the same unlogin_portrait mipmap.
            GlideClient.loadImg(mContext, item.getAccountIcon(), holder.getImageView(R.id.iv_comment_item_portrait), R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
            holder.getTextView(R.id.tv_comment_item_name).setText(item.getAccountName());
            holder.getTextView(R.id.tv_comment_item_content).setText(item.getComment());
            // The creation time is shown exactly as the bean holds it; no date formatting happens
            // here.
            holder.getTextView(R.id.tv_comment_item_time).setText(item.getCreatedTime());
        }
    }

}
