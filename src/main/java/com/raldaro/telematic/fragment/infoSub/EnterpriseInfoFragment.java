/*
 * Shows one information category in three sections: a single top article, a hot strip that scrolls
 * sideways, and a paged list of recommended articles. Tapping any item opens it in WebActivity.
 * The category id comes in through the arguments, and once the view is lazily initialised the
 * presenter is asked for the category's modules. The first three modules give the ids for the top,
 * hot and recommended sections, and those ids drive every later presenter.list call. All answers
 * come back through listinfoHotSuccess or listFailed, where the type picks the section and the
 * request code tells a refresh from a load-more. Page counters go up before each load-more request
 * and go back down when it fails.
 */
package com.raldaro.telematic.fragment.infoSub;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.activty.WebActivity;
import com.raldaro.telematic.adapter.InfoBottomImageAdapter;
import com.raldaro.telematic.adapter.InfoCenterImageAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.config.InfoConfig;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.ResInfoModule;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;
import com.raldaro.telematic.presenter.InfoSubPresenter;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.viewback.InfoSubView;
import com.qmuiteam.qmui.decorator.DividerItemDecoration;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业信息
 */
public class EnterpriseInfoFragment extends BaseFragment<InfoSubView, InfoSubPresenter> implements InfoSubView {
    // 每页的个数
    public static final int PAGE = 10;
    // 用于刷新
    protected RefreshLoadLayout rllInfoRefresh;
    // 上面的信息图片
    protected AppCompatImageView ivInfoTopPic;
    // 上面的信息头像
    protected AppCompatImageView ivInfoTopPortrait;
    // 上面的信息整体布局
    protected LinearLayout llInfoTop;
    // 上面的信息标题
    protected TextView tvInfoTopTitle;
    // 上面的信息名称
    protected TextView tvInfoTopName;
    // 上面的信息时间
    protected TextView tvInfoTopTime;
    // 中间信息标题
    protected TextView tvInfoCenterTitle;
    // 中间信息描述
    protected TextView tvInfoCenterDescription;
    // 中间信息list下拉布局
    protected QMUIPullLayout pullLayout;
    // 中间信息list
    protected RecyclerView rvInfoCenter;
    // 底部信息标题
    protected TextView tvInfoBottomTitle;
    // 底部信息list
    protected RecyclerView rvInfoBottom;
    // 中部信息适配器
    protected InfoCenterImageAdapter centerImageAdapter;
    // 底部信息list适配器
    protected InfoBottomImageAdapter bottomImageAdapter;
    // 记录当前手势动作
    protected QMUIPullLayout.PullAction currentPullAction;
    // 推荐的底部信息列表
    protected List<ResInfoHotRecommend.RecordsBean> resRecommendInfos = new ArrayList<>();
    // 热门的中部信息列表
    protected List<ResInfoHotRecommend.RecordsBean> resHotInfos = new ArrayList<>();

    // 设置参数
    protected static final String INFO_ID = "info_id";

    /**
     * Category id read from the arguments and sent as a string in every presenter request.
     */
    protected int id;
    // 热门模块
    protected String moduleHot;
    // top模块id
    protected int moduleTopId;
    // 推荐模块id
    protected int moduleRecomendId;
    // 热门模块id
    protected int moduleHotId;
    // 当前页码
    protected int hotInfoCurrentPage = 1;
    /**
     * Page of the recommended list last requested: refresh sets it to 1, bottom load-more raises
     * it before asking, and a failed load-more lowers it again, so 1 → 2 → (failure) 1 → the retry
     * asks for page 2 again.
     */
    protected int recommendInfoCurrentPage = 1;

    /**
     * Keeps the id in the arguments bundle rather than a field, because the framework keeps
     * arguments when it recreates the fragment, and onCreate reads the id back from there.
     */
    public static EnterpriseInfoFragment newInstance(int id) {
        EnterpriseInfoFragment enterpriseInfoFragment = new EnterpriseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_ID, id);
        enterpriseInfoFragment.setArguments(bundle);
        return enterpriseInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the id stays 0, and every request is sent for category "0".
            id = getArguments().getInt(INFO_ID);
        }
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_new_info;
    }

    @Override
    protected void initView(Bundle bundle) {
        // 初始化
        rllInfoRefresh = findViewById(R.id.rll_info_refresh);
        // Pulling up loads the next recommended page; pulling down asks again for the first page
        // of every section whose module id is known.
        rllInfoRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
                    @Override
                    public void run(InfoSubPresenter presenter) {
                        // Raised before the request so the call asks for the next page; listFailed
                        // lowers it again when a LOAD_MORE_RECOMMEND request fails.
                        recommendInfoCurrentPage++;
                        presenter.list(String.valueOf(id), recommendInfoCurrentPage, PAGE, moduleRecomendId, InfoConfig.LOAD_MORE_RECOMMEND);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // assetRefresh turns the layout to REFRESH only when a recommended page comes back
                // empty or fails, which stops pull-up loading; setting BOTH at each refresh turns
                // loading back on.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
                    @Override
                    public void run(InfoSubPresenter presenter) {
                        // top部分
                        if (moduleTopId != 0) {
                            // A module id is non-zero only after getAllArticleModuleSuccess has
                            // filled it. Top and hot are requested with page 0 under the shared
                            // REFRESH code, and the type in each answer sends it to its own
                            // section.
                            presenter.list(String.valueOf(id), 0, PAGE, moduleTopId, InfoConfig.REFRESH);
                        }
                        // 中部
                        if (moduleHotId != 0) {
                            // Reset as well, so the next right pull continues from page 2.
                            hotInfoCurrentPage = 1;
                            presenter.list(String.valueOf(id), 0, PAGE, moduleHotId, InfoConfig.REFRESH);
                        }
                        // 下部
                        if (moduleRecomendId != 0) {
                            recommendInfoCurrentPage = 1;
                            // Only the recommended answer (type 3) stops the spinner on success,
                            // through assetRefresh; a failed REFRESH request for any section stops
                            // it in listFailed.
                            presenter.list(String.valueOf(id), recommendInfoCurrentPage, PAGE, moduleRecomendId, InfoConfig.REFRESH);
                        } else {
                            // The module ids have not arrived, so nothing is asked for.
                            rllInfoRefresh.refreshComplete();
                        }
                    }
                });
            }
        });
        ivInfoTopPic = findViewById(R.id.iv_info_top_pic);
        ivInfoTopPortrait = findViewById(R.id.iv_info_top_portrait);
        llInfoTop = findViewById(R.id.ll_info_top);
        tvInfoTopTitle = findViewById(R.id.tv_info_top_title);
        tvInfoTopName = findViewById(R.id.tv_info_top_name);
        tvInfoTopTime = findViewById(R.id.tv_info_top_time);
        tvInfoCenterTitle = findViewById(R.id.tv_info_center_title);
        tvInfoCenterDescription = findViewById(R.id.tv_info_center_description);
        pullLayout = findViewById(R.id.pull_layout);
        rvInfoCenter = findViewById(R.id.rv_info_center);
        tvInfoBottomTitle = findViewById(R.id.tv_info_bottom_title);
        rvInfoBottom = findViewById(R.id.rv_info_bottom);
    }

    @Override
    protected InfoSubPresenter createPresenter() {
        return new InfoSubPresenter();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The module request goes first because its answer fills the module ids and starts
        // autoRefresh; no list request can select a section before then.
        super.onLazyInitView(savedInstanceState);
        // 获取全部文章模块
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                presenter.getAllArticleModule(String.valueOf(id));
            }
        });
        // pullLayout设置监听
        pullLayout.setActionListener(new QMUIPullLayout.ActionListener() {
            @Override
            public void onActionTriggered(QMUIPullLayout.PullAction pullAction) {
                // Kept so the answer callback can hand the same action to finishActionRun and stop
                // the pull animation; only the latest action is remembered.
                currentPullAction = pullAction;

                // Pulling past the left edge reloads the hot strip from page 1, and pulling past
                // the right edge fetches its next page.
                if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_LEFT) {
                    onRefreshCenterDatas();
                } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_RIGHT) {
                    onLoadMoreCenterDatas();
                }
            }
        });
        centerImageAdapter = new InfoCenterImageAdapter(_mActivity, resHotInfos);
        // The hot strip lies horizontally inside the QMUI pull layout, so its edge pulls become
        // refresh and load-more; the recommended list below is vertical, with dividers.
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvInfoCenter.setAdapter(centerImageAdapter);
        // 底部信息
        bottomImageAdapter = new InfoBottomImageAdapter(_mActivity, resRecommendInfos);
        rvInfoBottom.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.VERTICAL, false));
        rvInfoBottom.addItemDecoration(new DividerItemDecoration(_mActivity, LinearLayoutManager.VERTICAL));
        rvInfoBottom.setAdapter(bottomImageAdapter);
    }

    /**
     * Uses REFRESH_HOT instead of REFRESH, so a failure stops only the strip's pull animation and
     * leaves the outer refresh layout alone.
     */
    protected void onRefreshCenterDatas() {
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                if (moduleHotId != 0) {
                    hotInfoCurrentPage = 1;
                    presenter.list(String.valueOf(id), hotInfoCurrentPage, PAGE, moduleHotId, InfoConfig.REFRESH_HOT);
                }
            }
        });
    }

    /**
     * Sends LOAD_MORE_HOT, so a success appends through addMoreDatas and a failure lowers
     * hotInfoCurrentPage again.
     */
    protected void onLoadMoreCenterDatas() {
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                hotInfoCurrentPage++;
                presenter.list(String.valueOf(id), hotInfoCurrentPage, PAGE, moduleHotId, InfoConfig.LOAD_MORE_HOT);
            }
        });
    }

    /**
     * The presenter's progress callbacks show and hide the base fragment's dialog.
     */
    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    /**
     * The article comment and detail callbacks of InfoSubView have no effect on this screen.
     */
    @Override
    public void articleCommentSuccess() {

    }

    @Override
    public void articleCommentFailed() {

    }

    @Override
    public void getArticleCommentByArticleIdSuccess() {

    }

    @Override
    public void getArticleCommentByArticleIdFailed() {

    }

    @Override
    public void getArticleDetailByArticleIdSuccess() {

    }

    @Override
    public void getArticleDetailByArticleIdFailed() {

    }

    @Override
    public void getAllArticleModuleSuccess(List<ResInfoModule> info) {
        // Needs at least three modules and reads them by position: index 0 is top, 1 is hot, 2 is
        // recommended. With null or fewer than three, nothing changes and no automatic refresh
        // starts; a later manual pull then finds moduleRecomendId at 0 and just completes.
        if (info != null && info.size() > 2) {
            // 获取top模块id
            moduleTopId = info.get(0).getId();
            // 获取热门模块
            moduleHot = info.get(1).getModuleName();
            moduleHotId = info.get(1).getId();
            // The module name is shown at once and replaced by the name plus the count when the
            // first hot page arrives.
            tvInfoCenterDescription.setText(moduleHot);
            // 获取推荐模块id
            String moduleRecommand = info.get(2).getModuleName();
            moduleRecomendId = info.get(2).getId();
            // The autoRefresh call below runs onRefreshBegin, which sends the first-page requests
            // now that the ids are known.
            tvInfoBottomTitle.setText(moduleRecommand);

            // 初始刷新
            rllInfoRefresh.autoRefresh();
        }
    }

    /**
     * On failure the module ids stay unset, so no automatic refresh starts.
     */
    @Override
    public void getAllArticleModuleFailed() {

    }

    /**
     * type picks the section (1 top, 2 hot strip, 3 recommended list), requestCode names the
     * request that produced the answer, and total is used only for the hot description.
     */
    @Override
    public void listinfoHotSuccess(List<ResInfoHotRecommend.RecordsBean> info, int type, int total, int requestCode) {
        // Every recommended answer ends the outer refresh before anything else, whether or not it
        // has items; an empty one also turns off load-more.
        if (type == 3) { // 底部列表返回
            assetRefresh(info);
        }
        // 有数据时
        if (info != null && info.size() > 0) {
            switch (type) {
                case 1: // 加载top部分
                    // Only the first record fills the top section. The click listener is set again
                    // on each answer, replacing the last one, and keeps this record.
                    ResInfoHotRecommend.RecordsBean infoHotRecommend = info.get(0);
                    // 加载图片
                    if (infoHotRecommend.getImgList() != null && infoHotRecommend.getImgList().size() > 0) {
                        GlideClient.loadImg(_mActivity, infoHotRecommend.getImgList().get(0), ivInfoTopPic);
                    }
                    GlideClient.loadImg(_mActivity, infoHotRecommend.getArticle().getAuthorIcon(), ivInfoTopPortrait, R.mipmap.unlogin_portrait, R.mipmap.unlogin_portrait);
                    tvInfoTopTitle.setText(infoHotRecommend.getArticle().getTitle());
                    tvInfoTopName.setText(infoHotRecommend.getArticle().getAuthorName());
                    tvInfoTopTime.setText(infoHotRecommend.getArticle().getCreatedTime());

                    // 添加监听，跳转到详情页
                    llInfoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString(WebActivity.TITLE, infoHotRecommend.getArticle().getTitle());
                            // WebActivity gets the article content under URL and the article id as
                            // a string.
                            bundle.putString(WebActivity.URL, infoHotRecommend.getArticle().getContent());
                            bundle.putString(WebActivity.ARTICLEID, infoHotRecommend.getArticle().getId() + "");

                            ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                        }
                    });

                    break;
                case 2: // 加载中部数据
                    // 刷新完成
                    if (currentPullAction != null) {
                        // The pull animation is finished before the data is applied, for refresh
                        // and load-more alike.
                        pullLayout.finishActionRun(currentPullAction, true);
                    }
                    // 添加中部信息
                    if (requestCode == InfoConfig.LOAD_MORE_HOT) { // 加载更多热门信息
                        // LOAD_MORE_HOT appends. Any other code (REFRESH from the outer layout or
                        // REFRESH_HOT from a left pull) goes to addDatas and rewrites the
                        // description.
                        centerImageAdapter.addMoreDatas(info);
                    } else {
                        // 加载热门模块中部信息，加入描述
                        tvInfoCenterDescription.setText(String.format("%s%s%d%s", moduleHot, "·", total, "篇"));
                        // The description set just above reads "Hot·25篇" for a module named Hot
                        // with a total of 25.
                        centerImageAdapter.addDatas(info);
                        // 添加点击监听
                        centerImageAdapter.setOnItemClickListener(new InfoCenterImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The record is read from the adapter's list at click time, so the
                                // position matches whatever pages have been added since.
                                ResInfoHotRecommend.RecordsBean recordsBean = centerImageAdapter.getDatas().get(position);

                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.TITLE, recordsBean.getArticle().getTitle());
                                bundle.putString(WebActivity.URL, recordsBean.getArticle().getContent());
                                bundle.putString(WebActivity.ARTICLEID, recordsBean.getArticle().getId() + "");

                                ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                            }
                        });
                    }

                    break;
                case 3: // 加载下部数据
                    // LOAD_MORE_RECOMMEND appends; assetRefresh has already run above for every
                    // type 3 answer.
                    if (requestCode == InfoConfig.LOAD_MORE_RECOMMEND) {
                        bottomImageAdapter.addMoreDatas(info);
                        assetRefresh(info);
                    } else {
                        // 添加底部信息
                        bottomImageAdapter.addDatas(info);
                        // 添加点击监听
                        bottomImageAdapter.setOnItemClickListener(new InfoBottomImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ResInfoHotRecommend.RecordsBean recordsBean = bottomImageAdapter.getDatas().get(position);

                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.TITLE, recordsBean.getArticle().getTitle());
                                bundle.putString(WebActivity.URL, recordsBean.getArticle().getContent());
                                bundle.putString(WebActivity.ARTICLEID, recordsBean.getArticle().getId() + "");

                                ((BaseActivity) _mActivity).openActivity(WebActivity.class, bundle, false);
                            }
                        });
                    }
                    break;
            }
        } else { // 没有数据
            // A null or empty answer shows the toast for every section, then stops only the
            // matching animation; for type 1 the top section stays as it was.
            showMsg("数据已加载");
            switch (type) {
                case 2:
                    // 刷新完成
                    if (currentPullAction != null) {
                        pullLayout.finishActionRun(currentPullAction, true);
                    }
                    break;
                case 3:
                    assetRefresh(info);
                    break;
            }
        }
    }

    /**
     * Stops the outer refresh if it is running. When the page is null or empty it limits the
     * layout to REFRESH, so pulling up no longer loads; onRefreshBegin brings back BOTH. Failures
     * pass null, so they also turn off load-more until the next refresh.
     */
    protected void assetRefresh(List<ResInfoHotRecommend.RecordsBean> info) {
        if (rllInfoRefresh != null) {
            if (rllInfoRefresh != null && rllInfoRefresh.isRefreshing()) {
                rllInfoRefresh.refreshComplete();
            }
            if (info == null || info.isEmpty()) {
                rllInfoRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }

    @Override
    public void listFailed(int requestCode) {
        // A failed left-pull refresh only stops the strip's animation; hotInfoCurrentPage stays at
        // 1.
        if (requestCode == InfoConfig.REFRESH_HOT) { // 刷新热门信息失败
            // 刷新完成
            if (currentPullAction != null) {
                pullLayout.finishActionRun(currentPullAction, true);
            }
        } else if (requestCode == InfoConfig.LOAD_MORE_HOT) {
            // 刷新完成
            if (currentPullAction != null) {
                pullLayout.finishActionRun(currentPullAction, true);
            }

            // Undoes the increment from onLoadMoreCenterDatas, so the next right pull asks for the
            // same page again: if page 3 fails, the counter goes back to 2 and the retry asks for
            // 3.
            hotInfoCurrentPage--;
        } else if (requestCode == InfoConfig.LOAD_MORE_RECOMMEND) {
            assetRefresh(null);

            // The same rollback for the recommended list; assetRefresh(null) has also turned off
            // pull-up until the next refresh.
            recommendInfoCurrentPage--;
        } else {
            // Any other code, such as a REFRESH request sent by onRefreshBegin for any section,
            // ends the outer refresh through assetRefresh(null).
            assetRefresh(null);
        }
    }

    @Override
    public void showMsg(String msg) {
        // Messages from the presenter and the "no more data" notice appear as a short toast.
        ToastUtil.showShort(msg);
    }
}
