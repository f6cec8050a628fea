/*
 * Binds user experience posts into rows that show the author's portrait and name, the text,
 * optional images, the creation time, and comment and like counts with a liked or unliked icon.
 * Image URLs arrive as one comma-separated string. Each bind splits that string and gives the
 * row's inner RecyclerView a new NineGridImageAdapter, laid out as a grid of up to three columns
 * or as a horizontal list. The adapter itself is the click handler for the portrait, text, comment
 * and like views. It tells these views apart by id and reads a record id or a row position from
 * each view's tag. All events go to one OnItemClickListener, which must be set before any of these
 * views is tapped.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.view.dialog.PreviewDialog;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InfoUserAdapter extends RecyclerView.Adapter<InfoUserAdapter.InfoImageViewHolder> implements View.OnClickListener {

    /**
     * Caller-owned list, held by reference. When it is null there are no rows and both data
     * methods do nothing.
     */
    private List<ResUserExperience.RecordsBean> resInfos;
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    /**
     * Set only in the constructor, so the layout choice and tap behaviour stay the same for the
     * adapter's whole life.
     */
    private boolean isGrid;
    private boolean isShow;

    /**
     * isGrid picks a grid or a horizontal list for a post's images. isShow picks whether tapping
     * an image opens a preview or forwards the record id to commentClick.
     */
    public InfoUserAdapter(Context context, List<ResUserExperience.RecordsBean> resInfos, boolean isGrid, boolean isShow) {
        this.resInfos = resInfos;
        this.mContext = context;
        this.isGrid = isGrid;
        this.isShow = isShow;
    }

    @Override
    public InfoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_user_item_layout, parent, false);
        return new InfoImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InfoImageViewHolder holder, final int position) {
        if (resInfos != null) {
            final ResUserExperience.RecordsBean recordsBean = resInfos.get(position);
            // A null record skips binding, so the recycled row keeps its previous post's content
            // and tags.
            if (recordsBean != null) {

                GlideClient.loadImg(mContext, recordsBean.getAuthorIcon(), holder.ivUserExperiencePortrait, R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
                // The portrait tap calls onImageClick with no id or position, so the receiver
                // cannot tell which row was tapped.
                holder.ivUserExperiencePortrait.setOnClickListener(this);
                holder.tvUserExperienceName.setText(recordsBean.getAuthorName());
                holder.tvUserExperienceContent.setText(recordsBean.getContent());

                String imgs = recordsBean.getImgs();
                if (!TextUtils.isEmpty(imgs)) {
                    // Example: "a.jpg,b.jpg" yields two URLs, while ",," yields none because
                    // String.split drops trailing empty strings, which is why isEmpty is checked
                    // next. Empty middle parts stay, so "a,,b" gives three entries. The new
                    // ArrayList is a resizable, Serializable copy that can go into the preview
                    // bundle.
                    final ArrayList<String> urls = new ArrayList<>(Arrays.asList(imgs.split(",")));
                    if (!urls.isEmpty()) {
                        // Visibility is set in every branch because a recycled row may have hidden
                        // the image list for an earlier post without images.
                        holder.rvUserExperience.setVisibility(View.VISIBLE);
                        if (isGrid) {
                            // Example: five URLs give three columns over two rows, and two URLs
                            // give two equal columns.
                            int spanCount = urls.size() > 3 ? 3 : urls.size();
                            holder.rvUserExperience.setLayoutManager(new GridLayoutManager(mContext, spanCount));
                        } else {
                            holder.rvUserExperience.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                        }
                        // A new inner adapter and a new layout manager are created on every bind,
                        // so no image state carries over from the holder's previous post.
                        NineGridImageAdapter nineAdapter = new NineGridImageAdapter(mContext, urls);
                        nineAdapter.setOnItemClickListener(new NineGridImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int childIndex) {
                                // When isShow is false, any image tap sends this post's id to
                                // commentClick, and childIndex goes unused.
                                if(isShow){
                                    //显示图片对话框
                                    PreviewDialog previewDialog = new PreviewDialog();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(PreviewDialog.PICS, urls);
                                    bundle.putSerializable(PreviewDialog.POSITION, childIndex);
                                    previewDialog.setArguments(bundle);
                                    // mContext must be a BaseActivity, or this cast throws when an
                                    // image is tapped.
                                    previewDialog.show(((BaseActivity) mContext).getSupportFragmentManager(), "PreviewDialog");
                                }else {
                                    onItemClickListener.commentClick(recordsBean.getId());
                                }
                            }
                        });
                        holder.rvUserExperience.setAdapter(nineAdapter);
                    } else {
                        holder.rvUserExperience.setVisibility(View.GONE);
                    }
                } else {
                    holder.rvUserExperience.setVisibility(View.GONE);
                }
                holder.tvUserExperienceTime.setText(recordsBean.getCreatedTime());
                holder.tvUserExperienceName.setText(recordsBean.getAuthorName());
                // Counts are concatenated into strings, because setText with a bare int would be
                // read as a string resource id.
                holder.tvUserExperienceComment.setText("" + recordsBean.getCommentTimes());
                holder.tvUserExperienceLike.setText("" + recordsBean.getLikeTimes());
                // The icon is set in both branches so that a recycled row never keeps the previous
                // post's like state.
                if (recordsBean.isLikes()) {
                    holder.ivUserExperienceLike.setImageResource(R.mipmap.praise2);
                } else {
                    holder.ivUserExperienceLike.setImageResource(R.mipmap.praise1);
                }

                // The like view's tag holds the row position, while the comment and content tags
                // hold the record id. onClick casts each tag back to Integer, so these tag types
                // must stay as set here.
                holder.rlUserExperienceLike.setTag(position);
                holder.rlUserExperienceLike.setOnClickListener(this);

                holder.rlUserExperienceComment.setTag(recordsBean.getId());
                holder.rlUserExperienceComment.setOnClickListener(this);

                holder.tvUserExperienceContent.setTag(recordsBean.getId());
                holder.tvUserExperienceContent.setOnClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        return resInfos != null ? resInfos.size() : 0;
    }

    /**
     * Clears and refills the same list object, so a reference from getDatas stays current. datas
     * must be non-null.
     */
    public void addDatas(List<ResUserExperience.RecordsBean> datas) {
        if (resInfos != null) {
            resInfos.clear();
            resInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, so a caller can update a record after likeClick and then notify the
     * change.
     */
    public List<ResUserExperience.RecordsBean> getDatas() {
        return resInfos;
    }

    /**
     * Appends a page to the end and redraws every row. datas must be non-null for addAll.
     */
    public void addMoreDatas(List<ResUserExperience.RecordsBean> datas) {
        if (resInfos != null) {
            resInfos.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Views from every row share this one handler. They are told apart by id here and by their
        // tags, since the row itself is not known.
        switch (v.getId()) {
            case R.id.iv_user_experience_portrait:
                onItemClickListener.onImageClick();
                break;
            case R.id.tv_user_experience_content:
                // A tap on the content and a tap on the comment area both send the record id, so
                // they reach the same commentClick handling.
                onItemClickListener.commentClick((Integer) v.getTag());
                break;
            case R.id.rl_user_experience_comment:
                onItemClickListener.commentClick((Integer) v.getTag());
                break;
            case R.id.rl_user_experience_like:
                // likeClick receives the row position stored at the last bind, not a record id.
                onItemClickListener.likeClick((Integer) v.getTag());
                break;
        }
    }

    /**
     * commentClick takes a record id, while likeClick takes a position in the adapter's list.
     */
    public interface OnItemClickListener {
        void commentClick(int id);

        void likeClick(int position);

        void onImageClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Caches the row's child views once per inflated row, so each bind only sets values and
     * listeners.
     */
    static class InfoImageViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rvUserExperience;
        private LinearLayout ll_user_experience;
        private RelativeLayout rlUserExperienceComment;
        private TextView tvUserExperienceComment;
        private ImageView ivUserExperienceComment;
        private RelativeLayout rlUserExperienceLike;
        private TextView tvUserExperienceLike;
        private ImageView ivUserExperienceLike;
        private QMUIRadiusImageView ivUserExperiencePortrait;
        private TextView tvUserExperienceName;
        private TextView tvUserExperienceContent;
        private TextView tvUserExperienceTime;

        public InfoImageViewHolder(View itemView) {
            super(itemView);
            ivUserExperiencePortrait = itemView.findViewById(R.id.iv_user_experience_portrait);
            tvUserExperienceName = itemView.findViewById(R.id.tv_user_experience_name);
            tvUserExperienceContent = itemView.findViewById(R.id.tv_user_experience_content);
            rvUserExperience = itemView.findViewById(R.id.rv_user_experience);
            tvUserExperienceTime = itemView.findViewById(R.id.tv_user_experience_time);
            ll_user_experience = itemView.findViewById(R.id.ll_user_experience);
            rlUserExperienceComment = itemView.findViewById(R.id.rl_user_experience_comment);
            tvUserExperienceComment = itemView.findViewById(R.id.tv_user_experience_comment);
            ivUserExperienceComment = itemView.findViewById(R.id.iv_user_experience_comment);
            rlUserExperienceLike = itemView.findViewById(R.id.rl_user_experience_like);
            tvUserExperienceLike = itemView.findViewById(R.id.tv_user_experience_like);
            ivUserExperienceLike = itemView.findViewById(R.id.iv_user_experience_like);
        }
    }


}
