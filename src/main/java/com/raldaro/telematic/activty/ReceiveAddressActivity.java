/*
 * Shows a delivery-address form of five ItemView fields and, on save, validates them and passes
 * them with the ID extra to ReceiveAddressPresenter.saveAddress. initData reads TYPE and ID, asks
 * the presenter to load that address, and for types 1 and 2 blanks the save button and disables
 * every field. The loaded address fills the form in viewAddressSuccess, and a successful save
 * closes the page. The region field is filled from a province, city and district picker opened by
 * its right-side click.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResReceiveAddress;
import com.raldaro.telematic.presenter.ReceiveAddressPresenter;
import com.raldaro.telematic.utils.RegexUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.ItemView;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.ReceiveAddressView;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.style.cityjd.JDCityConfig;
import com.lljjcoder.style.cityjd.JDCityPicker;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class ReceiveAddressActivity extends BaseActivity<ReceiveAddressView, ReceiveAddressPresenter> implements ReceiveAddressView {

    /**
     * TYPE: 0 loads the address and allows editing, 1 and 2 load it read-only. ID defaults to 0
     * when absent.
     */
    public static final String TYPE = "type";
    /**
     * The same id is used both to load the address and to save it.
     */
    public static final String ID = "id";

    private TitleView topbar;
    private TextView rightTextButton;
    private int type;
    private ItemView consignee,phone,region,address,remark;
    private CityPickerView mPicker;
    private int id;

    @Override
    protected ReceiveAddressPresenter createPresenter() {
        return new ReceiveAddressPresenter();
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_receive_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("收货地址");
        // The save button's text and click listener are cleared for types 1 and 2.
        rightTextButton = topbar.addRightView(this, "保存", 0);
        // Checks run in form order and the first failure shows its message and stops, e.g. an
        // empty name is reported even if the phone is also invalid. The fields are looked up
        // further down initView, which works because they are only read on click.
        rightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String consigneeStr = consignee.getContent();
                if (TextUtils.isEmpty(consigneeStr)){
                    showMsg("请填写收货人姓名");
                    return;
                }
                String phoneStr = phone.getContent();
                // The phone must pass RegexUtil.verifyPhoneNum, not just be non-empty.
                if (!RegexUtil.verifyPhoneNum(phoneStr)){
                    showMsg("请填写正确的手机号码");
                    return;
                }
                String regionStr = region.getContent();
                if (TextUtils.isEmpty(regionStr)){
                    showMsg("请填写地区");
                    return;
                }
                String addressStr = address.getContent();
                if (TextUtils.isEmpty(addressStr)){
                    showMsg("请填写详细地址");
                    return;
                }
                // Remark is not validated and may be sent empty.
                String remarkStr = remark.getContent();
                ifPresenterAttached(new ExecutePresenter<ReceiveAddressPresenter>() {
                    @Override
                    public void run(ReceiveAddressPresenter presenter) {
                        presenter.saveAddress(id,consigneeStr,phoneStr,regionStr,addressStr,remarkStr);
                    }
                });
            }
        });

        consignee = findViewById(R.id.consignee);
        phone = findViewById(R.id.phone);
        region = findViewById(R.id.region);
        region.setOnRightClickListener(new ItemView.OnRightClickListener() {
            @Override
            public void rightClick() {
                selectAddress();
            }
        });
        address = findViewById(R.id.address);
        remark = findViewById(R.id.remark);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras give type 0 (editable) and id 0.
        type = getIntent().getIntExtra(TYPE,0);
        id = getIntent().getIntExtra(ID,0);
        // Types 0, 1 and 2 fetch the address by id; only 1 and 2 disable the fields.
        if (type==0){
            ifPresenterAttached(new ExecutePresenter<ReceiveAddressPresenter>() {
                @Override
                public void run(ReceiveAddressPresenter presenter) {
                    presenter.viewAddress(id);
                }
            });
        }else if (type==1){
            ifPresenterAttached(new ExecutePresenter<ReceiveAddressPresenter>() {
                @Override
                public void run(ReceiveAddressPresenter presenter) {
                    presenter.viewAddress(id);
                }
            });
            // Clearing the text and the listener leaves no way to save in read-only mode.
            rightTextButton.setText("");
            rightTextButton.setOnClickListener(null);
            consignee.setContentEnable(false);
            phone.setContentEnable(false);
            region.setContentEnable(false);
            address.setContentEnable(false);
            remark.setContentEnable(false);
        }else if (type==2){
            ifPresenterAttached(new ExecutePresenter<ReceiveAddressPresenter>() {
                @Override
                public void run(ReceiveAddressPresenter presenter) {
                    presenter.viewAddress(id);
                }
            });
            rightTextButton.setText("");
            rightTextButton.setOnClickListener(null);
            consignee.setContentEnable(false);
            phone.setContentEnable(false);
            region.setContentEnable(false);
            address.setContentEnable(false);
            remark.setContentEnable(false);
        }

        // A CityPickerView is initialised here, while selectAddress builds its own JDCityPicker
        // each time.
        mPicker=new CityPickerView();
        mPicker.init(this);
    }

    private void selectAddress(){
        JDCityPicker cityPicker = new JDCityPicker();


        JDCityConfig jdCityConfig = new JDCityConfig.Builder().build();
        // PRO_CITY_DIS makes the picker ask for all three levels, so onSelected receives a
        // province, a city and a district.
        jdCityConfig.setShowType(JDCityConfig.ShowType.PRO_CITY_DIS);

        cityPicker.init(this);
        cityPicker.setConfig(jdCityConfig);
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Names are joined with single spaces, e.g. province A, city B, district C give "A
                // B C".
                region.setContent(province.getName()+" "+city.getName()+" "+district.getName());
            }

            @Override
            public void onCancel() {

            }
        });
        cityPicker.showCityPicker();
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
    public void saveAddressSuccess() {
        // Closes without setting a result code.
        finish();
    }

    @Override
    public void saveAddressFailed() {

    }

    @Override
    public void viewAddressSuccess(ResReceiveAddress ads) {
        // All five fields are overwritten with the loaded values, replacing anything already
        // typed.
        consignee.setContent(ads.getName());
        phone.setContent(ads.getPhone());
        region.setContent(ads.getRegion());
        address.setContent(ads.getAddress());
        remark.setContent(ads.getRemarks());
    }

    @Override
    public void viewAddressFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
