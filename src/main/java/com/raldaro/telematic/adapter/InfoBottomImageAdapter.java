/*
 * Binds hot-recommendation records into list rows that show the article title, author, view count,
 * creation time and up to three pictures. A record with two or more image URLs shows a three-slot
 * picture row, with the third slot hidden when only two exist. A record with exactly one URL shows
 * a single rounded picture instead. The list passed to the constructor is held by reference and
 * changed in place by addDatas and addMoreDatas, so the caller and getDatas see the same object.
 * Row taps are reported by position through a listener that may be set at any time before the tap.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class InfoBottomImageAdapter extends RecyclerView.Adapter<InfoBottomImageAdapter.InfoImageViewHolder> {

    /**
     * Caller-owned backing list. When it is null the adapter shows zero rows, and addDatas and
     * addMoreDatas do nothing.
     */
    private List<ResInfoHotRecommend.RecordsBean> resInfos;
    private OnItemClickListener onItemClickListener;
    /**
     * Used only for image loading during bind; the inflater takes the parent's context instead.
     */
    private Context mContext;

    public InfoBottomImageAdapter(Context context, List<ResInfoHotRecommend.RecordsBean> resInfos) {
        this.resInfos = resInfos;
        this.mContext = context;
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the layout's root params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_bottom_layout, parent, false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoImageViewHolder holder, int position) {

        // A null record skips the whole bind, so a recycled holder keeps whatever the previous
        // record left in its views.
        final ResInfoHotRecommend.RecordsBean recordsBean = resInfos.get(position);
        if (recordsBean != null) {
            holder.tvInfoBottomTitle.setText(recordsBean.getArticle().getTitle());

            if (recordsBean.getImgList() != null && recordsBean.getImgList().size() > 0) {
                // Example: two URLs fill the first and second slots and hide the third, and three
                // or more fill all three and ignore the rest. A single URL takes the else branch
                // and goes to the rounded picture.
                if (recordsBean.getImgList().size() > 1) {
                    holder.llInfoBottom3.setVisibility(View.VISIBLE);
                    holder.ivInfoBottom1.setVisibility(View.GONE);
                    GlideClient.loadImg(mContext, recordsBean.getImgList().get(0), holder.ivInfoBottomFirst);
                    GlideClient.loadImg(mContext, recordsBean.getImgList().get(1), holder.ivInfoBottomSecond);
                    if (recordsBean.getImgList().size() > 2) {
                        // Visibility is set in both branches because a recycled holder may have
                        // hidden this slot for an earlier two-picture record.
                        holder.ivInfoBottomThird.setVisibility(View.VISIBLE);
                        GlideClient.loadImg(mContext, recordsBean.getImgList().get(2), holder.ivInfoBottomThird);
                    } else {
                        holder.ivInfoBottomThird.setVisibility(View.GONE);
                    }
                } else {
                    holder.llInfoBottom3.setVisibility(View.GONE);
                    holder.ivInfoBottom1.setVisibility(View.VISIBLE);
                    GlideClient.loadImg(mContext, recordsBean.getImgList().get(0), holder.ivInfoBottom1);
                }
            } else {
                // With no URL both are hidden, since a recycled holder may show either.
                holder.llInfoBottom3.setVisibility(View.GONE);
                holder.ivInfoBottom1.setVisibility(View.GONE);
            }

            holder.tvInfoBottomName.setText(recordsBean.getArticle().getAuthorName());
            // The count is concatenated into a string, because setText with a bare int would be
            // taken as a string resource id.
            holder.tvInfoBottomLook.setText("" + recordsBean.getArticle().getViewTimes());
            holder.tvInfoBottomTime.setText(recordsBean.getArticle().getCreatedTime());

            // A new listener is attached on every bind. It captures the position at bind time and
            // reads the listener field only when tapped, so setOnItemClickListener may be called
            // after rows are bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resInfos != null ? resInfos.size() : 0;
    }

    /**
     * Appends a page of records and redraws every row. datas must not be null, since addAll would
     * throw.
     */
    public void addMoreDatas(List<ResInfoHotRecommend.RecordsBean> datas) {
        if (resInfos != null) {
            resInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills the same list object rather than swapping the reference, so a list
     * obtained from getDatas shows the new records.
     */
    public void addDatas(List<ResInfoHotRecommend.RecordsBean> datas) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Returns the live backing list, not a copy. Changing it without a notify call leaves the
     * shown rows stale.
     */
    public List<ResInfoHotRecommend.RecordsBean> getDatas(){
        return resInfos;
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder {

        private TextView tvInfoBottomTitle;
        private LinearLayout llInfoBottom3;
        private AppCompatImageView ivInfoBottomFirst;
        private AppCompatImageView ivInfoBottomSecond;
        private AppCompatImageView ivInfoBottomThird;
        private QMUIRadiusImageView ivInfoBottom1;
        private TextView tvInfoBottomName;
        private TextView tvInfoBottomLook;
        private TextView tvInfoBottomTime;

        public InfoImageViewHolder(View itemView) {
            super(itemView);
            tvInfoBottomTitle = itemView.findViewById(R.id.tv_info_bottom_title);
            llInfoBottom3 = itemView.findViewById(R.id.ll_info_bottom_3);
            ivInfoBottomFirst = itemView.findViewById(R.id.iv_info_bottom_first);
            ivInfoBottomSecond = itemView.findViewById(R.id.iv_info_bottom_second);
            ivInfoBottomThird = itemView.findViewById(R.id.iv_info_bottom_third);
            ivInfoBottom1 = itemView.findViewById(R.id.iv_info_bottom_1);
            tvInfoBottomName = itemView.findViewById(R.id.tv_info_bottom_name);
            tvInfoBottomLook = itemView.findViewById(R.id.tv_info_bottom_look);
            tvInfoBottomTime = itemView.findViewById(R.id.tv_info_bottom_time);
        }
    }

    /**
     * Receives the adapter position of the tapped row as captured when that row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
