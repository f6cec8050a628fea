/*
 * Binds hot-recommendation records into rows that show the article title and one picture. Row taps
 * are reported by position through an optional listener. The list given to the constructor is held
 * by reference; addDatas replaces its contents in place and addMoreDatas appends to it, and each
 * is followed by a full redraw.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;

import java.util.List;

public class InfoCenterImageAdapter extends RecyclerView.Adapter<InfoCenterImageAdapter.InfoImageViewHolder> {

    /**
     * Caller-owned list. When it is null, no rows are shown, binding does nothing and both data
     * methods are no-ops.
     */
    private List<ResInfoHotRecommend.RecordsBean> resInfos;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public InfoCenterImageAdapter(Context context, List<ResInfoHotRecommend.RecordsBean> resInfos) {
        this.resInfos = resInfos;
        this.mContext = context;
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row, while the parent still
        // supplies layout params for the inflated root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_center_item_layout, parent, false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoImageViewHolder holder, final int position) {
        if (resInfos != null) {

            final ResInfoHotRecommend.RecordsBean recordsBean = resInfos.get(position);
            holder.tvInfoCenterContent.setText(recordsBean.getArticle().getTitle());
            // Only the first URL is loaded; any further URLs are ignored. Without one, the picture
            // a recycled holder still shows (or is still loading) is cleared.
            if (recordsBean.getImgList() != null && recordsBean.getImgList().size() > 0)
                GlideClient.loadImg(mContext, recordsBean.getImgList().get(0), holder.ivInfoCenterPic);
            else
                Glide.with(mContext).clear(holder.ivInfoCenterPic);

            // Captures the bound position and reads the listener field only at tap time, so a tap
            // before setOnItemClickListener is simply ignored.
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
     * Clears and refills the same list object, so a reference from getDatas stays current. datas
     * must be non-null for addAll.
     */
    public void addDatas(List<ResInfoHotRecommend.RecordsBean> datas) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list; edits made through it need a notify call to show.
     */
    public List<ResInfoHotRecommend.RecordsBean> getDatas(){
        return resInfos;
    }

    /**
     * Appends to the end and redraws all rows, so already-bound rows are rebound as well.
     */
    public void addMoreDatas(List<ResInfoHotRecommend.RecordsBean> datas) {
        if (resInfos != null) {
            resInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the picture and text views once per inflated row.
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView ivInfoCenterPic;
        private TextView tvInfoCenterContent;

        public InfoImageViewHolder(View itemView) {
            super(itemView);
            ivInfoCenterPic = itemView.findViewById(R.id.iv_info_center_pic);
            tvInfoCenterContent = itemView.findViewById(R.id.tv_info_center_content);
        }
    }
}
