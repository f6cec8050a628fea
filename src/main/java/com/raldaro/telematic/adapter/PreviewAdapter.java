/*
 * Shows a list of pictures, each a File, a String URL or null, one per item inflated from
 * preview_image_item_layout. A double tap on a picture becomes an onItemClick call. The last tap's
 * time and position live in adapter fields shared by all items, so a tap on one picture followed
 * by a tap on another within a second does not count. The list is kept by reference and changed in
 * place by the add methods.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;

import java.io.File;
import java.util.List;

public class PreviewAdapter<T> extends RecyclerView.Adapter<PreviewAdapter.PostImageViewHolder> {

    private Context mContext;
    private List<T> pics;
    private OnItemClickListener onItemClickListener;
    private AppCompatImageView ivInfoPic;
    /**
     * Time in milliseconds of the last counted first tap, or 0 right after a double tap.
     */
    private long lastTime;
    /**
     * Position of the last tapped item. It starts at -1, so the first tap can never match.
     */
    private int lastPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class PostImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPreview;


        public PostImageViewHolder(View itemView) {
            super(itemView);
            ivPreview = itemView.findViewById(R.id.iv_preview);
        }
    }

    public PreviewAdapter(Context context, List<T> pics) {
        this.pics = pics;
        mContext = context;
    }

    @Override
    public PostImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_image_item_layout, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostImageViewHolder holder, final int position) {
        if (pics != null) {
            // With a null list getItemCount is 0, so this method is not reached for it.
            T obFile = pics.get(position);
            // A null entry gets no image and no tap listener; a recycled view drops those of its
            // earlier item.
            if (obFile != null) {
                if (obFile instanceof File) {
                    File file = (File) obFile;
                    if (file.exists()) {
                        GlideClient.loadImgFile(mContext, file, holder.ivPreview
                                , R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }
                if (obFile instanceof String) {
                    String picUrl = ((String) obFile);
                    if (!TextUtils.isEmpty(picUrl)) {
                        GlideClient.loadImg(mContext, picUrl
                                , holder.ivPreview, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }

                // Two taps within a second count as a double tap
                holder.ivPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = System.currentTimeMillis();
                        // Only a second tap on the same item within a second counts.
                        long interval = currentTime - lastTime;
                        // For example, taps on item 2 at 10,000 ms and 10,600 ms give an interval
                        // of 600 and fire. A third tap at 11,200 ms is also 600 ms later, but
                        // lastTime was set to 0, so the interval is 11,200 and nothing fires.
                        if (interval < 1000 && lastPosition == position) {
                            onItemClickListener.onItemClick(position);
                            // A double tap starts over, so a third tap is a first tap again.
                            currentTime = 0;
                        }
                        lastTime = currentTime;
                        lastPosition = position;
                    }
                });
            } else {
                holder.ivPreview.setImageDrawable(null);
                holder.ivPreview.setOnClickListener(null);
            }
        }

    }

    @Override
    public int getItemCount() {
        return pics != null ? pics.size() : 0;
    }

    /**
     * Replaces the held list's contents in place and rebinds every item, which also refreshes the
     * positions captured by the tap listeners.
     */
    public void addDatas(List<T> pics) {
        if (this.pics != null) {
            this.pics.clear();
            this.pics.addAll(pics);
            notifyDataSetChanged();
        }
    }

    public List<T> getDatas() {
        return pics;
    }

    public void addMoreData(T path) {
        if (this.pics != null) {
            this.pics.add(path);
            notifyDataSetChanged();
        }
    }

    public void addMoreDatas(List<T> pics) {
        if (this.pics != null) {
            this.pics.addAll(pics);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
