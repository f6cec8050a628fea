/*
 * Shows the points rules: it sets the title and looks up the rule title and content views, but
 * never sets their text, so they show whatever the layout defines. There is no presenter and no
 * data to load.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.view.TitleView;

public class IntegralRuleActivity extends BaseActivity {

    private TitleView topbar;
    private TextView tvIntegralRuleTitle;
    private TextView tvIntegralRuleContent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("积分规则");
        tvIntegralRuleTitle = findViewById(R.id.tv_integral_rule_title);
        tvIntegralRuleContent = findViewById(R.id.tv_integral_rule_content);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_integral_rule;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
