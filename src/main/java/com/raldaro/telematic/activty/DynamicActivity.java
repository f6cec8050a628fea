/*
 * Lists the current user's own experience posts page by page, with pull-to-refresh and pull-up
 * loading, and lets the user like, comment on, edit or delete each post. A refresh resets page to
 * 1 and a load-more increments it before asking DynamicPresenter. The type tag sent with each
 * request comes back in listSuccess or listFailed, so the result is applied the right way and page
 * can be rolled back on failure. Like and delete requests carry the adapter position, which the
 * success callbacks use to update or remove that row. Returning from the edit screen triggers a
 * fresh refresh.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.DynamicAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.presenter.DynamicPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.view.dialog.ConfirmDialog;
import com.raldaro.telematic.viewback.DynamicView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/*****
 * 我的动态
 */
public class DynamicActivity extends BaseActivity<DynamicView, DynamicPresenter>
        implements DynamicView {

    /**
     * Tags passed with each list request and echoed in the callbacks to tell a refresh from a
     * load-more; they are not page numbers.
     */
    public static final int REFRESH = 0;
    public static final int LOAD_MORE = 10;
    /**
     * Page size sent with every list request.
     */
    public static final int NUM = 10;

    private TitleView topbar;
    private RefreshLoadLayout rlDynamic;
    private RecyclerView rvDynamic;
    private DynamicAdapter dynamicAdapter;
    private List<ResUserExperience.RecordsBean> recordsLists = new ArrayList<>();
    /**
     * One-based page last requested; both pull handlers and the list callbacks read and change it.
     */
    private int page = 1;

    @Override
    protected int layoutResId() {
        return R.layout.activity_dynamic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("我的动态");
        rlDynamic = findViewById(R.id.rl_dynamic);
        rvDynamic = findViewById(R.id.rv_dynamic);
        rvDynamic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        dynamicAdapter = new DynamicAdapter(this, recordsLists, true, false);
        rvDynamic.setAdapter(dynamicAdapter);
        rlDynamic.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request, and listFailed undoes it. After pages 1
                // and 2 have loaded, a failed load of page 3 sets page back to 2, so the next pull
                // asks for 3 again.
                page++;
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        presenter.listByAccountId(page, NUM, LOAD_MORE);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restores pull-up loading, which listSuccess switches off once a load-more
                // returns an empty page.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                page = 1;
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        presenter.listByAccountId(page, NUM, REFRESH);
                    }
                });
            }
        });

        dynamicAdapter.setOnItemClickListener(new DynamicAdapter.OnItemClickListener() {
            @Override
            public void onImageClick() {


            }

            @Override
            public void likeClick(int position) {
                ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                    @Override
                    public void run(DynamicPresenter presenter) {
                        // The item is looked up when the request runs; the position travels with
                        // the request and comes back in saveLikeSuccess.
                        ResUserExperience.RecordsBean recordsBean = dynamicAdapter.getDatas().get(position);
                        presenter.saveLikes(InitDatas.getInstance().getUserId(), recordsBean.getId(), position);
                    }
                });
            }

            @Override
            public void commentClick(int id) {
                Bundle bundle = new Bundle();
                bundle.putInt(CommentActivity.ID, id);
                // Request code 2576 opens the comment screen for this post; onActivityResult only
                // acts on 2577.
                openActivityForResult(CommentActivity.class, 2576, bundle);
            }

            @Override
            public void delete(int position) {
                ConfirmDialog confirmFragment = new ConfirmDialog();
                Bundle bundle = new Bundle();
                bundle.putString("title", "确定删除这条动态吗?");
                bundle.putString("confirm_text", "确定");
                bundle.putString("cancel_text", "取消");
                confirmFragment.setArguments(bundle);
                confirmFragment.show(getSupportFragmentManager(), "ConfirmDialog");
                confirmFragment.setOnConfirmCallback(new ConfirmDialog.OnConfirmCallback() {
                    @Override
                    public void onConfirm(Bundle extras) {
                        ifPresenterAttached(new ExecutePresenter<DynamicPresenter>() {
                            @Override
                            public void run(DynamicPresenter presenter) {
                                ResUserExperience.RecordsBean recordsBean = dynamicAdapter.getDatas().get(position);
                                if (recordsBean != null) {
                                    // The position is passed along so deleteSuccess can remove the
                                    // matching row.
                                    presenter.delete(recordsBean.getId(), position);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(Bundle extras) {

                    }
                });
            }

            @Override
            public void edit(int position) {
                ResUserExperience.RecordsBean recordsBean = dynamicAdapter.getDatas().get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PostNewsActivity.EXP, recordsBean);
                openActivityForResult(PostNewsActivity.class, 2577, bundle);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts the first load through the refresh handler, which sets page to 1.
        rlDynamic.autoRefresh();
    }

    @Override
    protected DynamicPresenter createPresenter() {
        return new DynamicPresenter();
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
    public void listSuccess(List<ResUserExperience.RecordsBean> list, int type) {
        if (type == REFRESH) {
            dynamicAdapter.addDatas(list);
            rlDynamic.refreshComplete();
            page = 1;
        } else if (type == LOAD_MORE) {
            rlDynamic.refreshComplete();
            // A null or empty page means no more data, so pull-up is turned off until the next
            // refresh sets the mode back to BOTH.
            if (list == null || list.isEmpty()) {
                rlDynamic.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            dynamicAdapter.addMoreDatas(list);
        }
    }

    @Override
    public void listFailed(int type) {
        rlDynamic.refreshComplete();
        if (type == REFRESH) {
            page = 1;
        } else if (type == LOAD_MORE) {
            page--;
        }
    }

    @Override
    public void saveLikeSuccess(ResUserExperience.RecordsBean recordsBean, int position) {
        // Copies only the like flag and the like count from the server's record into the existing
        // item, then redraws that single row.
        ResUserExperience.RecordsBean bean = dynamicAdapter.getDatas().get(position);
        bean.setLikes(recordsBean.isLikes());
        bean.setLikeTimes(recordsBean.getLikeTimes());
        dynamicAdapter.notifyItemChanged(position);
    }

    @Override
    public void saveLikeFailed() {

    }

    @Override
    public void deleteSuccess(int position) {
        // Removes the item by position from the adapter's own list, then redraws the whole list so
        // later rows take their new positions.
        dynamicAdapter.getDatas().remove(position);
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the edit screen reloads from page 1, whatever the result code.
        if (requestCode == 2577) {
            rlDynamic.autoRefresh();
        }
    }
}
