/*
 * Binds feedback history records into rows through the QMUI BaseRecyclerAdapter. Each row shows a
 * formatted submission time, the question text and, when a reply exists, the reply with its fixed
 * prefix coloured.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResHistoryFeedBack;
import com.raldaro.telematic.utils.TimeDateUtil;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class HistoryFeedBackAdapter extends BaseRecyclerAdapter<ResHistoryFeedBack.RecordsBean> {
    public HistoryFeedBackAdapter(Context context, List<ResHistoryFeedBack.RecordsBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.history_feedback_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResHistoryFeedBack.RecordsBean item) {

        if(item == null){
            return;
        }
        TextView tvTime = (TextView) holder.getView(R.id.tv_feedback_item_time);
        TextView tvQuestion = (TextView) holder.getView(R.id.tv_feedback_item_question);
        TextView tvReply = (TextView) holder.getView(R.id.tv_feedback_item_reply);

        String createdTime = item.getCreatedTime();
        // The raw createdTime string is handed to TimeDateUtil, which produces the displayed text.
        tvTime.setText(TimeDateUtil.getfeedBackStringTime(createdTime));

        tvQuestion.setText(item.getContent());

        String replyContent = item.getReplyContent();
        // A null or empty reply hides the reply view. Because the visibility is set in both
        // branches, a recycled row never keeps another item's reply.
        if(!TextUtils.isEmpty(replyContent)){
            tvReply.setVisibility(View.VISIBLE);
            tvReply.setText(getFormatItemValue(String.format("客服回复：%s",replyContent)));
        }else{
            tvReply.setVisibility(View.GONE);
        }

    }

    /**
     * Colours characters 0 to 4 (the end index is exclusive), which is exactly the five-character
     * prefix added in bindData. For "客服回复：谢谢", only "客服回复：" gets the colour. Text shorter than
     * five characters would make setSpan throw, so callers must pass at least five.
     */
    private SpannableString getFormatItemValue(CharSequence charSequence) {
        SpannableString spannableString = new SpannableString(charSequence);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0BBAEF"));
        spannableString.setSpan(foregroundColorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

}
