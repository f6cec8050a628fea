/*
 * Shows the account's vehicle on the home screen: a name title that opens a vehicle picker, a bind
 * button, a check button, and a vertical pager with a control page and a detail page. On lazy
 * start it asks the presenter for the account's vehicles when online, or builds one vehicle from
 * the first local row when offline; the presenter answers through
 * getVehicleInfoByAccountIdSuccess. Whichever vehicle is chosen, at start or from the picker, goes
 * through resetVehicleInfo, which remembers it and hands it to the attached pages, and through
 * saveDbData when the list is stored. The list and the remembered vehicle are shared fields that
 * the picker and the page listener both read.
 */
package com.raldaro.telematic.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.raldaro.telematic.R;
import com.raldaro.telematic.activty.BindActivity;
import com.raldaro.telematic.adapter.VehicleAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.db.VehicleInfoTable;
import com.raldaro.telematic.fragment.homeSub.HomeControlFragment;
import com.raldaro.telematic.fragment.homeSub.HomeDetailFragment;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.presenter.HomeVehiclePresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.verticalviewpager.VerticalViewPager;
import com.raldaro.telematic.viewback.HomeVehicleView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIFragmentPagerAdapter;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.List;

/**
 * Description : 主页
 */
public class HomeFragment extends BaseFragment<HomeVehicleView, HomeVehiclePresenter>
        implements HomeVehicleView, View.OnClickListener {


    private TextView tvHomeVehicleName;
    private ImageView ivHomeBind;
    private ImageView ivHomeCheck;
    private VerticalViewPager vvpHome;
    private AppCompatTextView titleTextView;
    /**
     * Holds the last list from the server, kept even when null or empty; the picker reads it and
     * rewrites its selectId values.
     */
    private  List<ResVehicleInfo> resVehicleInfos;
    /**
     * The picker popup, dismissed when an item is tapped.
     */
    private QMUIPopup mNormalPopup;
    /**
     * The vehicle last passed to resetVehicleInfo, possibly null; it is sent again when the detail
     * page is selected.
     */
    private     ResVehicleInfo resVehicleInfo;


    public HomeFragment() {
        // Required empty public constructor
    }


    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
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
        return R.layout.fragment_home;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        tvHomeVehicleName = findViewById(R.id.tv_home_vehicle_name);
        tvHomeVehicleName.setOnClickListener(this);
        ivHomeBind = findViewById(R.id.iv_home_bind);
        ivHomeBind.setOnClickListener(this);
        ivHomeCheck = findViewById(R.id.iv_home_check);
        ivHomeCheck.setOnClickListener(this);
        vvpHome = findViewById(R.id.vvp_home);
        // There are two pages: index 0 is the control page and index 1 the detail page, and any
        // other index falls back to the control page.
        QMUIFragmentPagerAdapter fragmentPagerAdapter = new QMUIFragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment createFragment(int position) {
                switch (position) {
                    case 0:
                        return HomeControlFragment.newInstance(null);
                    case 1:
                        return HomeDetailFragment.newInstance(null);
                    default:
                        return HomeControlFragment.newInstance(null);
                }
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return "车辆控制";
                    case 1:
                        return "车辆详情";
                    default:
                        return "车辆控制";
                }
            }
        };
        vvpHome.setAdapter(fragmentPagerAdapter);
        vvpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the detail page pushes the remembered vehicle again to every attached
                // page, so a page attached after the last push also receives it. No vehicle is
                // named for disconnecting.
                if(position == 1){
                    resetVehicleInfo(resVehicleInfo,null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        final int userId = InitDatas.getInstance().getUserId();//获取用户Id
        // Online, the list comes from the server and arrives in getVehicleInfoByAccountIdSuccess.
        // Offline, the first locally stored vehicle is used, with every stored field copied.
        // If nothing is stored, nothing is shown and the title is left unchanged.
        if (QMUIDisplayHelper.hasInternet(_mActivity)) {
            ifPresenterAttached(new ExecutePresenter<HomeVehiclePresenter>() {
                @Override
                public void run(HomeVehiclePresenter presenter) {
                    presenter.getListByAccountId(userId);
                }
            });
        }else{
            //读取本地数据库
            List<VehicleInfoTable> localVehicleInfoTableListByAccount = InitDatas.getInstance().getLocalVehicleInfoTableListByAccount(userId);
            if(localVehicleInfoTableListByAccount!=null && localVehicleInfoTableListByAccount.size()>0){
                VehicleInfoTable t = localVehicleInfoTableListByAccount.get(0);
                // The id is 0 here, and type, isAlarm and the account id are cast to int, so a
                // stored type of 1.0 becomes 1.
                final ResVehicleInfo resVehicleInfo = new ResVehicleInfo(0, t.getVin(), (int) t.getAccountId(), t.getBlueMac(), t.getBlueName(), t.getBluePassword(),
                        t.getStartTime(), t.getEndTime(), (int) t.getType(), (int) t.getIsAlarm(), t.getVehicleName(), t.getTimId(), t.getCarName(), t.getAlreadyUsedTime());
                // The selection marker is not a constructor argument, so it is copied separately.
                resVehicleInfo.setSelectId(t.getSelectId());
                // Handed over after the pager's first layout, which creates the pages.
                vvpHome.post(new Runnable() {
                    @Override
                    public void run() {
                        resetVehicleInfo(resVehicleInfo,null);
                    }
                });
            }
        }
    }

    @Override
    protected HomeVehiclePresenter createPresenter() {
        return new HomeVehiclePresenter();
    }

    @Override
    public void showPrb() {

    }

    @Override
    public void hidePrb() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //显示车辆列表
            case R.id.tv_home_vehicle_name:
                showVehicle(tvHomeVehicleName);
                break;
            case R.id.iv_home_bind:
                //跳转到绑定界面
                ((BaseActivity) _mActivity).openActivity(BindActivity.class, false);
                break;
            case R.id.iv_home_check:
                //车辆体检
                List<Fragment> fragments = getChildFragmentManager().getFragments();
                // Takes the first fragment the child manager reports; the check runs only if that
                // fragment is a HomeControlFragment that is currently added.
                Fragment fragment = fragments.get(0);
                if(fragment!=null && fragment instanceof  HomeControlFragment){
                    if(fragment.isAdded()){
                        ((HomeControlFragment)fragment).vehicleCheck();
                    }
                }
                break;
        }
    }

    /**
     * Picks the vehicle to show from the server list, in three cases. With none, the title is
     * disabled and set to a bind prompt, and the pages get null. With one, it is marked selected
     * with 2, saved and shown, and the title stays disabled since there is nothing to switch to.
     * With several, the title is enabled and the vehicle whose VIN equals the first local row's
     * VIN is marked and shown; with no local rows, the first server vehicle is marked, saved and
     * shown instead.
     */
    @Override
    public void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> resVehicleInfos) {
        this.resVehicleInfos = resVehicleInfos;
        if(resVehicleInfos ==null || resVehicleInfos.size() ==0){
            tvHomeVehicleName.setEnabled(false);
            resetTitle("请绑定车辆");
            resetVehicleInfo(null,null);
            return;
        }
        //只有一辆车不需要切换
        if(resVehicleInfos.size()<2){
            tvHomeVehicleName.setEnabled(false);
            ResVehicleInfo item = resVehicleInfos.get(0);
            resetTitle(item.getVehicleName());
            resVehicleInfos.get(0).setSelectId(2);
            saveDbData(resVehicleInfos);
            resetVehicleInfo(item,null);
            return ;
        }
        tvHomeVehicleName.setEnabled(true);

        //从本地数据库获取已经有的车辆信息
        int userId = InitDatas.getInstance().getUserId();
        List<VehicleInfoTable> localVehicleInfoTableListByAccount = InitDatas.getInstance().getLocalVehicleInfoTableListByAccount(userId);
        if(localVehicleInfoTableListByAccount!=null && localVehicleInfoTableListByAccount.size()>0){
            String localVin  = localVehicleInfoTableListByAccount.get(0).getVin();
            ResVehicleInfo resVehicleInfo = null;
            // Example: for a server list [A, B] and a first local row with B's VIN, B gets
            // selectId 2, the title shows B and the pages get B. If no VIN matches, nothing is
            // marked, shown or saved, and the title keeps its text. The list is not saved on this
            // branch.
            for(int i =0;i<resVehicleInfos.size();i++){
                if(TextUtils.equals(resVehicleInfos.get(i).getVin(),localVin)){
                    resVehicleInfos.get(i).setSelectId(2);
                    resVehicleInfo = resVehicleInfos.get(i);
                    break;
                }
            }
            if(resVehicleInfo!=null){
                resetTitle(resVehicleInfo.getVehicleName());
                resetVehicleInfo(resVehicleInfo,null);
            }

        }else{
            resVehicleInfos.get(0).setSelectId(2);
            ResVehicleInfo item = resVehicleInfos.get(0);
            resetTitle(item.getVehicleName());
            saveDbData(resVehicleInfos);
            resetVehicleInfo(item,null);
        }
    }

    /**
     * Hands the whole list, with its selectId markers, to InitDatas for storage; an offline start
     * later reads the account's first local row.
     */
    private void saveDbData(final List<ResVehicleInfo> resVehicleInfos){
        InitDatas.getInstance().setResVehicleInfos(resVehicleInfos);
    }

    @Override
    public void getVehicleInfoByAccountIdFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    // 显示列表弹框
    private void showVehicle(View view) {
        // With no list yet, or an empty one, no popup is shown.
        if(resVehicleInfos==null || resVehicleInfos.size() <=0){
            return;
        }
        final     VehicleAdapter adapter = new VehicleAdapter(_mActivity,resVehicleInfos);
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mNormalPopup != null) {
                    mNormalPopup.dismiss();
                }
                //首先要把数据恢复
                List<ResVehicleInfo> datas = adapter.getDatas();
                //然后改变selectId属性
                 ResVehicleInfo disConnectVehicleInfo = null;
                // Remembers the last item marked 2 as the vehicle to disconnect and clears every
                // marker to 0, so exactly one item ends up marked after the tap. Example: with A
                // marked and B tapped, A becomes 0 and B becomes 2, and the pages are told to drop
                // A and take B. Tapping the item that is already marked names it as both the old
                // and the new vehicle.
                for(int i =0;i<datas.size();i++){
                    //记录之前选中的车辆, 以便断开旧的连接
                    ResVehicleInfo vehicleInfo = datas.get(i);
                    if(vehicleInfo.getSelectId()==2){
                        disConnectVehicleInfo = vehicleInfo;
                    }
                    datas.get(i).setSelectId(0);
                }
                ResVehicleInfo resVehicleInfo = datas.get(position);
                resVehicleInfo.setSelectId(2);
                resetVehicleInfo(resVehicleInfo,disConnectVehicleInfo);

                // Stores the list after the markers change, so the new choice is what gets
                // persisted.
                saveDbData(datas);
                resetTitle(resVehicleInfo.getVehicleName());
            }
        };
        // Builds a list popup sized 250 by 300 dp, converted to pixels for this screen, holding
        // the adapter's rows and the tap handler above.
        mNormalPopup = QMUIPopups.listPopup(_mActivity,
                QMUIDisplayHelper.dp2px(_mActivity, 250),
                QMUIDisplayHelper.dp2px(_mActivity, 300),
                adapter,
                onItemClickListener)
                .animStyle(3)
                .preferredDirection(0)
                .shadow(true)
                .offsetYIfTop(QMUIDisplayHelper.dp2px(_mActivity, 5))
                .skinManager(QMUISkinManager.defaultInstance(_mActivity))
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                });
        // The popup is anchored to the name view that was tapped.
        mNormalPopup.show(view);
    }


    private void resetTitle(String vehicleName) {
        // A null or empty name falls back to a default label.
        if(!TextUtils.isEmpty(vehicleName)){
            tvHomeVehicleName.setText(vehicleName);
        }else{
            tvHomeVehicleName.setText("我的爱车");
        }

    }

    /**
     * Remembers the vehicle first, even when the fragment is not added, so the page listener can
     * send it again later; the pages are updated only while the fragment is added. Each attached
     * control page is first told to disconnect the old vehicle and then given the new one, while
     * the detail page only gets the new one. Either argument may be null.
     */
    public void resetVehicleInfo(final ResVehicleInfo resVehicleInfo,final ResVehicleInfo disConnectVehicle){
        this.resVehicleInfo = resVehicleInfo;
        if(isAdded()){
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if(fragments!=null && fragments.size()>0){
                for(int i=0;i<fragments.size();i++){
                    Fragment fragment = fragments.get(i);
                    if(fragment instanceof  HomeControlFragment){
                        HomeControlFragment controlFragment = (HomeControlFragment)fragment;
                        controlFragment.disconnectBlueTooth(disConnectVehicle);
                        controlFragment.setResVehicleInfo(resVehicleInfo);
                    }
                    if(fragment instanceof  HomeDetailFragment){
                        HomeDetailFragment detailFragment=(HomeDetailFragment)fragment;
                        detailFragment.setResVehicleInfo(resVehicleInfo);
                    }
                }
            }
        }
    }

}
