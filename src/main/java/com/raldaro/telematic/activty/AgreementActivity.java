/*
 * Shows a fixed layout under a title bar reading "版本更新内容". It has no presenter and loads no data,
 * so createPresenter returns null and initData is empty.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.view.TitleView;

public class AgreementActivity extends BaseActivity {

    private TitleView mTopbar;

    @Override
    protected int layoutResId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setTitle("版本更新内容");
    }
}
