/*
 * Binds a list of user post records into RecyclerView rows showing avatar, text, an image strip,
 * time, comment and like counts, like state and a review-status label. The comma-separated image
 * string of each record is split into URLs and handed to a nested NineGridImageAdapter, whose taps
 * either open a PreviewDialog or report a comment request. Every row action leaves through the one
 * OnItemClickListener. Edit and delete go through this adapter's own onClick, which reads the
 * position stored in the button tag. Like and comment use per-row listeners that are attached only
 * for status 1. The list passed to the constructor is kept and changed in place by addDatas and
 * addMoreDatas, and both then redraw every row.
 */
package com.raldaro.telematic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.view.dialog.PreviewDialog;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.InfoImageViewHolder> implements View.OnClickListener{
    private List<ResUserExperience.RecordsBean> resInfos;

    /**
     * Receives every row action and must be set before any row is tapped, because the handlers
     * call it without checking for null.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * When true, images are laid out in a grid of up to three columns; when false, they sit in one
     * horizontal scrolling row.
     */
    private boolean isGrid;

    /**
     * When true, tapping an image always opens the preview. When false, tapping an image on a
     * status 1 post calls commentClick instead.
     */
    private boolean isShow;

    /**
     * Caches the views of one inflated row, so each findViewById lookup runs once per inflation
     * and not once per bind.
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder{

        private QMUIRadiusImageView ivDynamicPortrait;
        private TextView tvDynamicName;
        private TextView tv_dynamic_content;
        private TextView tvDynamicCheck;
        private QMUIButton btnDynamicEdit;
        private QMUIButton btnDynamicDelete;
        private TextView tvDynamicContent;
        private RecyclerView rvDynamicPic;
        private TextView tvDynamicTime;
        private TextView tvDynamicComment;
        private TextView tvDynamicLike;
        private ImageView ivDynamicLike;
        private ImageView ivDynamicComment;
        private RelativeLayout rlDynamicComment;
        private RelativeLayout rlDynamicLike;

        public InfoImageViewHolder(@NonNull View itemView) {
            super(itemView);

            ivDynamicPortrait = itemView.findViewById(R.id.iv_dynamic_portrait);
            tvDynamicName = itemView.findViewById(R.id.tv_dynamic_name);
            tv_dynamic_content = itemView.findViewById(R.id.tv_dynamic_content);
            tvDynamicCheck = itemView.findViewById(R.id.tv_dynamic_check);
            btnDynamicEdit = itemView.findViewById(R.id.btn_dynamic_edit);
            btnDynamicDelete = itemView.findViewById(R.id.btn_dynamic_delete);
            tvDynamicContent = itemView.findViewById(R.id.tv_dynamic_content);
            rvDynamicPic = itemView.findViewById(R.id.rv_dynamic_pic);
            tvDynamicTime = itemView.findViewById(R.id.tv_dynamic_time);

            rlDynamicComment = itemView.findViewById(R.id.rl_dynamic_comment);
            tvDynamicComment = itemView.findViewById(R.id.tv_dynamic_comment);
            ivDynamicComment = itemView.findViewById(R.id.iv_dynamic_comment);
            rlDynamicLike = itemView.findViewById(R.id.rl_dynamic_like);
            tvDynamicLike = itemView.findViewById(R.id.tv_dynamic_like);
            ivDynamicLike = itemView.findViewById(R.id.iv_dynamic_like);
        }
    }

    /**
     * Used for image loading, layout managers and colour lookups. It is also cast to BaseActivity
     * to show the preview dialog, so it must be a BaseActivity for image taps to work.
     */
    private Context mContext;

    public DynamicAdapter(Context context, List<ResUserExperience.RecordsBean> resInfos, boolean isGrid, boolean isShow){
        this.resInfos = resInfos;
        this.mContext = context;
        this.isGrid = isGrid;
        this.isShow = isShow;
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_item_layout,parent,false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoImageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if(resInfos != null){
            ResUserExperience.RecordsBean recordsBean = resInfos.get(position);

            if(recordsBean != null){
                GlideClient.loadImg(mContext,recordsBean.getAuthorIcon(),holder.ivDynamicPortrait,R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
                holder.ivDynamicPortrait.setOnClickListener(this);

                holder.tv_dynamic_content.setText(recordsBean.getContent());

                holder.tvDynamicContent.setText(recordsBean.getContent());

                holder.rvDynamicPic.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                String imgs = recordsBean.getImgs();
                // A null or empty string hides the strip. Otherwise the string is split on commas,
                // so "a.jpg,b.jpg" gives two URLs.
                if(!TextUtils.isEmpty(imgs)){
                    String[] imageArrays = imgs.split(",");
                    ArrayList<String> urlPics = new ArrayList<>(Arrays.asList(imageArrays));
                    // split drops trailing empty pieces, so an input made only of commas such as
                    // ",," yields no URLs and takes the GONE branch below.
                    if(!urlPics.isEmpty()){
                        holder.rvDynamicPic.setVisibility(View.VISIBLE);

                        if(isGrid){
                            // The column count is the image count capped at three: 2 images give 2
                            // columns, and 5 images give 3 columns over 2 rows.
                            int spanCount = urlPics.size();
                            if(spanCount > 3){
                                spanCount = 3;
                            }

                            holder.rvDynamicPic.setLayoutManager(new GridLayoutManager(mContext,spanCount));
                        }else {
                            holder.rvDynamicPic.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                        }
                        // A fresh nested adapter is built on every bind, so its click listener
                        // always refers to the record and URL list of the current row.
                        NineGridImageAdapter nineGridImageAdapter = new NineGridImageAdapter(mContext,urlPics);
                        nineGridImageAdapter.setOnItemClickListener(new NineGridImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                // 未开启预览且动态审核通过时进入动态评论页面，否则显示照片预览弹框
                                if(isShow || recordsBean.getStatus() != 1){
                                    PreviewDialog previewDialog = new PreviewDialog();
                                    Bundle args = new Bundle();
                                    args.putSerializable(PreviewDialog.PICS, urlPics);
                                    args.putSerializable(PreviewDialog.POSITION,pos);
                                    previewDialog.setArguments(args);
                                    previewDialog.show(((BaseActivity)mContext).getSupportFragmentManager(),"PreviewDialog");
                                }else{
                                    onItemClickListener.commentClick(recordsBean.getId());
                                }
                            }
                        });
                        holder.rvDynamicPic.setAdapter(nineGridImageAdapter);

                    }else {
                        holder.rvDynamicPic.setVisibility(View.GONE);
                    }

                }else{
                    holder.rvDynamicPic.setVisibility(View.GONE);
                }

                holder.tvDynamicTime.setText(recordsBean.getCreatedTime());
                // String concatenation turns the count into text, so the string overload of
                // setText is used rather than the one taking a resource id.
                holder.tvDynamicComment.setText(recordsBean.getCommentTimes()+"");
                holder.tvDynamicLike.setText(recordsBean.getLikeTimes()+"");

                // A true isLikes shows praise2; otherwise praise1 is shown.
                if(recordsBean.isLikes()){
                    holder.ivDynamicLike.setImageResource(R.mipmap.praise2);
                }else {
                    holder.ivDynamicLike.setImageResource(R.mipmap.praise1);
                }

                // Status 1 alone hides the edit button and attaches the like, comment and
                // content-tap handlers. Status 0 and any other value keep editing available.
                // A recycled row lets go of the handlers of the post it showed before.
                holder.rlDynamicLike.setOnClickListener(null);
                holder.rlDynamicComment.setOnClickListener(null);
                holder.tv_dynamic_content.setOnClickListener(null);
                if(recordsBean.getStatus() == 0){
                    holder.tvDynamicCheck.setText("未审核");
                    holder.btnDynamicEdit.setVisibility(View.VISIBLE);
                    holder.tvDynamicCheck.setTextColor(mContext.getResources().getColor(R.color.app_color_grey_unselected));
                }else if(recordsBean.getStatus() == 1){
                    holder.tvDynamicCheck.setText("审核通过");
                    holder.btnDynamicEdit.setVisibility(View.INVISIBLE);
                    holder.tvDynamicCheck.setTextColor(mContext.getResources().getColor(R.color.app_color_blue));
                    holder.rlDynamicLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.likeClick(position);
                        }
                    });

                    holder.rlDynamicComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.commentClick(recordsBean.getId());
                        }
                    });

                    // 同时给 content 设置点击事件
                    holder.tv_dynamic_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.commentClick(recordsBean.getId());
                        }
                    });
                }
                else{
                    holder.tvDynamicCheck.setText("审核失败");
                    holder.btnDynamicEdit.setVisibility(View.VISIBLE);
                    holder.tvDynamicCheck.setTextColor(mContext.getResources().getColor(R.color.app_color_red_check));
                }

                // The row position is stored as an Integer tag, and onClick casts it back to
                // report which item to edit or delete.
                holder.btnDynamicEdit.setTag(position);
                holder.btnDynamicEdit.setOnClickListener(this);

                holder.btnDynamicDelete.setTag(position);
                holder.btnDynamicDelete.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return resInfos != null?resInfos.size(): 0;
    }

    // 替换列表数据
    public void addDatas(List<ResUserExperience.RecordsBean> resInfos){
        // Clears and refills the list held since construction, so the caller's list sees the
        // change. If that list is null, nothing happens.
        if(this.resInfos != null){
            this.resInfos.clear();
            this.resInfos.addAll(resInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list object, not a copy, so changes made through it show in the adapter
     * after the next notify.
     */
    public List<ResUserExperience.RecordsBean> getDatas(){
        return resInfos;
    }

    // 添加更多属性值
    public void addMoreDatas(List<ResUserExperience.RecordsBean> resInfos){
        // Appends to the held list and redraws all rows. A null held list makes this do nothing.
        if(this.resInfos != null){
            this.resInfos.addAll(resInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id and reads the position from the tag set during binding. The portrait
        // also uses this listener but matches neither case.
        switch (v.getId()){
            case R.id.btn_dynamic_edit:
                onItemClickListener.edit((Integer) v.getTag());
                break;
            case R.id.btn_dynamic_delete:
                onItemClickListener.delete((Integer) v.getTag());
                break;
        }
    }

    /**
     * Row callbacks: delete, edit and likeClick receive the adapter position, while commentClick
     * receives the record id.
     */
    public interface OnItemClickListener{

        void onImageClick();

        void delete(int pos);

        void edit(int pos);

        void likeClick(int pos);

        void commentClick(int dynamicId);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
