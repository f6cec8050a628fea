/*
 * Shows article categories as a segment indicator above a swipeable pager, with one page per
 * category. On lazy start the presenter loads the categories, and showPrb and hidePrb open and
 * close a progress dialog for it. getAllArticleTypeSuccess fills the indicator titles and installs
 * a pager adapter built over that list. Tapping an indicator segment moves the pager, and
 * selecting a page moves the indicator highlight, so the two stay in step. An OK result for
 * request code 2576 reloads every attached UserExperienceFragment.
 */
package com.raldaro.telematic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.fragment.infoSub.EnterpriseInfoFragment;
import com.raldaro.telematic.fragment.infoSub.NewInfoFragment;
import com.raldaro.telematic.fragment.infoSub.UserExperienceFragment;
import com.raldaro.telematic.model.ResInfoType;
import com.raldaro.telematic.presenter.InfoPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.SegmentIndicator;
import com.raldaro.telematic.viewback.InfoView;
import com.qmuiteam.qmui.widget.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 资讯
 */
public class InfoFragment extends BaseFragment<InfoView, InfoPresenter> implements InfoView, ViewPager.OnPageChangeListener {

    private QMUIViewPager mVpInfo;

    private SegmentIndicator si_info;


    public InfoFragment() {
    }

    public static InfoFragment newInstance(String param1, String param2) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        si_info= findViewById(R.id.si_info);
        mVpInfo= findViewById(R.id.vp_info);
        // The listener is registered before any adapter exists; it only forwards selected
        // positions to the indicator.
        mVpInfo.addOnPageChangeListener(this);
    }

    @Override
    protected InfoPresenter createPresenter() {
        return new InfoPresenter();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        ifPresenterAttached(new ExecutePresenter<InfoPresenter>() {
            @Override
            public void run(InfoPresenter presenter) {
                presenter.getAllArticleType();
            }
        });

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
    public void getAllArticleTypeSuccess(final List<ResInfoType> resInfoTypes) {
        // Swiping and an offscreen limit of 1, which keeps one page alive on each side of the
        // current one, are set even when the list is null.
        mVpInfo.setSwipeable(true);//可以滑动
        mVpInfo.setOffscreenPageLimit(1);//缓存的viewPager数目
        // A null list leaves the indicator without titles and the pager without an adapter; an
        // empty list gives zero pages.
        if(resInfoTypes!=null){
            List<String> titles = new ArrayList<>();
            for(int i =0;i<resInfoTypes.size();i++){
                // Titles follow the list order, the same order the pager uses, so indicator index
                // i matches page i.
                titles.add(resInfoTypes.get(i).getTypename());
            }
            si_info.addAllTitle(titles);
            si_info.setIndiacatorListener(new SegmentIndicator.OnIndiacatorClickListener() {
                @Override
                public void onClick(int position, View currentView) {
                    // Makes an animated jump to the tapped segment's page; onPageSelected then
                    // moves the indicator highlight as well.
                    mVpInfo.setCurrentItem(position,true);
                }
            });

            PagerAdapter pagerAdapter =new QMUIFragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment createFragment(int position) {
                    // The page type depends only on position: index 0 shows NewInfoFragment, index 1
                    // EnterpriseInfoFragment and all later ones UserExperienceFragment. Each page gets the id of the
                    // type at the same index, so reordering the server list changes which fragment
                    // shows which type.
                    switch (position){
                        case 0:
                           return NewInfoFragment.newInstance(resInfoTypes.get(position).getId());
                        case 1:
                           return EnterpriseInfoFragment.newInstance(resInfoTypes.get(position).getId());
                        case 2:
                        case 3:
                            return UserExperienceFragment.newInstance(resInfoTypes.get(position).getId());
                            default:
                                return UserExperienceFragment.newInstance(resInfoTypes.get(position).getId());
                    }
                }

                @Override
                public int getCount() {
                    // Count and titles read the captured list on every call, so the pager follows
                    // that list's current contents.
                    return resInfoTypes.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return resInfoTypes.get(position).getTypename();
                }


            };
            mVpInfo.setAdapter(pagerAdapter);
        }

    }

    @Override
    public void getAllArticleTypeFailed() {


    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator highlight on the page reached, whether by swipe or by an indicator
        // tap.
        si_info.setChanger(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled here; other results just reach the superclass.
        if(requestCode == 2576){
            // Needs an OK result and an added fragment, since the child manager is read below.
            if(resultCode==_mActivity.RESULT_OK && isAdded()){
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                if(fragments!=null && fragments.size()>0){
                    for(int i =0;i<fragments.size();i++){
                        Fragment fragment = fragments.get(i);
                        // Every attached UserExperienceFragment reloads, which can be more than
                        // one when several categories at index 2 or later have live pages.
                        if(fragment instanceof UserExperienceFragment){
                            UserExperienceFragment f = (UserExperienceFragment)fragment;
                            f.initData();
                        }
                    }
                }
            }
        }
    }
}
