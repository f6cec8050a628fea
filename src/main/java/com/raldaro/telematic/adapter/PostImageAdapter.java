/*
 * Drives a picture picker grid. Entries of the held list, each a File, a String URL or null, fill
 * the first cells, and one trailing cell shows an add icon until nine pictures are held. Each bind
 * sets the visibility of all four child views, so a recycled cell never keeps the look of its
 * previous role. Taps on any cell go to onItemClick and taps on a picture's close icon go to
 * removeItem. The adapter removes nothing itself, so the host must change the list and call one of
 * the update methods.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostImageAdapter<T> extends RecyclerView.Adapter<PostImageAdapter.PostImageViewHolder> {

    private Context mContext;
    private ArrayList<T> pics;
    private OnItemClickListener onItemClickListener;

    /**
     * onItemClick also fires for the add cell, whose position equals the list size when it is
     * shown. A host can tell the two apart by comparing the position with getDatas().size().
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void removeItem(int position);
    }

    static class PostImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPostPic;
        private ImageView ivPostPicCenter;
        private ImageView ivPostPicClose;
        private TextView tvPostDiscription;

        public PostImageViewHolder(View itemView) {
            super(itemView);
            ivPostPic = itemView.findViewById(R.id.iv_post_pic);
            ivPostPicClose = itemView.findViewById(R.id.iv_post_pic_close);
            ivPostPicCenter = itemView.findViewById(R.id.iv_post_pic_center);
            tvPostDiscription = itemView.findViewById(R.id.tv_post_discription);
        }
    }

    public PostImageAdapter(Context context, ArrayList<T> pics) {
        this.pics = pics;
        mContext = context;
    }

    @Override
    public PostImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_image_item_layout, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostImageViewHolder holder, final int position) {
        // Positions at or past the list size are the add cell. For example, with three pictures,
        // position 3 takes the else branch below.
        if (pics != null && position < pics.size()) {
            T obFile = pics.get(position);
            if (obFile != null) {
                holder.ivPostPicCenter.setVisibility(View.GONE);
                holder.tvPostDiscription.setVisibility(View.GONE);
                holder.ivPostPic.setVisibility(View.VISIBLE);


                if (obFile instanceof File) {
                    File file = (File) obFile;
                    if (file.exists()) {
                        GlideClient.loadImgFile(mContext, file, holder.ivPostPic
                                , R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }
                if (obFile instanceof String) {
                    String picUrl = ((String) obFile);
                    if (!TextUtils.isEmpty(picUrl)) {
                        GlideClient.loadImg(mContext, picUrl
                                , holder.ivPostPic, R.mipmap.pic_broken, R.mipmap.pic_broken);
                    }
                }
            } else {
                // A null entry is shown as a broken-picture icon with the description text. It
                // still gets a close icon so it can be removed.
                holder.ivPostPicCenter.setVisibility(View.VISIBLE);
                holder.ivPostPicCenter.setImageResource(R.mipmap.pic_broken);
                holder.tvPostDiscription.setVisibility(View.VISIBLE);
                holder.ivPostPic.setVisibility(View.GONE);
            }
            holder.ivPostPicClose.setVisibility(View.VISIBLE);
            holder.ivPostPicClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.removeItem(position);
                    }
                }
            });
        } else {
            // The add cell has no close icon and hides the description that a null entry would
            // show.
            holder.ivPostPicClose.setVisibility(View.GONE);
            holder.ivPostPicCenter.setVisibility(View.VISIBLE);
            holder.ivPostPicCenter.setImageResource(R.mipmap.bind_add);
            holder.ivPostPic.setVisibility(View.GONE);
            holder.tvPostDiscription.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }

            }
        });


    }

    // One extra slot for the "add" item, capped at nine cells
    @Override
    public int getItemCount() {
        // For example, 0 pictures give 1 cell, 5 give 6, and 9 or more give 9, so with 12 held
        // only the first nine are shown.
        if (pics == null || pics.isEmpty()) {
            return 1;
        } else if (pics.size() >= 9) {
            return 9;
        } else {
            return pics.size() + 1;
        }
    }

    /**
     * Every mutator works on the held list itself and ends in notifyDataSetChanged. That rebinds
     * all cells, so the positions captured by the click listeners match the list again.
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
