/*
 * Hosts three bottom tabs over one fragment container, keeping one fragment per tab in mFragments
 * at the indices FIRST, SECOND and THIRD. initData builds or recovers the fragments, then
 * resetTabs puts the chosen one into the container and restyles the tab bar. Clicks call resetTabs
 * again, except that the middle tab sends a user with no stored account to the login screen
 * instead. Activity results go on to the fragment of the current tab. The tab view arrays are
 * filled in initView, and resetTabs and the click handler rely on them.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.fragment.HomeFragment;
import com.raldaro.telematic.fragment.InfoFragment;
import com.raldaro.telematic.fragment.MeFragment;
import com.raldaro.telematic.utils.SPUtil;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import me.yokeyword.fragmentation.SupportFragment;

public class HomeActivity extends BaseActivity<BaseViewCallback, BasePresenter<BaseViewCallback>>
        implements View.OnClickListener {

    /**
     * Intent extra key holding the index of the tab to open first; a missing extra gives 0.
     */
    public static final String CURRENT_TAB = "currentTab";

    /**
     * Tab indices into mFragments and into the tab view arrays.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;

    private QMUIViewPager mPager;
    private AppCompatImageView mIvTab0;
    private AppCompatTextView mTvTab0;
    private RelativeLayout mRlTab0;
    private AppCompatImageView mIvTab1;
    private AppCompatTextView mTvTab1;
    private RelativeLayout mRlTab1;
    private AppCompatImageView mIvTab2;
    private AppCompatTextView mTvTab2;
    private RelativeLayout mRlTab2;
    private LinearLayout mLlBottom;
    private FrameLayout flContainer;

    /**
     * Index of the tab on show; resetTabs sets it and onActivityResult reads it.
     */
    private int mCurrentPosition;
    private SupportFragment[] mFragments = new SupportFragment[3];
    private AppCompatImageView[] mIvTabs = new AppCompatImageView[3];
    private AppCompatTextView[] mTvTabs = new AppCompatTextView[3];
    /**
     * The tab rows are held as LinearLayout, so rl_tab_0 to rl_tab_2 in the layout must be of that
     * type.
     */
    private LinearLayout[] mRlTabs = new LinearLayout[3];

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra is not range-checked; a value outside 0 to 2 makes resetTabs index past the
        // end of the arrays.
        mCurrentPosition = getIntent().getIntExtra(CURRENT_TAB, 0);
        // After recreation the fragment manager still holds the fragments it had. Reusing them
        // avoids adding a second set. InfoFragment serves as the marker, and a tab that replace
        // had taken out of the container gets a new fragment.
        SupportFragment firstFragment = findFragment(InfoFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = InfoFragment.newInstance("","");
            mFragments[SECOND] = HomeFragment.newInstance("","");
            mFragments[THIRD] = MeFragment.newInstance("","");
            // Adds all three fragments at once, with the one at mCurrentPosition shown and the
            // others hidden.
            loadMultipleRootFragment(R.id.fl_container, mCurrentPosition,
                    mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]);
        } else {
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(HomeFragment.class);
            mFragments[THIRD] = findFragment(MeFragment.class);
            if (mFragments[SECOND] == null) {
                mFragments[SECOND] = HomeFragment.newInstance("","");
            }
            if (mFragments[THIRD] == null) {
                mFragments[THIRD] = MeFragment.newInstance("","");
            }
        }
        // Runs after every slot in mFragments has been filled, so the replace inside resetTabs
        // always has a fragment to put in.
        resetTabs(mCurrentPosition);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPager = findViewById(R.id.pager);
        mIvTabs[0] = findViewById(R.id.iv_tab_0);
        mTvTabs[0] = findViewById(R.id.tv_tab_0);
        mRlTabs[0] = findViewById(R.id.rl_tab_0);
        mRlTabs[0].setOnClickListener(this);
        mIvTabs[1] = findViewById(R.id.iv_tab_1);
        mTvTabs[1] = findViewById(R.id.tv_tab_1);
        mRlTabs[1] = findViewById(R.id.rl_tab_1);
        mRlTabs[1].setOnClickListener(this);
        mIvTabs[2] = findViewById(R.id.iv_tab_2);
        mTvTabs[2] = findViewById(R.id.tv_tab_2);
        mRlTabs[2] = findViewById(R.id.rl_tab_2);
        mRlTabs[2].setOnClickListener(this);
        mLlBottom = findViewById(R.id.ll_bottom);
        flContainer = findViewById(R.id.fl_container);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected BasePresenter<BaseViewCallback> createPresenter() {
        // No presenter: this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The selected tab gets its selected icon and the blue text colour, and the other two get
     * their unselected icons and grey. replace removes every fragment the container holds, so only
     * the chosen tab's fragment stays attached. commitAllowingStateLoss lets the change commit
     * even after state has been saved, at the cost of it being lost on restore.
     */
    private void resetTabs(int position) {
        mIvTabs[0].setImageResource(position == 0 ? R.mipmap.home_info_selected :
                R.mipmap.home_info_unselected);
        mTvTabs[0].setTextColor(position == 0 ? getResources().getColor(R.color.app_color_blue) :
                getResources().getColor(R.color.app_color_bottom_grey));
        mIvTabs[1].setImageResource(position == 1 ? R.mipmap.home_control_select :
                R.mipmap.home_control_unselect);
        mTvTabs[1].setTextColor(position == 1 ? getResources().getColor(R.color.app_color_blue) :
                getResources().getColor(R.color.app_color_bottom_grey));
        mIvTabs[2].setImageResource(position == 2 ? R.mipmap.home_me_selected :
                R.mipmap.home_me_unselected);
        mTvTabs[2].setTextColor(position == 2 ? getResources().getColor(R.color.app_color_blue) :
                getResources().getColor(R.color.app_color_bottom_grey));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, mFragments[position]);
        transaction.commitAllowingStateLoss();
        this.mCurrentPosition = position;
    }

    @Override
    public void onClick(View view) {
        // Read on every click though only the middle tab uses it; an empty or missing account
        // counts as logged out.
        String account = (String) SPUtil.getData("account", "");
        switch (view.getId()) {
            case R.id.rl_tab_0:
                resetTabs(0);
                break;
            case R.id.rl_tab_1:
                if (TextUtils.isEmpty(account)) {
                    // The tab selection stays as it was; the login screen slides in from the
                    // right.
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.anim_activity_right_in,
                            R.anim.anim_activity_left_out);
                } else {
                    resetTabs(1);
                }
                break;
            case R.id.rl_tab_2:
                resetTabs(2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment of the current tab receives the result; the other two never see it.
        if (mCurrentPosition == 0) {
            mFragments[FIRST].onActivityResult(requestCode, resultCode, data);
        } else if (mCurrentPosition == 1) {
            mFragments[SECOND].onActivityResult(requestCode, resultCode, data);
        } else if (mCurrentPosition == 2) {
            mFragments[THIRD].onActivityResult(requestCode, resultCode, data);
        }
    }
}
