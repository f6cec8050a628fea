/*
 * Shows past feedback as a list. initData asks the presenter for page "1" with "20" records, and
 * the presenter's success callback installs a new adapter over the returned records. Only this
 * first page is requested here.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.HistoryFeedBackAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResHistoryFeedBack;
import com.raldaro.telematic.presenter.HistoryFeedBackPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.HistoryFeedBackView;

import java.util.List;

public class HistoryFeedBackActivity extends BaseActivity<HistoryFeedBackView, HistoryFeedBackPresenter>
        implements HistoryFeedBackView {

    private TitleView topbar;
    private RecyclerView rvHistoryFeedback;

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("历史反馈");
        rvHistoryFeedback = findViewById(R.id.rv_history_feedback);
        // Vertical and not reversed, so records appear in the order the presenter returns them.
        rvHistoryFeedback.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_history_feed_back;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ifPresenterAttached(new ExecutePresenter<HistoryFeedBackPresenter>() {
            @Override
            public void run(HistoryFeedBackPresenter historyFeedBackPresenter) {
                // Page number and page size are passed as strings; nothing is requested if no
                // presenter is attached.
                historyFeedBackPresenter.listHistory("1", "20");
            }
        });
    }

    @Override
    protected HistoryFeedBackPresenter createPresenter() {
        return new HistoryFeedBackPresenter();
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
    public void listHistorySuccess(List<ResHistoryFeedBack.RecordsBean> list) {
        // Each success replaces the adapter instead of adding to the old one.
        rvHistoryFeedback.setAdapter(new HistoryFeedBackAdapter(this, list));
    }

    @Override
    public void listHistoryFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
