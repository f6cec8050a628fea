/*
 * Lets the user write a text post with images and submit it through PostNewsPresenter, either as a
 * new post or as an edit of a record passed in the intent. The SELECT_TYPE extra can open a
 * gallery or camera picker straight away, and the EXP extra preloads the record's text and its
 * comma-separated image strings. Picked images come back in onActivityResult as Files appended to
 * the adapter, so its list mixes String entries for existing images with new File entries, and
 * publishing splits them by type. The type field is shared by initData, selectPics and
 * onActivityResult to decide whether a cancelled picker closes the page. A permission result with
 * request code 2721 restarts the add flow.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.PostImageAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.presenter.PostNewsPresenter;
import com.raldaro.telematic.utils.BottomSheetUtil;
import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.utils.PermissionUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.view.dialog.PreviewDialog;
import com.raldaro.telematic.viewback.PostNewsView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * 发布动态页面
 */
public class PostNewsActivity extends BaseActivity<PostNewsView, PostNewsPresenter> implements PostNewsView, View.OnClickListener {

    /**
     * SELECT_TYPE picks the picker opened on start: GALLARY (1) or CAMERA (2), which initData
     * compares against. Any value above 0 also makes a cancelled first picker close this page;
     * one opened again from the add slot leaves it open.
     */
    public static final String SELECT_TYPE = "selectType";
    public static final int GALLARY = 1;
    public static final int CAMERA = 2;
    /**
     * Extra key for a serializable ResUserExperience.RecordsBean; when present the page edits that
     * record instead of creating a post.
     */
    public static final String EXP = "exp";

    private TitleView topbar;
    private EditText etPostNewsContent;
    private TextView tvPostNewsContentCount;
    private RecyclerView rvPostNews;
    private QMUIButton btnPostNewsPublish;
    private TextView tv_post_pics_count;

    private PostImageAdapter postImageAdapter;
    /**
     * List handed to PostImageAdapter at construction; gallarys reads its size to compute the
     * selection limit.
     */
    private ArrayList<File> pics = new ArrayList<>();
    /**
     * Null for a new post; non-null sends publish down the updatePic path.
     */
    private ResUserExperience.RecordsBean recordsBean;
    /**
     * Holds the SELECT_TYPE value read in initData until selectPics resets it to 0.
     */
    private int type;

    @Override
    protected PostNewsPresenter createPresenter() {
        return new PostNewsPresenter();
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_post_news;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        etPostNewsContent = findViewById(R.id.et_post_news_content);
        tvPostNewsContentCount = findViewById(R.id.tv_post_news_content_count);
        rvPostNews = findViewById(R.id.rv_post_news);
        tv_post_pics_count = findViewById(R.id.tv_post_pics_count);
        btnPostNewsPublish = findViewById(R.id.btn_post_news_publish);
        btnPostNewsPublish.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which matches neither picker, so the page opens empty.
        type = getIntent().getIntExtra(SELECT_TYPE, 0);
        if (type == GALLARY) {
            gallarys();
        }

        if (type == CAMERA) {
            cameras();
        }
        topbar.setIvLft(R.mipmap.bind_delete);
        etPostNewsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter reads as length over 180, e.g. 12 characters show "12/180" and an
                // empty field shows "0/180". This code only displays the count and does not trim
                // the text.
                if (!TextUtils.isEmpty(s)) {
                    int length = s.length();
                    tvPostNewsContentCount.setText(String.format("%d/180", length));
                } else {
                    tvPostNewsContentCount.setText(String.format("%d/180", 0));
                }
            }
        });

        postImageAdapter = new PostImageAdapter(this, pics);
        // Images are laid out three per row.
        rvPostNews.setLayoutManager(new GridLayoutManager(this, 3));
        rvPostNews.setAdapter(postImageAdapter);

        postImageAdapter.setOnItemClickListener(new PostImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any position at or past the data size is the add slot, e.g. with two images
                // position 2 opens the picker flow; lower positions open a preview.
                if (position >= postImageAdapter.getDatas().size()) {
                    selectPics();
                } else {
                    //预览图片
                    PreviewDialog previewDialog = new PreviewDialog();
                    Bundle bundle = new Bundle();
                    // The whole list, Strings and Files alike, is passed as one serializable
                    // ArrayList together with the tapped index.
                    bundle.putSerializable(PreviewDialog.PICS, (ArrayList<? extends Serializable>) postImageAdapter.getDatas());
                    bundle.putSerializable(PreviewDialog.POSITION, position);
                    previewDialog.setArguments(bundle);
                    previewDialog.show(getSupportFragmentManager(), "PreviewDialog");
                }
            }

            @Override
            public void removeItem(int position) {
                // Removing goes through the adapter's own list, then the grid is fully redrawn and
                // the n/9 counter recomputed from the new size.
                postImageAdapter.getDatas().remove(position);
                postImageAdapter.notifyDataSetChanged();
                tv_post_pics_count.setText(String.format("%d/9", postImageAdapter.getDatas().size()));
            }
        });

        // In edit mode the text and image list are prefilled before the user changes anything.
        recordsBean = (ResUserExperience.RecordsBean) getIntent().getSerializableExtra(EXP);
        if (recordsBean != null) {
            etPostNewsContent.setText(recordsBean.getContent());
            String imgs = recordsBean.getImgs();
            if (!TextUtils.isEmpty(imgs)) {
                // Each comma-separated entry becomes a String item, e.g. "a.jpg,b.jpg" adds two;
                // publish later treats these Strings as images that already exist.
                String[] s = imgs.split(",");
                List<String> listPics = new ArrayList<>(Arrays.asList(s));
                postImageAdapter.addDatas(listPics);
                tv_post_pics_count.setText(String.format("%d/9", postImageAdapter.getDatas().size()));
            }
        }

    }

    /**
     * Runs the picker choice only after PermissionUtil's write/camera check calls back;
     * onRequestPermissionsResult calls this again once code 2721 reports the permission granted.
     */
    private void selectPics() {
        // The page now holds what the user entered, so a cancelled picker no longer closes it.
        type = 0;
        PermissionUtil.getInstance().checkWriteCameraPermission(this, new PermissionUtil.CheckPermissionCallBack() {
            @Override
            public void permissionCallBack() {
                // The bottom sheet routes its gallery and camera options to the same picker
                // methods that initData uses.
                BottomSheetUtil.showSimpleBottomSheetList(PostNewsActivity.this,
                        true, false, false,
                        null, 2,
                        false, false, new BottomSheetUtil.BottomSheetCallBack() {
                            @Override
                            public void gallary() {
                                gallarys();
                            }

                            @Override
                            public void camera() {
                                cameras();
                            }
                        });
            }
        });
    }

    /**
     * Opens Matisse in capture mode for images, saving the shot through the given FileProvider
     * authority; the result arrives with request code 2568.
     */
    private void cameras() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.raldaro.telematic.fileprovider", "simba"))
                .theme(R.style.Matisse)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .autoHideToolbarOnSingleTap(true)
                .forResult(2568);
    }

    private void gallarys() {
        Set<MimeType> mimeTypes = MimeType.ofImage();
        // GIFs are removed from the image types, so the gallery lists only still images.
        mimeTypes.remove(MimeType.GIF);
        // Request code 2567 must match the check in onActivityResult. Only as many images as are
        // left of the 9 can be picked.
        Matisse.from(this)
                .choose(mimeTypes, false)
                .theme(R.style.Matisse)
                .countable(false)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true, "com.raldaro.telematic.fileprovider", "simba"))
                .maxSelectable(9 - pics.size())
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .setOnSelectedListener(new OnSelectedListener() {
                    @Override
                    public void onSelected(List<Uri> uriList, List<String> pathList) {

                    }
                })
                .showSingleMediaType(true)
                .originalEnable(true)
                .maxOriginalSize(10)
                .autoHideToolbarOnSingleTap(true)
                .setOnCheckedListener(new OnCheckedListener() {
                    @Override
                    public void onCheck(boolean isChecked) {
                    }
                })
                .forResult(2567);
    }

    @Override
    public void onClick(View v) {
        // Publishing runs only when the presenter is attached.
        if (v.getId() == R.id.btn_post_news_publish) {
            ifPresenterAttached(new ExecutePresenter<PostNewsPresenter>() {
                @Override
                public void run(PostNewsPresenter presenter) {
                    //发布
                    String content = etPostNewsContent.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        showMsg("请编辑内容");
                        return;
                    }
                    int uid = InitDatas.getInstance().getUserId();
                    List<Object> datas = postImageAdapter.getDatas();
                    List<File> newDatas = new ArrayList<>();
                    StringBuilder stringBuilder = new StringBuilder();
                    // Splits the list by type: Strings are joined with a leading comma each, every
                    // other item is cast to File. E.g. ["u1", fileA, "u2"] gives ",u1,u2" and
                    // [fileA].
                    for (int i = 0; i < datas.size(); i++) {
                        Object o = datas.get(i);
                        if (o instanceof String) {
                            stringBuilder.append(",");
                            stringBuilder.append(o);
                        } else {
                            newDatas.add((File) o);
                        }
                    }
                    String pics = stringBuilder.toString();
                    // Editing a record takes the update path, even with no existing image left.
                    // Otherwise the whole list is sent to uploadPic.
                    if (recordsBean != null) {
                        // Drops the leading comma, so ",u1,u2" becomes "u1,u2"; an empty string
                        // stays empty.
                        String substringPics = pics.isEmpty() ? pics : pics.substring(1);
                        LogSimba.E("subStringPics = " + substringPics);
                        presenter.updatePic(uid, recordsBean.getId(), content,substringPics, newDatas);
                    } else {
                        // A new post hands the presenter the adapter's full mixed list, not just
                        // the Files.
                        presenter.uploadPic(uid,content, postImageAdapter.getDatas());
                    }
                }
            });
        }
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
    public void uploadPicFailed() {

    }

    @Override
    public void uploadPicSuccess() {
        // RESULT_OK lets the caller know a post was submitted before the page closes.
        setResult(RESULT_OK);
        finish();
        showMsg("提交成功！请耐心等待审核");
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 2721 code from the write/camera check is handled here; other codes are left to
        // the superclass.
        if (requestCode == 2721) {
            boolean writeCameraPermission = PermissionUtil.getInstance().dealWriteCameraPermission(permissions, grantResults);
            if (writeCameraPermission) {
                selectPics();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery (2567) and camera (2568) results are handled alike; a null data Intent falls
        // through to the else branch.
        if ((requestCode == 2567 || requestCode == 2568) && data != null) {
            List<String> pathResult = Matisse.obtainPathResult(data);
            if (pathResult != null && !pathResult.isEmpty()) {
                // Each returned path is wrapped in a File and appended; its size is only logged.
                for (String path : pathResult) {
                    File file = new File(path);
                    LogSimba.E("fileSize = " + file.length());

                    postImageAdapter.addMoreData(file);
                }
                // The counter and grid refresh once after the whole batch rather than per file.
                tv_post_pics_count.setText(String.format("%d/9", postImageAdapter.getDatas().size()));
                postImageAdapter.notifyDataSetChanged();
            }
        } else {
            // On cancel or any other request code, a page opened straight into a picker (type > 0)
            // closes instead of staying empty; selectPics clears type once the add slot is used.
            if (type > 0) {
                finish();
            }
        }
    }
}
