/*
 * Shows the binding details of one vehicle, identified by the vin intent extra, and lets the user
 * rename it. initData asks VehicleInfoPresenter for the details, and the success callback fills
 * the text fields. The Save button in the title bar sends the trimmed name back through the
 * presenter. A successful rename returns result code 2564 to the caller and closes the screen.
 * Without a vin, neither the fetch nor the save is sent.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResBindVehicleInfo;
import com.raldaro.telematic.presenter.VehicleInfoPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.VehicleInfoView;

public class VehicleInfoActivity extends BaseActivity<VehicleInfoView, VehicleInfoPresenter> implements VehicleInfoView {
    private TitleView topbar;
    private TextView rightButton;
    private LinearLayout llVehicleName;
    private EditText etVehicleName;
    private LinearLayout llVehicleModel;
    private EditText etVehicleModel;
    private LinearLayout llBindTime;
    private EditText etBindTime;
    private LinearLayout llUseTime;
    private EditText etUseTime;
    private LinearLayout llBluetoothName;
    private EditText etBluetoothName;
    private LinearLayout llBluetoothAddress;
    private EditText etBluetoothAddress;

    private String vin;
    /**
     * Intent extra key for the vehicle identifier, read in initData.
     */
    public static final String VIN = "vin";

    @Override
    protected int layoutResId() {
        return R.layout.activity_vehicle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        llVehicleName = findViewById(R.id.ll_vehicle_name);
        etVehicleName = findViewById(R.id.et_vehicle_name);
        llVehicleModel = findViewById(R.id.ll_vehicle_model);
        etVehicleModel = findViewById(R.id.et_vehicle_model);
        llBindTime = findViewById(R.id.ll_bind_time);
        etBindTime = findViewById(R.id.et_bind_time);
        llUseTime = findViewById(R.id.ll_use_time);
        etUseTime = findViewById(R.id.et_use_time);
        llBluetoothName = findViewById(R.id.ll_bluetooth_name);
        etBluetoothName = findViewById(R.id.et__bluetooth_name);
        llBluetoothAddress = findViewById(R.id.ll_bluetooth_address);
        etBluetoothAddress = findViewById(R.id.et_bluetooth_address);

        topbar.setTitle("车辆信息");
        // addRightView returns the text view it adds to the title bar, and that view serves as the
        // Save button.
        rightButton = topbar.addRightView(this, "保存", 0);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifPresenterAttached(new ExecutePresenter<VehicleInfoPresenter>() {
                    @Override
                    public void run(VehicleInfoPresenter presenter) {
                        // Blank or whitespace-only input falls back to the same default name that
                        // the fetch callback shows for an unnamed vehicle, so the name sent is
                        // never empty.
                        String vehicleName = etVehicleName.getText().toString().trim();
                        if (TextUtils.isEmpty(vehicleName)) {
                            vehicleName = "我的爱车";
                        }
                        // With no vin the click sends nothing and shows no message.
                        if (!TextUtils.isEmpty(vin)) {
                            presenter.updateVehicleBindName(vin, vehicleName);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // vin stays null if the intent lacks the extra, and the fetch below is then skipped.
        if (intent != null) {
            vin = intent.getStringExtra(VIN);
        }

        ifPresenterAttached(new ExecutePresenter<VehicleInfoPresenter>() {
            @Override
            public void run(VehicleInfoPresenter presenter) {
                if (!TextUtils.isEmpty(vin)) {
                    presenter.getVehicleBindInfoByVin(vin);
                }
            }
        });
    }

    @Override
    protected VehicleInfoPresenter createPresenter() {
        return new VehicleInfoPresenter();
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    /**
     * Fills the fields from the fetched binding. A null response leaves every field as it was, and
     * an empty vehicle name is shown as the default name used by Save.
     */
    @Override
    public void getVehicleBindInfoByVinSuccess(ResBindVehicleInfo resBindVehicleInfo) {
        if (resBindVehicleInfo != null) {
            if (TextUtils.isEmpty(resBindVehicleInfo.getVehicleName())) {
                etVehicleName.setText("我的爱车");
            } else {
                etVehicleName.setText(resBindVehicleInfo.getVehicleName());
            }
            etVehicleModel.setText(resBindVehicleInfo.getCarName());
            etBindTime.setText(resBindVehicleInfo.getStartTime());
            etUseTime.setText(resBindVehicleInfo.getAlreadyUsedTime());
            etBluetoothName.setText(resBindVehicleInfo.getBlueName());
            etBluetoothAddress.setText(resBindVehicleInfo.getBlueMac());
        }
    }

    @Override
    public void getVehicleBindInfoByVinFailed() {

    }

    @Override
    public void updateVehicleBindNameSuccess() {
        // Result code 2564 with an empty intent is set only on a successful rename, so the caller
        // must compare against this same number to refresh its data.
        setResult(2564, new Intent());
        finish();
    }

    @Override
    public void updateVehicleBindNameFailed() {

    }
}
