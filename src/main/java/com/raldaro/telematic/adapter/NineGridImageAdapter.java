/*
 * Shows a list of picture paths or URLs as grid cells inflated from nine_image_item_layout,
 * loading each through GlideClient with a broken-picture placeholder. The list passed to the
 * constructor is kept and changed in place by the add methods, and each of them triggers a full
 * rebind. Taps on a cell are reported by position to an optional listener.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.http.GlideClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NineGridImageAdapter extends RecyclerView.Adapter<NineGridImageAdapter.PostImageViewHolder> {

    private Context mContext;
    /**
     * If this is null, every add method does nothing and the grid shows one empty cell.
     */
    private ArrayList<String> pics;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class PostImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPostPic;


        public PostImageViewHolder(View itemView) {
            super(itemView);
            ivPostPic = itemView.findViewById(R.id.iv_post_pic);
        }
    }

    public NineGridImageAdapter(Context context, ArrayList<String> pics) {
        this.pics = pics;
        mContext = context;
    }

    @Override
    public PostImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nine_image_item_layout, parent, false);
        return new PostImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PostImageViewHolder holder, final int position) {
        // Non-empty strings are loaded as URLs. Null or empty entries load nothing, so the cell
        // keeps any picture it showed before it was recycled.
        if (pics != null) {
            Object obFile = pics.get(position);
            if (obFile != null) {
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
            }
        }
        // The click is reported even for the empty cell shown when the list is null, as position
        // 0.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // With no list, one cell is still reported: null gives 1, while a list of four paths gives
        // 4.
        return pics != null ? pics.size() : 1;
    }

    /**
     * Replaces the contents of the held list rather than the reference, so a caller that kept the
     * list from getDatas sees the new items too.
     */
    public void addDatas(List<String> pics) {
        if (this.pics != null) {
            this.pics.clear();
            this.pics.addAll(pics);
            notifyDataSetChanged();
        }
    }

    public ArrayList<String> getDatas() {
        return pics;
    }

    public void addMoreData(String path) {
        if (this.pics != null) {
            this.pics.add(path);
            notifyDataSetChanged();
        }
    }
    public void addMoreDatas(List<String> pics) {
        if (this.pics != null) {
            this.pics.addAll(pics);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
