/*
 * Lists the current user's liked posts, loaded through InfoUserPresenter.likeList and shown by
 * InfoUserAdapter. Refresh and load-more tag their requests with REFRESH or LOAD, and listSuccess
 * and listFailed branch on that tag. The page field is stepped and rolled back here, but no
 * request carries it. Tapping a row's like control calls saveLikes for that row, and a success
 * removes the row. Tapping a row's comment control opens CommentActivity for that post.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.adapter.InfoUserAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.presenter.InfoUserPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.InfoUserView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MyLikesActivity extends BaseActivity<InfoUserView, InfoUserPresenter> implements InfoUserView {
    /**
     * Request tags passed to likeList and returned unchanged to listSuccess and listFailed.
     */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    private TitleView topbar;
    private RecyclerView rvUserExperience;
    private RefreshLoadLayout rlUserExperience;
    private InfoUserAdapter infoUserAdapter;
    /**
     * Kept in step with refresh and load-more, but never passed to the presenter.
     */
    private int page = 1;
    private List<ResUserExperience.RecordsBean> recordsBeanList = new ArrayList<>();


    @Override
    protected int layoutResId() {
        return R.layout.activity_my_likes;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        topbar = findViewById(R.id.topbar);
        topbar.setTitle("我的喜欢");
        rvUserExperience = findViewById(R.id.rv_user_experience);
        rvUserExperience.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        infoUserAdapter = new InfoUserAdapter(this, recordsBeanList, true, true);
        rvUserExperience.setAdapter(infoUserAdapter);
        rlUserExperience = findViewById(R.id.rl_user_experience);
        rlUserExperience.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Only the local counter moves; the LOAD request itself carries no page.
                page++;
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        presenter.likeList(LOAD);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restores load-more, which a LOAD success switches off.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                page = 1;
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        presenter.likeList(REFRESH);
                    }
                });
            }
        });
        infoUserAdapter.setOnItemClickListener(new InfoUserAdapter.OnItemClickListener() {
            @Override
            public void onImageClick() {
            }

            @Override
            public void commentClick(int id) {
                Bundle bundle = new Bundle();
                bundle.putInt(CommentActivity.ID, id);
                // The tapped item's id goes to CommentActivity under "id", with 2576 as the
                // request code.
                openActivityForResult(CommentActivity.class, 2576, bundle);
            }

            @Override
            public void likeClick(int position) {
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        // The post id is looked up when the presenter runs, and the position comes
                        // back so saveLikeSuccess can remove that row.
                        presenter.saveLikes(InitDatas.getInstance().getUserId(), infoUserAdapter.getDatas().get(position).getId(), position);
                    }
                });
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // autoRefresh fires onRefreshBegin, so the first load goes through the same REFRESH path
        // as a pull.
        rlUserExperience.autoRefresh();
    }

    @Override
    protected InfoUserPresenter createPresenter() {
        return new InfoUserPresenter();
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
    public void listSuccess(List<ResUserExperience.RecordsBean> bean, int type) {
        if (type == REFRESH) {
            infoUserAdapter.addDatas(bean);
            rlUserExperience.refreshComplete();
            // A successful refresh leaves the counter at the first page.
            page = 1;
        } else if (type == LOAD) {
            rlUserExperience.refreshComplete();
            // likeList has no page: a load-more brings back the whole list, already shown, so
            // nothing is appended and no further load-more is offered.
            rlUserExperience.setMode(PtrFrameLayout.Mode.REFRESH);
        }
    }

    @Override
    public void listFailed(int type) {
        rlUserExperience.refreshComplete();
        if (type == REFRESH) {
            page = 1;
        } else if (type == LOAD) {
            // Undoes the increment made in onLoadMoreBegin.
            page--;
        }
    }

    @Override
    public void saveLikeSuccess(ResUserExperience.RecordsBean bean, int position) {
        // Removal is by position, so it relies on the position still pointing at the row that was
        // tapped; the whole list is then redrawn.
        infoUserAdapter.getDatas().remove(position);
        infoUserAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveLikeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
