/*
 * Builds the account screen: a header with the user's profile, like, post and score counts and the
 * daily sign-in state, a swipeable card stack of bound vehicles, and a four-column grid of
 * shortcuts. onLazyInitView starts the profile and vehicle requests on MePresenter only when
 * InitDatas holds a nonzero user id. Results come back through the MeView callbacks, and each
 * success callback rewrites the views. Login state comes from the "account" entry in SPUtil and is
 * shown by the logged-in and logged-out panels, which the click handlers then check to decide
 * whether to open LoginActivity. Screens opened for a result use request codes that
 * onActivityResult turns back into refresh requests.
 */
package com.raldaro.telematic.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.activty.AgreementActivity;
import com.raldaro.telematic.activty.BindActivity;
import com.raldaro.telematic.activty.DynamicActivity;
import com.raldaro.telematic.activty.FeedbackActivity;
import com.raldaro.telematic.activty.IntegralRankActivity;
import com.raldaro.telematic.activty.IntegralRuleActivity;
import com.raldaro.telematic.activty.LoginActivity;
import com.raldaro.telematic.activty.MyIntegralActivity;
import com.raldaro.telematic.activty.MyLikesActivity;
import com.raldaro.telematic.activty.PersonalInfoActivity;
import com.raldaro.telematic.activty.UpdatePasswordActivity;
import com.raldaro.telematic.activty.VehicleInfoActivity;
import com.raldaro.telematic.activty.WebActivity;
import com.raldaro.telematic.adapter.CarControlAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResMe;
import com.raldaro.telematic.model.res.ResSettingControlItem;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.presenter.MePresenter;
import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.cardlib.CardAdapter;
import com.raldaro.telematic.view.cardlib.CardLayoutManager;
import com.raldaro.telematic.view.cardlib.CardSetting;
import com.raldaro.telematic.view.cardlib.CardTouchHelperCallback;
import com.raldaro.telematic.view.cardlib.OnSwipeCardListener;
import com.raldaro.telematic.view.cardlib.utils.ReItemTouchHelper;
import com.raldaro.telematic.view.dialog.ConfirmDialog;
import com.raldaro.telematic.view.popup.VersionPopupDialog;
import com.raldaro.telematic.viewback.MeView;
import com.raldaro.telematic.weixin.WeiXinUtil;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MeView the presenter reports to, and as the single click listener for every view
 * wired in initView.
 */
public class MeFragment extends BaseFragment<MeView, MePresenter>
        implements MeView, View.OnClickListener {

    private TextView tvMeNickmane;
    private ImageView ivMeExit;
    private TextView tvMeGrade;
    private TextView tvMeGradeName;
    private ImageView ivMePortrait;
    private QMUIRadiusImageView2 ivMeSex;
    private AppCompatTextView tvMeDynamic;
    private AppCompatTextView tvMeLiked;
    private RecyclerView rvMeCard;
    private ImageView ivMeBindCar;
    private RecyclerView rvMeSetting;
    private LinearLayout llMeLogined;
    private LinearLayout llMeUnlogined;
    private LinearLayout llMeUnloginedClick;
    /**
     * Last profile passed to meSuccess, null until the first one arrives; handed unchanged to
     * PersonalInfoActivity when the name or portrait is tapped.
     */
    private ResMe resMe;
    private CarControlAdapter carControlAdapter;
    /**
     * Grid entries, where list position is the value the item click switch in initData branches
     * on. Reordering the list means changing that switch to match.
     */
    private List<ResSettingControlItem> resCarControlItems;
    /**
     * Consecutive sign-in days, taken from each profile and increased locally by signInSuccess.
     */
    private int signDays;
    private TextView tvMeSignin;
    private ImageView ivMeSigninLeft;
    private ImageView ivMeSigninRight;
    private LinearLayout llMeSignin;
    private LinearLayout llLoginedMeLiked;
    private LinearLayout llLoginedMeDynamic;
    private LinearLayout llMeIntegral;
    private AppCompatTextView tvMeIntegral;
    /**
     * Spendable score from the latest profile, 0 until meSuccess runs; passed to
     * MyIntegralActivity from grid position 5.
     */
    private int useScore;
    /**
     * Assigned only by the iv_version click and read by the tv_know_more click.
     */
    private VersionPopupDialog versionPopup;
    private ImageView ivVersion;
    private ImageView ivInstructions;//积分说明

    public static MeFragment newInstance(String someTitle, String someText) {

        MeFragment fragment = new MeFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // The list is built here, before any view exists, so it is already filled when initData
        // runs later from onLazyInitView.
        createCarControlItems();
    }

    /**
     * Positions in order: 0 WeChat binding, 1 user agreement, 2 privacy policy, 3 password change,
     * 4 score ranking, 5 score exchange, 6 feedback.
     */
    private void createCarControlItems() {
        resCarControlItems = new ArrayList<>();
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.wechat_bind, 0, "微信绑定", "微信绑定", false));
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.user_agreement, 0, "用户协议", "用户协议", false));
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.privacy, 0, "隐私政策", "隐私政策", false));
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.password_modify, 0, "密码修改", "密码修改", false));
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.integrals, 0, "积分排行", "积分排行", false));
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.exchange, 0, "积分兑换", "积分兑换", false));
        resCarControlItems.add(new ResSettingControlItem(R.mipmap.feedback, 0, "意见反馈", "意见反馈", false));
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(Bundle state) {

        // Nickname label, set up as a one-line marquee that scrolls long names.
        tvMeNickmane = findViewById(R.id.tv_me_nickmane);
        tvMeNickmane.setMovementMethod(LinkMovementMethod.getInstance());
        tvMeNickmane.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvMeNickmane.setSingleLine(true);
        // A marquee only scrolls while the view is selected and single-line, so both calls above
        // are needed for long names to move.
        tvMeNickmane.setSelected(true);
        tvMeNickmane.setFocusable(true);
        tvMeNickmane.setFocusableInTouchMode(true);
        tvMeNickmane.setOnClickListener(this);

        ivMeExit = findViewById(R.id.iv_me_exit);
        ivMeExit.setOnClickListener(this);
        ivMePortrait = findViewById(R.id.iv_me_portrait);
        ivMePortrait.setOnClickListener(this);
        // Explicit cast to the QMUI image type that the field declares.
        ivMeSex = (QMUIRadiusImageView2) findViewById(R.id.iv_me_sex);
        tvMeLiked = findViewById(R.id.tv_me_liked);
        tvMeDynamic = findViewById(R.id.tv_me_dynamic);
        rvMeCard = findViewById(R.id.rv_me_card);
        rvMeSetting = findViewById(R.id.rv_me_setting);
        llMeLogined = findViewById(R.id.ll_me_logined);
        llMeUnlogined = findViewById(R.id.ll_me_unlogined);
        llMeUnloginedClick = findViewById(R.id.ll_me_unlogined_click);
        ivVersion = findViewById(R.id.iv_version);
        llMeUnloginedClick.setOnClickListener(this);
        ivVersion.setOnClickListener(this);

        ivMeBindCar = findViewById(R.id.iv_me_bind_car);
        ivMeBindCar.setOnClickListener(this);

        ivInstructions = findViewById(R.id.iv_instructions);
        ivInstructions.setOnClickListener(this);

        tvMeGrade = findViewById(R.id.tv_me_grade);
        tvMeGradeName = findViewById(R.id.tv_me_grade_name);
        llMeSignin = findViewById(R.id.ll_me_signin);
        llMeSignin.setOnClickListener(this);
        llLoginedMeLiked = findViewById(R.id.ll_logined_me_liked);
        llLoginedMeLiked.setOnClickListener(this);
        llLoginedMeDynamic = findViewById(R.id.ll_logined_me_dynamic);
        llLoginedMeDynamic.setOnClickListener(this);
        llMeIntegral = findViewById(R.id.ll_me_integral);
        llMeIntegral.setOnClickListener(this);
        tvMeIntegral = findViewById(R.id.tv_me_integral);

        tvMeSignin = findViewById(R.id.tv_me_signin);
        ivMeSigninLeft = findViewById(R.id.iv_me_signin_left);
        ivMeSigninRight = findViewById(R.id.iv_me_signin_right);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // initData must run first so the grid exists. initLoginState(null) then shows the bind-car
        // image and hides the card list until a vehicle list arrives.
        initData();
        initLoginState(null);

        // As with every presenter call in this fragment, the requests are wrapped in
        // ifPresenterAttached.
        ifPresenterAttached(new ExecutePresenter<MePresenter>() {
            @Override
            public void run(MePresenter presenter) {
                int userId = InitDatas.getInstance().getUserId();
                // A user id of 0 counts as logged out: no request is sent, and the screen keeps
                // the state set by initLoginState. With a valid id, the vehicle list returns
                // through getVehicleInfoByAccountIdSuccess.
                if (userId != 0) {
                    //获取账号信息
                    presenter.getAppAccount(userId);
                    //获取绑定的车辆
                    presenter.getListByAccountId(userId, NORMAL, -1);
                }
            }
        });

    }

    private void initData() {
        // If the list is null or empty, no adapter is set and the settings grid stays blank.
        if (resCarControlItems == null || resCarControlItems.size() <= 0) {
            return;
        }
        carControlAdapter = new CarControlAdapter(_mActivity, resCarControlItems);
        rvMeSetting.setAdapter(carControlAdapter);
        // Four columns, so the seven entries fill one row of four and a second row of three.
        rvMeSetting.setLayoutManager(new GridLayoutManager(getContext(), 4));
        carControlAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position index matches the order in createCarControlItems.
                switch (position) {
                    case 0:
                        // WeChat binding needs both a stored account and a hidden logged-out
                        // panel; if either test fails, LoginActivity opens instead.
                        String account = (String) SPUtil.getData("account", "");
                        if (!TextUtils.isEmpty(account) && llMeUnlogined.getVisibility() != View.VISIBLE) {
                            /**
                             * 微信绑定
                             */
                            WeiXinUtil weiXinUtil = WeiXinUtil.getInstance().regToWx(_mActivity);
                            // Registers with the current activity first, then starts the WeChat
                            // login flow.
                            weiXinUtil.loginWeiXin();
                        } else {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        }

                        break;

                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putString(WebActivity.URL, "http://app-site.example:82/app/yhxy.html");
                        bundle.putString(WebActivity.TITLE, "用户协议");
                        // The document pages are only shown to logged-in users. While the
                        // logged-out panel is visible, LoginActivity opens in place of
                        // WebActivity.
                        if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        } else {
                            ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                        }

                        break;

                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(WebActivity.URL, "http://app-site.example:82/app/ystk.html");
                        bundle2.putString(WebActivity.TITLE, "隐私政策");
                        if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        } else {
                            ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle2, false);
                        }

                        break;

                    case 3:
                        String phone = (String) SPUtil.getData("account", "");
                        // The stored "account" value is passed as the phone number to the password
                        // screen. An empty value, or a visible logged-out panel, sends the user to
                        // log in instead.
                        if (!TextUtils.isEmpty(phone) && llMeUnlogined.getVisibility() != View.VISIBLE) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString(UpdatePasswordActivity.PHONE, phone);
                            ((BaseActivity) _mActivity).openActivity(UpdatePasswordActivity.class, bundle1, false);
                        } else {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        }
                        break;

                    case 4:
                        // Positions 4 to 6 share one gate: the visible logged-out panel alone
                        // decides whether LoginActivity opens.
                        if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        } else {
                            ((BaseActivity) _mActivity).openActivity(IntegralRankActivity.class, false);
                        }
                        break;

                    case 5:
                        if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        } else {
                            Bundle bundle3 = new Bundle();
                            // Passes whatever useScore holds at tap time, which is 0 if no profile
                            // has loaded yet.
                            bundle3.putInt(MyIntegralActivity.INTEGRAL, useScore);
                            ((BaseActivity) _mActivity).openActivity(MyIntegralActivity.class, bundle3, false);
                        }
                        break;

                    case 6:
                        if (llMeUnlogined.getVisibility() == View.VISIBLE) {
                            ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                        } else {
                            //意见反馈
                            ((BaseActivity) _mActivity).openActivity(FeedbackActivity.class, false);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter();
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
    public void meSuccess(ResMe resMe) {
        // The field is assigned before the null check, so a null response also clears the profile
        // that was stored earlier.
        this.resMe = resMe;
        if (this.resMe == null) {
            return;
        }
        String icon = resMe.getIcon();
        String sex = resMe.getSex();
        String username = resMe.getUsername();
        if (!TextUtils.isEmpty(username)) {
            // Formatting with "%s" leaves the name unchanged. TextUtils.isEmpty covers both null
            // and "", and either case shows "--".
            tvMeNickmane.setText(String.format("%s", username));
        } else {
            tvMeNickmane.setText(String.format("%s", "--"));
        }
        // The portrait is skipped while the fragment has no host activity, but the text views
        // below are still updated.
        if (_mActivity != null) {
            // The same logged-out portrait drawable is given twice, for both of Glide's fallback
            // slots.
            GlideClient.loadImg(_mActivity, icon, ivMePortrait,
                    getResources().getDrawable(R.mipmap.unlogin_portrait), getResources().getDrawable(R.mipmap.unlogin_portrait), true, true, -1, true);
        }

        // TextUtils.equals handles null, so only the exact value "0" picks the female icon. Any
        // other value, null included, picks the male icon.
        if (TextUtils.equals(sex, "0")) {
            ivMeSex.setBackgroundResource(R.mipmap.sexy_women);
        } else {
            ivMeSex.setBackgroundResource(R.mipmap.sexy_man);
        }
        //点赞数据
        tvMeLiked.setText("" + resMe.getLikeCounts());
        //动态数据
        tvMeDynamic.setText("" + resMe.getExperienceCounts());
        //积分数据
        tvMeIntegral.setText("" + resMe.getScore());

        // The stage is shown with a trailing period, for example a stage of 3 shows "3.".
        tvMeGrade.setText(resMe.getStage() + ".");
        tvMeGradeName.setText(resMe.getLevel());
        boolean todayIsSign = resMe.isTodayIsSign();
        signDays = resMe.getSignDays();//连续签到天数
        // signDays has to be assigned before this call, because the signed-in branch of signIn
        // formats it into the label.
        signIn(todayIsSign);
        useScore = resMe.getUseScore();
    }

    /**
     * Draws one of two sign-in states. The label text it writes also acts as the state flag that
     * the ll_me_signin click reads.
     */
    private void signIn(boolean isSign) {
        if (isSign) {
            ivMeSigninLeft.setVisibility(View.GONE);
            ivMeSigninRight.setVisibility(View.GONE);
            // For example, signDays 5 shows "已连续签到5天", and the arrow images beside the label are
            // hidden.
            tvMeSignin.setText(String.format("已连续签到%d天", signDays));
            tvMeSignin.setTextColor(Color.parseColor("#FBA953"));
            llMeSignin.setBackgroundResource(R.drawable.me_shape_unsignin);
        } else {
            ivMeSigninLeft.setVisibility(View.VISIBLE);
            ivMeSigninRight.setVisibility(View.VISIBLE);
            // This exact label is the one the sign-in click compares against before it sends a
            // request.
            tvMeSignin.setText(String.format("每日签到"));
            tvMeSignin.setTextColor(Color.parseColor("#ffffff"));
            llMeSignin.setBackgroundResource(R.drawable.me_shape_signin);
        }
    }

    @Override
    public void meFailed() {
    }

    @Override
    public void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos, int type, int bindType) {
        // Visibility is set before the cards are built: a non-empty list shows the card list and
        // hides the bind-car image.
        initLoginState(resVehicleInfos);
        initCard(resVehicleInfos);
    }

    /**
     * A null or empty list leaves any earlier adapter in place, although initLoginState has
     * already hidden the card list.
     */
    private void initCard(List<ResVehicleInfo> resVehicleInfos) {
        if (resVehicleInfos != null && resVehicleInfos.size() > 0) {
            CardSetting mSetting = new CardSetting();
            // Only onSwiping does anything here, and it just logs the drag direction. Swiping a
            // card out or clearing the stack triggers no action.
            mSetting.setSwipeListener(new OnSwipeCardListener<ResVehicleInfo>() {
                @Override
                public void onSwipedOut(RecyclerView.ViewHolder holder, ResVehicleInfo t, int direction) {

                }

                @Override
                public void onSwipedClear() {

                }

                @Override
                public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, float maxRatio, int direction) {
                    // direction flags: 1 up, 2 down, 4 left, 8 right
                    switch (direction) {
                        case 4:
                            LogSimba.E("left");
                            break;

                        case 1:
                            LogSimba.E("up");
                            break;

                        case 8:
                            LogSimba.E("right");
                            break;

                        case 2:
                            LogSimba.E("down");
                            break;
                    }
                }
            });

            // The callback receives the same list the adapter shows. Every successful vehicle load
            // builds a new callback, touch helper, layout manager and adapter.
            CardTouchHelperCallback callback = new CardTouchHelperCallback<>(rvMeCard, resVehicleInfos, mSetting);
            ReItemTouchHelper touchHelper = new ReItemTouchHelper(callback);
            // The layout manager is given the touch helper and shares the same CardSetting as the
            // callback.
            CardLayoutManager manager = new CardLayoutManager(touchHelper, mSetting);
            rvMeCard.setLayoutManager(manager);

            CardAdapter cardAdapter = new CardAdapter(resVehicleInfos);
            rvMeCard.setAdapter(cardAdapter);
            cardAdapter.setCardClickListner(new CardAdapter.CardClickListner() {
                @Override
                public void bindVehicle() {
                    ((BaseActivity) _mActivity).openActivityForResult(BindActivity.class, 2561);
                }

                @Override
                public void unBindVehicle(ResVehicleInfo obj, int position) {
                    // The confirm dialog uses vehicleName in its title and carries the vin and
                    // card position into the unbind request.
                    showUnBindDialog(obj.getVin(), obj.getCarName(), obj.getVehicleName(), position);
                }

                @Override
                public void vehicleInfo(String vin) {
                    Bundle bundle = new Bundle();
                    bundle.putString(VehicleInfoActivity.VIN, vin);
                    ((BaseActivity) _mActivity).openActivityForResult(VehicleInfoActivity.class, 2563, bundle);
                }
            });
        }
    }

    /**
     * 判断登录状态
     *
     * @param list
     */
    private void initLoginState(List<ResVehicleInfo> list) {
        // Login is judged only by a non-empty "account" string, not by the user id held in
        // InitDatas.
        String account = (String) SPUtil.getData("account", "");
        if (!TextUtils.isEmpty(account)) {
            llMeLogined.setVisibility(View.VISIBLE);
            llMeUnlogined.setVisibility(View.GONE);
        } else {
            llMeLogined.setVisibility(View.GONE);
            llMeUnlogined.setVisibility(View.VISIBLE);
        }

        // A null list, as passed from onLazyInitView, counts as no vehicles.
        if (list != null && list.size() > 0) {
            ivMeBindCar.setVisibility(View.GONE);
            rvMeCard.setVisibility(View.VISIBLE);
        } else {
            ivMeBindCar.setVisibility(View.VISIBLE);
            rvMeCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void getVehicleInfoByAccountIdFailed() {
    }

    @Override
    public void unBindVehicleSuccess(String vin, int position) {
        // After an unbind, the full list is fetched again, tagged REMOVE with the card position
        // that was removed.
        ifPresenterAttached(new ExecutePresenter<MePresenter>() {
            @Override
            public void run(MePresenter presenter) {
                int userId = InitDatas.getInstance().getUserId();
                if (userId != 0) {
                    presenter.getListByAccountId(userId, REMOVE, position);
                }
            }
        });
    }

    @Override
    public void unBindVehicleFailed() {

    }

    /**
     * 退出登录
     */
    @Override
    public void logoutSuccess() {
        // Clears the stored account and user id. Resetting InitDatas makes later userId != 0
        // checks skip their requests.
        SPUtil.saveData("account", 0);
        SPUtil.saveData("userId", 0);
        SPUtil.removeAccount();
        InitDatas.getInstance().setUserId(0);
        InitDatas.getInstance().setToken("");
        // Puts the views into the same logged-out layout that showUnlogin produces.
        llMeLogined.setVisibility(View.GONE);
        llMeUnlogined.setVisibility(View.VISIBLE);
        ivMeBindCar.setVisibility(View.VISIBLE);
        rvMeCard.setVisibility(View.GONE);
    }

    @Override
    public void logoutFailed() {
    }

    @Override
    public void showUnlogin() {
        llMeLogined.setVisibility(View.GONE);
        llMeUnlogined.setVisibility(View.VISIBLE);
        ivMeBindCar.setVisibility(View.VISIBLE);
        rvMeCard.setVisibility(View.GONE);
    }

    @Override
    public void signInSuccess() {
        // The count is raised locally instead of fetching the profile again, for example 4 becomes
        // 5, and signIn(true) then shows the new value.
        signDays++;
        signIn(true);
    }

    @Override
    public void signInFailed() {
    }

    @Override
    public void showMsg(String s) {
        ToastUtil.showShort(s);
    }

    /**
     * Type tags sent to getListByAccountId: NORMAL for the first load, ADD after returning from
     * the bind or vehicle info screens, REMOVE after an unbind.
     */
    public static final int NORMAL = 1;
    public static final int ADD = 2;
    public static final int REMOVE = 3;

    /**
     * Asks for confirmation before logging out and does nothing while the fragment has no host
     * activity.
     */
    public void showExitDialog() {
        if (_mActivity != null) {
            ConfirmDialog dialog = new ConfirmDialog();
            // ConfirmDialog receives its title, body text and button labels under these argument
            // keys.
            Bundle args = new Bundle();
            args.putString("title", "退出确认");
            args.putString("content", "退出账号，将无法实时了解车辆信息");
            args.putString("confirm_text", "确定");
            args.putString("cancel_text", "取消");
            dialog.setArguments(args);
            dialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                @Override
                public void onConfirm(Bundle args) {
                    // The logout request is sent only on confirm; its result arrives through
                    // logoutSuccess or logoutFailed.
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            //退出登录
                            presenter.logout();
                        }
                    });
                }

                @Override
                public void onCancel(Bundle args) {

                }
            });
            // The logout and unbind dialogs use the same tag on the child fragment manager.
            dialog.show(getChildFragmentManager(), "agreementDialog");
        }
    }


    /**
     * vin and position are captured by the confirm callback; vehicleName builds the dialog title.
     */
    public void showUnBindDialog(String vin, String carName, String vehicleName, int position) {
        if (_mActivity != null) {
            ConfirmDialog dialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString("title", String.format("%s解绑", vehicleName));
            args.putString("content", "解绑车辆后，将无法控制该车辆，如需要控制车辆，将需要重新与车辆绑定");
            args.putString("cancel_text", "取消");
            args.putString("confirm_text", "确定");
            dialog.setArguments(args);
            dialog.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                @Override
                public void onConfirm(Bundle args) {
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            // The user id is read when the user confirms, not when the dialog is
                            // built.
                            int userId = InitDatas.getInstance().getUserId();
                            //解绑车辆
                            presenter.unBindVehicle(vin, userId, 1, position);
                        }
                    });
                }

                @Override
                public void onCancel(Bundle args) {

                }
            });
            dialog.show(getChildFragmentManager(), "agreementDialog");
        }
    }

    @Override
    public void onClick(View view) {
        // The handler dispatches on the id of the clicked view, so any newly wired view also needs
        // a case here.
        switch (view.getId()) {

            case R.id.ll_me_unlogined_click:
                ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                break;

            case R.id.tv_me_nickmane:
            case R.id.iv_me_portrait:
                Bundle mBundle = new Bundle();
                // resMe may still be null if the profile has not loaded; it is put into the extras
                // as it is.
                mBundle.putSerializable(PersonalInfoActivity.INFO, resMe);
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                intent.putExtras(mBundle);
                // The fragment starts this activity itself, so its own onActivityResult gets code
                // 2565 and reloads the profile.
                startActivityForResult(intent, 2565);
                break;

            case R.id.iv_me_exit:
                showExitDialog();
                break;

            // This id is not bound in initView; versionPopup is assigned only in the
            // iv_version branch, which passes this fragment to VersionPopupDialog, so this case
            // expects that popup to have been opened first.
            case R.id.tv_know_more:
                versionPopup.dismiss();
                Intent intent1 = new Intent(getActivity(), AgreementActivity.class);
                startActivity(intent1);

                break;

            case R.id.iv_me_bind_car:
                String account = (String) SPUtil.getData("account", "");
                // Uses the same two-part login test as grid position 0: a stored account and a
                // hidden logged-out panel.
                if (!TextUtils.isEmpty(account) && llMeUnlogined.getVisibility() != View.VISIBLE) {
                    ((BaseActivity) _mActivity).openActivityForResult(BindActivity.class, 2561);
                } else {
                    ((BaseActivity) _mActivity).openActivity(LoginActivity.class, false);
                }

                break;

            case R.id.ll_me_signin:
                // The label doubles as the sign-in state: only signIn(false) sets exactly "每日签到",
                // so a changed label or a day already signed stops the request from being sent.
                if (TextUtils.equals("每日签到", tvMeSignin.getText().toString())) {
                    ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                        @Override
                        public void run(MePresenter presenter) {
                            //点击签到按钮
                            presenter.sign();
                        }
                    });
                }
                break;

            case R.id.ll_logined_me_liked:
                ((BaseActivity) _mActivity).openActivityForResult(MyLikesActivity.class, 2578);
                break;

            case R.id.ll_logined_me_dynamic:
                ((BaseActivity) _mActivity).openActivity(DynamicActivity.class, false);
                break;

            case R.id.ll_me_integral:
                ((BaseActivity) _mActivity).openActivity(IntegralRankActivity.class, false);
                break;

            case R.id.iv_version:
                // The popup is given this fragment as a listener, which is what lets clicks inside
                // it reach the tv_know_more case.
                versionPopup = new VersionPopupDialog(getActivity(), this);
                // A fresh copy of the layout is inflated only to supply an anchor view for
                // showAtLocation, which places the popup at the bottom with no offset.
                View rootview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
                versionPopup.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);

                break;

            case R.id.iv_instructions:
                ((BaseActivity) _mActivity).openActivity(IntegralRuleActivity.class, false);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so the refreshes below run even when the opened screen was
        // cancelled.
        if (requestCode == 2565) {
            ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                @Override
                public void run(MePresenter presenter) {
                    //获取账号信息
                    presenter.getAppAccount(InitDatas.getInstance().getUserId());
                }
            });
        }
        // Both vehicle screens reload the list tagged ADD with position 0, whatever happened on
        // them.
        if (requestCode == 2561 || requestCode == 2563) {
            ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                @Override
                public void run(MePresenter presenter) {
                    presenter.getListByAccountId(InitDatas.getInstance().getUserId(), ADD, 0);
                }
            });
        }
        // Returning from the likes screen reloads the profile, the same as code 2565.
        if (requestCode == 2578) {
            ifPresenterAttached(new ExecutePresenter<MePresenter>() {
                @Override
                public void run(MePresenter presenter) {
                    presenter.getAppAccount(InitDatas.getInstance().getUserId());
                }
            });
        }
    }
}
