/*
 * Shows the user's point balance, passed in through the intent, and a paged list of goods that can
 * be exchanged for points, fetched through MyIntegralPresenter and shown by MyIntegralAdapter.
 * Pull-to-refresh and load-more share the page field: refresh resets it to 1 and asks with type 0,
 * while load-more increments it and asks with type 1. The presenter hands that type back to
 * goodsListSuccess or goodsListFailed, which pass the rows to the adapter's addAll or addMore, or
 * undo the page step. Tapping a row opens a ConfirmDialog. Confirming calls goodsExchange with the
 * row's id and position, and on success the row and balance are updated before
 * ReceiveAddressActivity opens for the new order.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.MyIntegralAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResExchange;
import com.raldaro.telematic.presenter.MyIntegralPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.view.dialog.ConfirmDialog;
import com.raldaro.telematic.viewback.MyIntegralView;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.layout.QMUIButton;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity<MyIntegralView, MyIntegralPresenter> implements MyIntegralView, View.OnClickListener {

    /**
     * 我的积分
     */

    private TitleView mTopbar;
    private View mView;
    private TextView mTvIntegralTitle;
    private TextView mTvIntegralContent;
    private QMUIButton mBtnIntegralExchangeGoods;
    private View mView1;
    private TextView mTvIntegralExchange;
    private RecyclerView mRvIntegralExchange;
    private RefreshLoadLayout mRllIntegralExchange;

    /**
     * Intent extra key for the caller's current points, read as an int that falls back to 0 when
     * absent.
     */
    public static final String INTEGRAL = "integral";
    /**
     * Number of rows asked for in every goodsList request, for both refresh and load-more.
     */
    public static final int PAGESIZE = 10;
    private MyIntegralAdapter myIntegralAdapter;
    private List<ResExchange.RecordsBean> recordsBeans = new ArrayList<>();
    /**
     * One-based number of the last requested page, shared by refresh, load-more and the rollback
     * in goodsListFailed.
     */
    private int page = 1;
    private int integral;

    @Override
    protected int layoutResId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTopbar = findViewById(R.id.topbar);
        mTopbar.setTitle("我的积分");
        mView = findViewById(R.id.view);
        mTvIntegralTitle = findViewById(R.id.tv_integral_title);
        mTvIntegralContent = findViewById(R.id.tv_integral_content);
        mBtnIntegralExchangeGoods = findViewById(R.id.btn_integral_exchange_goods);
        mBtnIntegralExchangeGoods.setOnClickListener(this);
        mView1 = findViewById(R.id.view1);
        mTvIntegralExchange = findViewById(R.id.tv_integral_exchange);
        mRvIntegralExchange = findViewById(R.id.rv_integral_exchange);
        mRllIntegralExchange = findViewById(R.id.rll_integral_exchange);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the first page request as type 0 while page is still 1, as pull-to-refresh does;
        // load-more uses type 1.
        getData(0);
        // Without the extra, the balance shows "0" until an exchange succeeds.
        integral = getIntent().getIntExtra(INTEGRAL, 0);
        mTvIntegralContent.setText(integral + "");
        mRvIntegralExchange.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myIntegralAdapter = new MyIntegralAdapter(this, recordsBeans);
        myIntegralAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // The row is read from the adapter's own list, and the same pos travels through
                // goodsExchange so goodsExchangeSuccess can update that row.
                ResExchange.RecordsBean recordsBean = myIntegralAdapter.getmData().get(pos);
                ConfirmDialog fragment = new ConfirmDialog();
                Bundle args = new Bundle();
                args.putString("title", "兑换确认");
                // %d needs an integral score; a score of 200 gives "确定消耗200积分兑换…商品吗?" with the
                // item's name in place of the ellipsis.
                args.putString("content", String.format("确定消耗%d积分兑换%s商品吗?", recordsBean.getScore(), recordsBean.getName()));
                args.putString("confirm_text", "确认");
                args.putString("cancel_text", "取消");
                fragment.setArguments(args);
                fragment.show(getSupportFragmentManager(), "ConfirmDialog");
                fragment.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(Bundle args) {
                        // The exchange is sent only while a presenter is attached; cancelling the
                        // dialog sends nothing.
                        ifPresenterAttached(new ExecutePresenter<MyIntegralPresenter>() {
                            @Override
                            public void run(MyIntegralPresenter presenter) {
                                presenter.goodsExchange(recordsBean.getId(), pos);
                            }
                        });
                    }

                    @Override
                    public void onCancel(Bundle args) {

                    }
                });
            }
        });
        mRvIntegralExchange.setAdapter(myIntegralAdapter);
        mRllIntegralExchange.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more asks for the next page as type 1. The result is appended to the
                // adapter.
                page++;
                getData(1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Turns load-more back on, because goodsListSuccess switches it off when a
                // load-more page comes back empty.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                // Refresh starts again from page 1 and tags the request as type 0.
                page = 1;
                getData(0);
            }
        });
    }

    /**
     * The type is not used here; it is handed to the presenter so the matching callback knows
     * which gesture started the request.
     */
    private void getData(int type) {
        ifPresenterAttached(new MyIntegralActivity.ExecutePresenter<MyIntegralPresenter>() {
            @Override
            public void run(MyIntegralPresenter presenter) {
                presenter.goodsList(page, PAGESIZE, type);
            }
        });
    }


    @Override
    protected MyIntegralPresenter createPresenter() {
        return new MyIntegralPresenter();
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
    public void goodsListSuccess(List<ResExchange.RecordsBean> lists, int type) {
        // The refresh or load-more indicator is stopped first, whatever the list holds.
        mRllIntegralExchange.refreshComplete();
        if (!lists.isEmpty()) {
            if (type == 1) myIntegralAdapter.addMore(lists); else myIntegralAdapter.addAll(lists);

        } else {
            // An empty load-more page ends paging, leaving only refresh until onRefreshBegin
            // restores BOTH; an empty refresh leaves the adapter as it is.
            if (type == 1)
                mRllIntegralExchange.setMode(PtrFrameLayout.Mode.REFRESH);
        }
    }

    @Override
    public void goodsListFailed(int type) {
        mRllIntegralExchange.refreshComplete();
        // Undoes the increment from onLoadMoreBegin so a retry asks for the same page: page 3
        // failing drops page to 2, and the next load-more asks for 3 again.
        if (type == 1)
            page--;
    }

    @Override
    public void goodsExchangeSuccess(ResExchange.RecordsBean recordsBean, int pos) {
        // The adapter's existing item gets the new counts in place, and only that row is redrawn.
        ResExchange.RecordsBean item = myIntegralAdapter.getmData().get(pos);
        item.setExchangeCounts(recordsBean.getExchangeCounts());
        item.setCounts(recordsBean.getCounts());
        // The balance label takes getUseScore from the exchange reply, not from the intent value.
        mTvIntegralContent.setText(recordsBean.getUseScore() + "");
        myIntegralAdapter.notifyItemChanged(pos);
        Bundle bundle = new Bundle();
        // Opens the address screen with type 3 and the new order id.
        bundle.putInt(ReceiveAddressActivity.TYPE, 3);
        bundle.putInt(ReceiveAddressActivity.ID, recordsBean.getOrderId());
        openActivity(ReceiveAddressActivity.class, bundle, false);
    }

    @Override
    public void goodsExchangeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_integral_exchange_goods:
                // The header button opens ExchangeDetailActivity without closing this screen.
                openActivity(ExchangeDetailActivity.class, false);
        }
    }
}
