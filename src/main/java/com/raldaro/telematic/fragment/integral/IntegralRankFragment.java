/*
 * Shows a points ranking board for either all users or the current month, chosen by an int stored
 * in the fragment arguments. initView binds the views, builds the list adapter and hooks
 * pull-to-refresh to getData. onLazyInitView then paints the type-specific backgrounds and makes
 * the first request. getData asks the presenter for the monthly or all-time ranking, and the
 * presenter answers through accountScoreSuccess or accountScoreFailed. On success the account's
 * rank, icon, level and score fill the bottom bar, the first three entries of the returned list go
 * to the podium, and whatever remains is handed to the adapter.
 */
package com.raldaro.telematic.fragment.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.IntegralRankAdapter;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.res.ResIntegralRank;
import com.raldaro.telematic.presenter.IntegralRankPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.viewback.IntegralRankView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class IntegralRankFragment extends BaseFragment<IntegralRankView, IntegralRankPresenter> implements IntegralRankView {

    //所有用户等级排行榜
    public static final int ALL = 0;
    /**
     * 每个月的等级排行榜
     */
    public static final int MONTH = 1;
    /**
     * Bundle key under which newInstance stores the type and from which initView and onStart read
     * it back.
     */
    private static String TYPE = "type";

    private QMUIRadiusImageView ivIntegralRankSecondIcon;
    private TextView tvIntegralRankSecondName;
    private QMUIRadiusImageView ivIntegralRankFirstIcon;
    private TextView tvIntegralRankFirstName;
    private QMUIRadiusImageView ivIntegralRankThirdIcon;
    private TextView tvIntegralRankThirdIcon;
    private LinearLayout llIntegralRank;
    private RecyclerView rvIntegralRank;
    private TextView tvIntegralAccountRank;
    private QMUIRadiusImageView ivIntegralRankIcon;
    private TextView tvIntegralRankLevel;
    private TextView tvIntegralRankScore;
    private LinearLayout llBottomIntegralRank;
    private TextView tvIntegralRankGap;
    private QMUIButton btnIntegralRankSecondLevel;
    private TextView tvIntegralRankSecondScore;
    private QMUIButton btnIntegralRankFirstLevel;
    private TextView tvIntegralRankFirstScore;
    private QMUIButton btnIntegralRankThirdLevel;
    private TextView tvIntegralRankThirdScore;

    private RefreshLoadLayout rllIntegralRank;
    private LinearLayout llIntegralRankTop;

    /**
     * Copied from the arguments. MONTH selects the monthly request and backgrounds; any other
     * value, not only ALL, falls into the all-time branches.
     */
    private int type;

    private IntegralRankAdapter integralRankAdapter;
    /**
     * Backing list given to the adapter when it is built; later rows arrive through the adapter's
     * addAll, not by writing to this field here.
     */
    private List<ResIntegralRank.RankingListBean> rankingListBeanList = new ArrayList<>();

    /**
     * @param type {@link IntegralRankFragment#ALL} 所有用户等级排行榜
     *             {@link IntegralRankFragment#MONTH}每个月的等级排行榜
     * @return 新建的fragment对象
     */
    public static IntegralRankFragment newInstance(int type) {
        // Keeping the type in the arguments Bundle lets it survive fragment re-creation. initView
        // and onStart call getArguments() without a null check, so the fragment must be built
        // through this method.
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        IntegralRankFragment fragment = new IntegralRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_integral_rank;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivIntegralRankSecondIcon = findViewById(R.id.iv_integral_rank_second_icon);
        tvIntegralRankSecondName = findViewById(R.id.tv_integral_rank_second_name);
        ivIntegralRankFirstIcon = findViewById(R.id.iv_integral_rank_first_icon);
        tvIntegralRankFirstName = findViewById(R.id.tv_integral_rank_first_name);
        ivIntegralRankThirdIcon = findViewById(R.id.iv_integral_rank_third_icon);
        tvIntegralRankThirdIcon = findViewById(R.id.tv_integral_rank_third_icon);
        llIntegralRank = findViewById(R.id.ll_integral_rank);
        rvIntegralRank = findViewById(R.id.rv_integral_rank);
        rvIntegralRank.setLayoutManager(new LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false));
        // Read before the adapter is constructed because the adapter receives the type as well.
        type = getArguments().getInt(TYPE);
        integralRankAdapter = new IntegralRankAdapter(_mActivity,rankingListBeanList,type);
        rvIntegralRank.setAdapter(integralRankAdapter);

        tvIntegralAccountRank = findViewById(R.id.tv_integral_account_rank);
        ivIntegralRankIcon = findViewById(R.id.iv_integral_rank_icon);
        tvIntegralRankLevel = findViewById(R.id.tv_integral_rank_level);
        tvIntegralRankScore = findViewById(R.id.tv_integral_rank_score);
        llBottomIntegralRank = findViewById(R.id.ll_bottom_integral_rank);
        tvIntegralRankGap = findViewById(R.id.tv_integral_rank_gap);
        btnIntegralRankSecondLevel = findViewById(R.id.btn_integral_rank_second_level);
        tvIntegralRankSecondScore = findViewById(R.id.tv_integral_rank_second_score);
        btnIntegralRankFirstLevel = findViewById(R.id.btn_integral_rank_first_level);
        tvIntegralRankFirstScore = findViewById(R.id.tv_integral_rank_first_score);
        btnIntegralRankThirdLevel = findViewById(R.id.btn_integral_rank_third_level);
        tvIntegralRankThirdScore = findViewById(R.id.tv_integral_rank_third_score);
        rllIntegralRank = findViewById(R.id.rll_integral_rank);
        // A pull gesture re-requests the same ranking; either presenter callback then calls
        // refreshComplete to end the refresh.
        rllIntegralRank.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData();
            }
        });
        llIntegralRankTop = findViewById(R.id.ll_integral_rank_top);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-reads the same argument, so type stays equal to what newInstance stored.
        type = getArguments().getInt(TYPE);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // resetView runs here, after initView has bound llIntegralRank and llBottomIntegralRank,
        // because it dereferences both.
        resetView();
        getData();
    }

    private void getData() {
        // The branch on type is evaluated each time getData runs, both for the lazy first load and
        // for every pull-to-refresh.
        ifPresenterAttached(new ExecutePresenter<IntegralRankPresenter>() {
            @Override
            public void run(IntegralRankPresenter presenter) {
                if (type == MONTH) {
                    presenter.accountScoreMonth();
                } else {
                    presenter.accountScoreAll();
                }
            }
        });
    }

    private void resetView() {
        if (type == MONTH) {
            llIntegralRank.setBackgroundResource(R.mipmap.integral_month_bg);
            llBottomIntegralRank.setBackgroundResource(R.drawable.integral_month_bottom_shape);
        } else {
            llIntegralRank.setBackgroundResource(R.mipmap.integral_all_bg );
            llBottomIntegralRank.setBackgroundResource(R.drawable.integral_all_bottom_shape);
        }
    }

    @Override
    protected IntegralRankPresenter createPresenter() {
        return new IntegralRankPresenter();
    }

    @Override
    public void showPrb() {
        // Progress callbacks from the presenter map onto the base class's dialog helpers.
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void accountScoreSuccess(ResIntegralRank resIntegralRank) {
        // Ends the pull-to-refresh state before the views are filled.
        rllIntegralRank.refreshComplete();
        // Appending "" makes a String; if the value is an int, TextView.setText(int) would treat
        // it as a string resource id instead of text.
        tvIntegralAccountRank.setText(resIntegralRank.getAccountRank() + "");
        GlideClient.loadImg(_mActivity, resIntegralRank.getAccountIcon(), ivIntegralRankIcon, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
        // The prefix reads "ranking gap to first place". A gap of 120 renders as that prefix
        // followed by 120, and %d needs an integer-typed gap.
        tvIntegralRankGap.setText(String.format("与第一名的排行差距%d", resIntegralRank.getScoreGap()));
        tvIntegralRankLevel.setText(resIntegralRank.getLevel());
        tvIntegralRankScore.setText(resIntegralRank.getScore() + "");

        // The response's own list is mutated below: each remove(0) shifts the next entry down to
        // index 0.
        List<ResIntegralRank.RankingListBean> rankingList = resIntegralRank.getRankingList();
        if(rankingList != null){
            llIntegralRankTop.setVisibility(View.VISIBLE);
            // An empty list keeps the podium visible, hides the level buttons and clears the
            // names. INVISIBLE keeps their layout space, so the other slots do not shift.
            if (!rankingList.isEmpty()) {
                // With five entries, the podium takes the original entries 0, 1 and 2 and the
                // adapter receives the last two. With two entries, first and second are filled,
                // the third slot is blanked, and addAll gets an empty list.
                ResIntegralRank.RankingListBean remove = rankingList.remove(0);
                tvIntegralRankFirstName.setText(remove.getAccountName());
                GlideClient.loadImg(_mActivity,remove.getAccountIcon(),ivIntegralRankFirstIcon,R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
                btnIntegralRankFirstLevel.setVisibility(View.VISIBLE);
                btnIntegralRankFirstLevel.setText(remove.getLevel());
                tvIntegralRankFirstScore.setText(remove.getScore() + "");
            }else {
                btnIntegralRankFirstLevel.setVisibility(View.INVISIBLE);
                tvIntegralRankFirstName.setText("");
            }
            if(!rankingList.isEmpty()){
                ResIntegralRank.RankingListBean remove = rankingList.remove(0);
                tvIntegralRankSecondName.setText(remove.getAccountName());
                GlideClient.loadImg(_mActivity,remove.getAccountIcon(),ivIntegralRankSecondIcon,R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
                btnIntegralRankSecondLevel.setVisibility(View.VISIBLE);
                btnIntegralRankSecondLevel.setText(remove.getLevel());
                tvIntegralRankSecondScore.setText(remove.getScore() + "");
            }else {
                btnIntegralRankSecondLevel.setVisibility(View.INVISIBLE);
                tvIntegralRankSecondName.setText("");
            }
            if(!rankingList.isEmpty()){
                ResIntegralRank.RankingListBean remove = rankingList.remove(0);
                // tvIntegralRankThirdIcon is a TextView and receives the third account's name.
                tvIntegralRankThirdIcon.setText(remove.getAccountName());
                GlideClient.loadImg(_mActivity,remove.getAccountIcon(),ivIntegralRankThirdIcon,R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
                btnIntegralRankThirdLevel.setVisibility(View.VISIBLE);
                btnIntegralRankThirdLevel.setText(remove.getLevel());
                tvIntegralRankThirdScore.setText(remove.getScore() + "");
            }else {
                btnIntegralRankThirdLevel.setVisibility(View.INVISIBLE);
                tvIntegralRankThirdIcon.setText("");
            }
            // Only entries past the third reach the adapter, since the podium entries were removed
            // above.
            integralRankAdapter.addAll(rankingList);
        }else {
            // A null list hides the podium block and leaves the adapter's existing rows untouched.
            llIntegralRankTop.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void accountScoreFailed() {
        // Failure only stops the refresh indicator; the views keep whatever the last success put
        // there.
        rllIntegralRank.refreshComplete();
    }

    @Override
    public void showMsg(String msg) {
        // Presenter messages appear as a short toast.
        ToastUtil.showShort(msg);
    }
}
