/*
 * Shows the signed-in user's profile (portrait, nickname, phone, sex) from a ResMe passed in the
 * launch intent, lets the user edit it, and sends the edits through PersonalPresenter. A new
 * portrait goes through several steps: a permission check, a bottom sheet, a Matisse gallery or
 * camera pick, the system crop activity, compression, and then an upload, whose returned URL
 * replaces the icon field. Saving sends the current icon, the sex taken from the selected button,
 * and the nickname, or the phone if the nickname is blank. On success the screen returns RESULT_OK
 * and closes. Two fields carry state between these callbacks: icon, and mUserAvatarZoomPath, which
 * holds the crop output path between launching the crop and reading its result.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResMe;
import com.raldaro.telematic.presenter.PersonalPresenter;
import com.raldaro.telematic.utils.BottomSheetUtil;
import com.raldaro.telematic.utils.CompressPicUtil;
import com.raldaro.telematic.utils.GenerateFileName;
import com.raldaro.telematic.utils.PermissionUtil;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.PersonalView;
import com.raldaro.telematic.weixin.WeiXinUtil;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Acts as the presenter's PersonalView callback target and as the shared click listener for the
 * portrait, the delete icons, the WeChat bind text and the two sex buttons; onClick dispatches on
 * view id.
 */
public class PersonalInfoActivity extends BaseActivity<PersonalView, PersonalPresenter> implements PersonalView, View.OnClickListener {


    /**
     * Intent extra key under which the caller puts a serializable ResMe; without it, initData
     * fills nothing and the fields keep their layout defaults.
     */
    public static final String INFO = "info";

    private TitleView topbar;
    private RelativeLayout rlPersonInfoPortrait;
    private ImageView ivPersonInfoPortrait;
    private LinearLayout llName;
    private EditText etNickName;
    private ImageView ivNickNameDelete;
    private LinearLayout llPhoneNum;
    private EditText etPhoneNum;
    private ImageView ivPhoneDelete;
    private LinearLayout llWeixinNum;
    private TextView tvWeixinNum;
    private LinearLayout llSex;
    /**
     * The selected state of these two buttons is the sex value itself: save reads only
     * tvSexMan.isSelected(), sending "1" if it is selected and "0" otherwise.
     */
    private QMUIButton tvSexMan;
    private QMUIButton tvSexWomam;

    /**
     * Portrait URL sent with every save. It is replaced by ResMe.getIcon() in initData and by the
     * uploaded URL in uploadPortraitSuccess; otherwise this initial value is what gets sent.
     */
    private String icon = "http";

    /**
     * 截取的图片名称
     */
    private String mUserAvatarZoomPath;

    /**
     * Gallery and camera results share one branch in onActivityResult, but all three request codes
     * must stay distinct for the switch to tell them apart.
     */
    private static final int REQUEST_CODE_CHOOSE_GALLARY = 2567;
    private static final int REQUEST_CODE_CHOOSE_CAMERA = 2568;
    // result of the crop activity started in startPhotoZoom
    private static final int REQUEST_CODE_USER_AVATAR_ZOOM = 2569;


    private TextView rightButton;


    @Override
    protected int layoutResId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        rlPersonInfoPortrait = findViewById(R.id.rl_person_info_portrait);
        ivPersonInfoPortrait = findViewById(R.id.iv_person_info_portrait);
        ivPersonInfoPortrait.setOnClickListener(this);
        llName = findViewById(R.id.ll_nick_name);
        etNickName = findViewById(R.id.et_nick_name);
        // The callback reads ivNickNameDelete when text changes, not when it is registered, so the
        // field must be assigned (a few lines below) before any text is set. INVISIBLE hides the
        // icon but keeps its layout space.
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence)) {
                    ivNickNameDelete.setVisibility(View.VISIBLE);
                } else {
                    ivNickNameDelete.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ivNickNameDelete = findViewById(R.id.iv_nick_name_delete);
        ivNickNameDelete.setOnClickListener(this);
        llPhoneNum = findViewById(R.id.ll_phone_num);
        etPhoneNum = findViewById(R.id.et_phone_num);
        ivPhoneDelete = findViewById(R.id.iv_phone_delete);
        ivPhoneDelete.setOnClickListener(this);
        llWeixinNum = findViewById(R.id.ll_weixin_bind);
        tvWeixinNum = findViewById(R.id.tv_weixin_bind);
        tvWeixinNum.setOnClickListener(this);
        llSex = findViewById(R.id.ll_sex);
        tvSexMan = findViewById(R.id.tv_sex_man);
        tvSexMan.setOnClickListener(this);
        tvSexWomam = findViewById(R.id.tv_sex_womam);
        tvSexWomam.setOnClickListener(this);
        topbar.setTitle("个人信息");
        // The right-hand title-bar view is the save trigger; its click handler builds the whole
        // update request from the current field contents.
        rightButton = topbar.addRightView(this, "保存", 0);
        rightButton.setSelected(false);
        initViewEnable(false);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ifPresenterAttached(new ExecutePresenter<PersonalPresenter>() {
                    @Override
                    public void run(PersonalPresenter presenter) {
                        // Both fields are trimmed, so a nickname of only spaces counts as empty.
                        // For example, nickname "  " with a filled phone field sends the phone
                        // text as realName.
                        String username = etNickName.getText().toString().trim();
                        String phone = etPhoneNum.getText().toString().trim();
                        String realName = "";
                        if (TextUtils.isEmpty(username)) {
                            realName = phone;
                        } else {
                            realName = username;
                        }
                        String sex = "";
                        // If neither button is selected, which happens when no ResMe was passed,
                        // this branch sends "0".
                        if (tvSexMan.isSelected()) {
                            sex = "1";
                        } else {
                            sex = "0";
                        }

                        String version = QMUIPackageHelper.getAppVersion(PersonalInfoActivity.this);
                        int userId = InitDatas.getInstance().getUserId();
                        // Sends the app version, an empty string, the current icon URL, the sex
                        // code, the user id from InitDatas and the chosen name; the result comes
                        // back through updateAccountSuccess or updateAccountFailed.
                        presenter.updateAccount(version, "", icon, sex, userId, realName);
                    }
                });


            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restores the crop output path so a crop result that arrives after the activity was
        // recreated can still find its file.
        if (savedInstanceState != null) {
            mUserAvatarZoomPath = savedInstanceState.getString("user_avatar_zoom_path");
        }
        Intent intent = getIntent();
        if (intent != null) {
            ResMe resMe = (ResMe) intent.getSerializableExtra(INFO);
            if (resMe != null) {

                // TextUtils.equals treats null safely, so only an exact "0" selects the woman
                // button; any other value, including null, selects man.
                if (TextUtils.equals(resMe.getSex(), "0")) {
                    selectMan(false);
                } else {
                    selectMan(true);
                }
                icon = resMe.getIcon();
                // The same drawable is used as placeholder and as error image, so a missing or
                // failed URL still shows the default portrait.
                GlideClient.loadImg(this, icon, ivPersonInfoPortrait,
                        getResources().getDrawable(R.mipmap.unlogin_portrait),
                        getResources().getDrawable(R.mipmap.unlogin_portrait),
                        true, true,
                        -1, true);

                // setText fires the nickname watcher, so the delete icon appears only when the
                // loaded name is non-empty.
                etNickName.setText(resMe.getUsername());
                etPhoneNum.setText(resMe.getPhone());

            }
        }

    }

    @Override
    protected PersonalPresenter createPresenter() {
        return new PersonalPresenter();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_person_info_portrait:
                // The picker sheet opens only from the permission callback, after the write and
                // camera permission check passes.
                PermissionUtil.getInstance().checkWriteCameraPermission(this, new PermissionUtil.CheckPermissionCallBack() {
                    @Override
                    public void permissionCallBack() {
                        BottomSheetUtil.showSimpleBottomSheetList(PersonalInfoActivity.this, true, false, false, null, 2, false, false, new BottomSheetUtil.BottomSheetCallBack() {
                            @Override
                            public void gallary() {

                                // Removing GIF from the allowed types keeps the picked image
                                // static, so it can go to the crop step.
                                Set<MimeType> images = MimeType.ofImage();
                                images.remove(MimeType.GIF);

                                // Single-selection gallery picker with in-picker capture turned
                                // off; the result comes back under REQUEST_CODE_CHOOSE_GALLARY.
                                // The selection and check listeners do nothing.
                                Matisse.from(PersonalInfoActivity.this)
                                        .choose(images, false)
                                        .theme(R.style.Matisse)
                                        .countable(false)
                                        .capture(false)
                                        .captureStrategy(new CaptureStrategy(true, "com.raldaro.telematic.fileprovider", "simba"))
                                        .maxSelectable(1)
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
                                        .forResult(REQUEST_CODE_CHOOSE_GALLARY);
                            }

                            @Override
                            public void camera() {
                                // Camera capture through Matisse, using the same FileProvider
                                // authority as the gallery; its result takes the same crop path as
                                // a gallery pick.
                                Matisse.from(PersonalInfoActivity.this)
                                        .choose(MimeType.ofImage(), false)
                                        .capture(true)
                                        .captureStrategy(new CaptureStrategy(true, "com.raldaro.telematic.fileprovider", "simba"))
                                        .theme(R.style.Matisse)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .autoHideToolbarOnSingleTap(true)
                                        .forResult(REQUEST_CODE_CHOOSE_CAMERA);
                            }
                        });

                    }
                });
                break;
            case R.id.iv_nick_name_delete:
                // Clearing the text fires the watcher, which hides the delete icon; a later save
                // then falls back to the phone as the name.
                etNickName.setText("");
                break;
            case R.id.iv_phone_delete:
                etPhoneNum.setText("");
                break;
            case R.id.tv_weixin_bind:
                // regToWx returns the util instance, so registration and the login request run as
                // one chain.
                WeiXinUtil.getInstance().regToWx(this).loginWeiXin();
                break;
            case R.id.tv_sex_man:
                selectMan(true);
                break;
            case R.id.tv_sex_womam:
                selectMan(false);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one button selected, then calls retSex, because the colors and icons are set
     * explicitly and don't follow the selected state on their own.
     */
    private void selectMan(boolean man) {
        if (man) {
            tvSexMan.setSelected(true);
            tvSexWomam.setSelected(false);
        } else {
            tvSexMan.setSelected(false);
            tvSexWomam.setSelected(true);
        }
        retSex();
    }


    /**
     * Restyles each button from its selected state alone: selected means blue (man) or pink
     * (woman) with white text, and unselected means grey with dark grey text.
     */
    private void retSex() {
        if (tvSexMan.isSelected()) {
            tvSexMan.setBackgroundColor(getResources().getColor(R.color.app_color_blue));
            tvSexMan.setTextColor(getResources().getColor(R.color.app_color_white));
            Drawable drawable = getResources().getDrawable(R.drawable.person_sex_man_selected);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is
            // sized to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexMan.setCompoundDrawables(drawable, null, null, null);

        } else {
            tvSexMan.setBackgroundColor(getResources().getColor(R.color.app_color_grey));
            tvSexMan.setTextColor(getResources().getColor(R.color.app_color_dark_grey));
            Drawable drawable = getResources().getDrawable(R.drawable.person_sex_man_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexMan.setCompoundDrawables(drawable, null, null, null);
        }

        if (tvSexWomam.isSelected()) {
            tvSexWomam.setBackgroundColor(getResources().getColor(R.color.app_color_pink));
            tvSexWomam.setTextColor(getResources().getColor(R.color.app_color_white));

            Drawable drawable = getResources().getDrawable(R.drawable.person_sex_woman_selected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexWomam.setCompoundDrawables(drawable, null, null, null);
        } else {
            tvSexWomam.setBackgroundColor(getResources().getColor(R.color.app_color_grey));
            tvSexWomam.setTextColor(getResources().getColor(R.color.app_color_dark_grey));
            Drawable drawable = getResources().getDrawable(R.drawable.person_sex_woman_unselected);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvSexWomam.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void showPrb() {
        // Shows and hides the progress dialog around presenter requests.
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void updateAccountSuccess() {
        initViewEnable(false);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void updateAccountFailed() {

    }

    @Override
    public void uploadPortraitSuccess(String url) {
        // Storing the URL in icon means the next save sends the new portrait; the upload alone
        // does not update the account record. The URL is also stored in SPUtil under "portrait".
        icon = url;
        GlideClient.loadImg(this, icon, ivPersonInfoPortrait,
                getResources().getDrawable(R.mipmap.unlogin_portrait),
                getResources().getDrawable(R.mipmap.unlogin_portrait),
                true, true,
                -1, true);
        SPUtil.saveData("portrait", icon);
    }

    @Override
    public void uploadPortraitFailed() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty crop output path is written, under "user_avatar_zoom_path"; initData
        // reads it back when the screen is recreated while the crop is open.
        if (!TextUtils.isEmpty(mUserAvatarZoomPath)) {
            outState.putString("user_avatar_zoom_path", mUserAvatarZoomPath);
        }
    }


    private void initViewEnable(boolean bln) {
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent or an empty URI list is treated as a cancelled pick. Otherwise only
        // the first URI is cropped, since the gallery picker allows at most one.
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_GALLARY:
            case REQUEST_CODE_CHOOSE_CAMERA:
                if (data != null) {
                    List<Uri> mUriPhotoList = Matisse.obtainResult(data);
                    if (mUriPhotoList != null && !mUriPhotoList.isEmpty()) {
                        startPhotoZoom(mUriPhotoList.get(0));
                    }
                }
                break;
            case REQUEST_CODE_USER_AVATAR_ZOOM:
                // A cancelled crop leaves the portrait unchanged. Otherwise reads the crop output
                // from mUserAvatarZoomPath, the path set by the startPhotoZoom call that launched
                // this crop (kept across a recreation by onSaveInstanceState).
                if (resultCode != RESULT_OK) {
                    break;
                }
                ifPresenterAttached(new ExecutePresenter<PersonalPresenter>() {
                    @Override
                    public void run(PersonalPresenter presenter) {
                        // The crop output at mUserAvatarZoomPath is compressed first, and the path
                        // of the compressed file, not the raw crop, is what gets uploaded.
                        String cropImagePath = CompressPicUtil.compressPic(PersonalInfoActivity.this, mUserAvatarZoomPath, 1, 2).path;
                        presenter.uploadPortraitFile(new File(cropImagePath));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片
     */

    public void startPhotoZoom(Uri uri) {


        // A fresh cache path is made for each crop and stored before launch, because
        // onActivityResult reads the output only from this field.
        mUserAvatarZoomPath = GenerateFileName.generatePictureCachePath(mContext, null);
        // Uses the platform crop action. The read grant lets the crop app open the content URI
        // returned by Matisse.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspect ratio of 1:1 forces a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // The crop app writes its JPEG to this file URI instead of returning image data in the
        // result intent.
        intent.putExtra("output", Uri.fromFile(new File(mUserAvatarZoomPath)));
        intent.putExtra("outputFormat", "JPEG");

        startActivityForResult(intent, REQUEST_CODE_USER_AVATAR_ZOOM);
    }


}
