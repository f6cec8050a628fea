/*
 * Shows two ranking pages, all-time and monthly, in a ViewPager linked to a scrollable tab strip,
 * plus a title action that opens the rule dialog. The pager adapter creates one
 * IntegralRankFragment per position, and setupWithViewPager keeps tab and page selection in step.
 * A page-change listener swaps the selected colour held by the tab builder as the user moves
 * between pages. No presenter and no data loading sit in this class.
 */
package com.raldaro.telematic.activty;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.fragment.integral.IntegralRankFragment;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.view.dialog.IntegralRuleDialog;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class IntegralRankActivity extends BaseActivity {

    private TitleView topbar;
    private QMUITabSegment tabSegment;
    private ViewPager contentViewPager;

    @Override
    protected int layoutResId() {
        return R.layout.activity_integral_rank;
    }

    /**
     * Most recent rule dialog, kept so that a repeat tap can dismiss it before showing a new one.
     */
    private IntegralRuleDialog integralRuleDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("积分排行榜");
        topbar.addRightView(this, "规则", 0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the old dialog first means this screen has at most one rule dialog on
                // show at a time.
                if (integralRuleDialog != null) {
                    integralRuleDialog.dismiss();
                }
                integralRuleDialog = new IntegralRuleDialog();
                integralRuleDialog.show(getSupportFragmentManager(), "IntegralRuleDialog");
            }
        });
        tabSegment = findViewById(R.id.tabSegment);
        contentViewPager = findViewById(R.id.contentViewPager);

        QMUIFragmentPagerAdapter adapter = new QMUIFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment createFragment(int position) {
                // Position 1 builds the MONTH ranking; every other position falls back to
                // ALL.
                switch (position) {
                    case 1:
                        return IntegralRankFragment.newInstance(IntegralRankFragment.MONTH);
                    case 0:
                    default:
                        return IntegralRankFragment.newInstance(IntegralRankFragment.ALL);
                }
            }

            @Override
            public int getCount() {
                // Has to match the two tabs added below; position 0 maps to ALL and position 1 to
                // MONTH.
                return 2;
            }
        };
        contentViewPager.setAdapter(adapter);
        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        // Defaults for the builder; each tab below then sets its own pair, grey normal with blue
        // selected for the total board and orange selected for the monthly one.
        tabBuilder.setSelectColor(Color.parseColor("#0BBAEF"));
        tabBuilder.setNormalColor(Color.parseColor("#4d000000"));

        tabSegment.addTab(tabBuilder.setText("总榜")
                .setColor(Color.parseColor("#4d000000"), Color.parseColor("#0BBAEF")).build(this));
        tabSegment.addTab(tabBuilder.setText("月榜")
                .setColor(Color.parseColor("#4d000000"), Color.parseColor("#FEA152")).build(this));
        // 16dp serves both as the gap between tabs and as the strip's left and right padding.
        int space = QMUIDisplayHelper.dp2px(this, 16);
        // The indicator is 2dp thick.
        tabSegment.setIndicator(new QMUITabIndicator(QMUIDisplayHelper.dp2px(this, 2), false, true));
        tabSegment.setMode(QMUITabSegment.MODE_SCROLLABLE);
        tabSegment.setItemSpaceInScrollMode(space);
        // Passing false keeps the two tabs built above rather than taking tab titles from the
        // adapter.
        tabSegment.setupWithViewPager(contentViewPager, false);
        tabSegment.setPadding(space, 0, space, 0);

        contentViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the builder's select colour changes here; the tabs built earlier are not
                // touched by this call.
                switch (position) {
                    case 0:
                        tabBuilder.setSelectColor(Color.parseColor("#0BBAEF"));
                        break;
                    case 1:
                        tabBuilder.setSelectColor(Color.parseColor("#FEA152"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

}
