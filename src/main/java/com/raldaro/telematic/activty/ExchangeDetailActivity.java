/*
 * Shows the user's goods exchange history as a paged list, with pull-to-refresh and pull-up
 * loading. getData sends the current page, PAGESIZE and a type flag to ExchangeDetailPresenter.
 * The flag comes back in the success or failure callback, which uses it to choose between addAll
 * and addMore, or to step page back after a failed load-more. Tapping an entry opens
 * ReceiveAddressActivity with that entry's status and id.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.ExchangeDetailAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResExchangeDetail;
import com.raldaro.telematic.presenter.ExchangeDetailPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.ExchangeDetailView;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/*****
 * 兑换明细
 */
public class ExchangeDetailActivity extends BaseActivity<ExchangeDetailView, ExchangeDetailPresenter>
        implements ExchangeDetailView {
    /**
     * Number of records requested per page.
     */
    public static final int PAGESIZE = 10;
    private TitleView topbar;
    private RefreshLoadLayout rllExchangeDetail;
    private RecyclerView rvExchangeDetail;
    private ExchangeDetailAdapter exchangeDetailAdapter;
    private List<ResExchangeDetail.RecordsBean> recordsBeans = new ArrayList<>();
    private View view;
    /**
     * One-based page number, which getData reads at the moment the request runs.
     */
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_exchange_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("兑换明细");
        view = findViewById(R.id.view);

        rllExchangeDetail = findViewById(R.id.rll_exchange_detail);
        rvExchangeDetail = findViewById(R.id.rv_exchange_detail);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // 0 = refresh, 1 = load more
        getData(0);

        rvExchangeDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        exchangeDetailAdapter = new ExchangeDetailAdapter(this, recordsBeans);
        exchangeDetailAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ResExchangeDetail.RecordsBean recordsBean = exchangeDetailAdapter.getmData().get(position);

                Bundle bundle = new Bundle();
                // The record's status is passed as the TYPE extra, alongside its id.
                bundle.putInt(ReceiveAddressActivity.TYPE, recordsBean.getStatus());
                bundle.putInt(ReceiveAddressActivity.ID, recordsBean.getId());
                openActivity(ReceiveAddressActivity.class, bundle, false);
            }
        });
        rvExchangeDetail.setAdapter(exchangeDetailAdapter);
        rllExchangeDetail.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before loading; goodsExchangeHistoryFailed steps it back
                // for type 1, so a retry asks for the same page.
                page++;
                getData(1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Turns pull-up loading back on, since an empty load-more page switches it off.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                page = 1;
                getData(0);
            }
        });
    }

    private void getData(int type) {
        ifPresenterAttached(new ExecutePresenter<ExchangeDetailPresenter>() {
            @Override
            public void run(ExchangeDetailPresenter presenter) {
                presenter.goodsExchangeHistory(page, PAGESIZE, type);
            }
        });
    }

    @Override
    protected ExchangeDetailPresenter createPresenter() {
        return new ExchangeDetailPresenter();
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
    public void goodsExchangeHistorySuccess(List<ResExchangeDetail.RecordsBean> recordsBeans, int type) {
        rllExchangeDetail.refreshComplete();
        // An empty refresh result leaves the adapter as it is. An empty load-more result means
        // there are no further pages, so only pull-to-refresh stays on.
        if (!recordsBeans.isEmpty()) {
            if (type == 1) {
                exchangeDetailAdapter.addMore(recordsBeans);
            } else {
                exchangeDetailAdapter.addAll(recordsBeans);
            }
        } else {
            if (type == 1) {
                rllExchangeDetail.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    @Override
    public void goodsExchangeHistoryFailed(int type) {
        // A failed refresh keeps page at 1, since onRefreshBegin has already set it.
        rllExchangeDetail.refreshComplete();
        if (type == 1) {
            page--;
        }
    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }


}
