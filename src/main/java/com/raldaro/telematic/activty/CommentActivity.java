/*
 * Shows one experience post with its images, like state and comment list, and lets the user send a
 * new comment on it. The post id arrives in the launching intent under ID, and initData uses it to
 * ask CommentPresenter for the detail. The presenter answers through detailSuccess, which fills
 * the header and both adapters. Typing in the input changes the send button's style and the length
 * counter, and a click on the button passes the trimmed text to the presenter. A successful save
 * sets RESULT_OK and closes the screen so the opener can react.
 */
package com.raldaro.telematic.activty;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.CommentAdapter;
import com.raldaro.telematic.adapter.InfoUesrImageAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResComment;
import com.raldaro.telematic.presenter.CommentPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.CommentView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***************
 * 全部评论
 */
public class CommentActivity extends BaseActivity<CommentView, CommentPresenter>
        implements CommentView, View.OnClickListener {
    /**
     * Intent extra key that holds the post id; DynamicActivity puts an int under it when it opens
     * this screen.
     */
    public static final String ID = "id";
    private TitleView topbar;
    private QMUIRadiusImageView ivUserExperiencePortrait;
    private TextView tvUserExperienceName;
    private TextView tvUserExperienceContent;
    private RecyclerView rvUserExperience;
    private TextView tvUserExperienceComment;
    private ImageView ivUserExperienceComment;
    private TextView tvUserExperienceTime;
    private TextView tvAllComment;
    private RecyclerView rvAllComment;
    private TextView tvUserExperienceLike;
    private ImageView ivUserExperienceLike;
    private QMUIButton btnCommentSend;
    private RelativeLayout rlUserExperienceComment, rlUserExperienceLike;
    private InfoUesrImageAdapter imageAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Backing list given to imageAdapter when it is built; detailSuccess later appends URLs
     * through the adapter, not directly to this list.
     */
    private ArrayList<String> images = new ArrayList<>();
    private List<ResComment.ExperienceCommentListBean> commentList = new ArrayList<>();
    private EditText etCommentSend;
    /**
     * Post id read from the intent in initData and reused in onClick as the target of the new
     * comment.
     */
    private int id;
    private TextView tvCommentCount;


    @Override
    protected int layoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        ivUserExperiencePortrait = findViewById(R.id.iv_user_experience_portrait);
        tvUserExperienceName = findViewById(R.id.tv_user_experience_name);
        tvUserExperienceContent = findViewById(R.id.tv_user_experience_content);
        rvUserExperience = findViewById(R.id.rv_user_experience);
        // Post images scroll in one horizontal row, while the comments below use a vertical list.
        rvUserExperience.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new InfoUesrImageAdapter(this, images);
        rvUserExperience.setAdapter(imageAdapter);
        tvUserExperienceTime = findViewById(R.id.tv_user_experience_time);

        tvUserExperienceComment = findViewById(R.id.tv_user_experience_comment);
        ivUserExperienceComment = findViewById(R.id.iv_user_experience_comment);
        tvUserExperienceLike = findViewById(R.id.tv_user_experience_like);
        ivUserExperienceLike = findViewById(R.id.iv_user_experience_like);
        tvAllComment = findViewById(R.id.tv_all_comment);
        rvAllComment = findViewById(R.id.rv_all_comment);
        rvAllComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(this, commentList);
        rvAllComment.setAdapter(commentAdapter);

        btnCommentSend = findViewById(R.id.btn_comment_send);
        btnCommentSend.setOnClickListener(this);
        etCommentSend = findViewById(R.id.et_comment_send);
        tvCommentCount = findViewById(R.id.tv_comment_count);
        etCommentSend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input disables sending and hides the counter; INVISIBLE rather than GONE
                // keeps the counter's space in the layout, so the row does not shift as text comes
                // and goes.
                if (TextUtils.isEmpty(s)) {
                    btnCommentSend.setEnabled(false);
                    btnCommentSend.setTextColor(Color.parseColor("#4d000000"));
                    btnCommentSend.setBackgroundColor(Color.parseColor("#00000000"));
                    btnCommentSend.setBorderWidth(QMUIDisplayHelper.dp2px(CommentActivity.this, 1));
                    btnCommentSend.setBorderColor(Color.parseColor("#4d000000"));
                    tvCommentCount.setVisibility(View.INVISIBLE);
                } else {
                    btnCommentSend.setEnabled(true);
                    btnCommentSend.setTextColor(getResources().getColor(R.color.app_color_white));
                    btnCommentSend.setBackgroundColor(getResources().getColor(R.color.app_color_blue));
                    btnCommentSend.setBorderWidth(QMUIDisplayHelper.dp2px(CommentActivity.this, 1));
                    btnCommentSend.setBorderColor(getResources().getColor(R.color.app_color_blue));

                    tvCommentCount.setVisibility(View.VISIBLE);
                    // The counter shows the current length against 160, so twelve typed characters
                    // read "12/160".
                    tvCommentCount.setText(String.format("%d/160", s.length()));
                }
            }
        });

        rlUserExperienceComment = findViewById(R.id.rl_user_experience_comment);
        // The comment-count area of the post header is hidden on this screen, while
        // rlUserExperienceLike stays visible.
        rlUserExperienceComment.setVisibility(View.GONE);
        rlUserExperienceLike = findViewById(R.id.rl_user_experience_like);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra yields 0, so the id > 0 check sends no request and the header and list
        // stay empty.
        id = getIntent().getIntExtra(ID, 0);
        if (id > 0) {
            ifPresenterAttached(new ExecutePresenter<CommentPresenter>() {
                @Override
                public void run(CommentPresenter presenter) {
                    presenter.list(id);
                }
            });
        }
    }

    @Override
    protected CommentPresenter createPresenter() {
        return new CommentPresenter();
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }


    @Override
    public void detailSuccess(ResComment resComment) {
        if (resComment != null) {
            ResComment.ExperienceBean resCommentExperience = resComment.getExperience();
            if (resCommentExperience != null) {
                GlideClient.loadImg(this, resCommentExperience.getAuthorIcon(), ivUserExperiencePortrait, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
                tvUserExperienceName.setText(resCommentExperience.getAuthorName());
                tvUserExperienceContent.setText(resCommentExperience.getContent());
                tvUserExperienceTime.setText(resCommentExperience.getCreatedTime());
                if (resCommentExperience.isLikes()) {
                    ivUserExperienceLike.setImageResource(R.mipmap.praise2);
                } else {
                    ivUserExperienceLike.setImageResource(R.mipmap.praise1);
                }
                // The like count fills the format, so 5 likes gives "5人觉得很赞".
                tvUserExperienceLike.setText(String.format("%d人觉得很赞", resCommentExperience.getLikeTimes()));
                String imgs = resCommentExperience.getImgs();
                if (!TextUtils.isEmpty(imgs)) {
                    // String.split drops trailing empty entries, so "a.jpg,b.jpg," yields two
                    // URLs; they are appended to the image adapter.
                    ArrayList<String> imageUrls = new ArrayList<>(Arrays.asList(imgs.split(",")));
                    imageAdapter.addAll(imageUrls);
                }

                List<ResComment.ExperienceCommentListBean> experienceCommentList = resComment.getExperienceCommentList();

                // A null or empty list shows a count of 0 in the heading. Otherwise the heading
                // shows the list size, so three comments give "全部评论(3)", and the items are
                // appended to commentAdapter.
                if (experienceCommentList != null && !experienceCommentList.isEmpty()) {
                    tvAllComment.setText(String.format("全部评论(%s)", resComment.getExperienceCommentList().size()));
                    commentAdapter.addAll(experienceCommentList);
                } else {
                    tvAllComment.setText(String.format("全部评论(%s)", "0"));
                }
            }

        }
    }

    @Override
    public void detailFailed() {

    }


    @Override
    public void commentSuccess() {
        // The result is set before finish so the opening activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        showMsg("提交成功！请耐心等待审核");
    }

    @Override
    public void commentFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_comment_send) {
            // The text is trimmed before sending. The author is the current user from InitDatas,
            // and the target is the id read in initData.
            String content = etCommentSend.getText().toString().trim();
            ifPresenterAttached(new ExecutePresenter<CommentPresenter>() {
                @Override
                public void run(CommentPresenter presenter) {
                    presenter.save(InitDatas.getInstance().getUserId(), id, content);
                }
            });

        }
    }
}
