/*
 * Shows an article feed in three sections: one top article, a horizontally scrolling hot list and
 * a vertically scrolling recommend list, each loaded through InfoSubPresenter by module id. On
 * lazy init the presenter fetches the module list, and getAllArticleModuleSuccess stores three
 * module ids and names and starts an auto refresh, whose handler requests each known module.
 * Results come back in listinfoHotSuccess, which routes by module id and load type to either
 * replace or append adapter data. The outer RefreshLoadLayout drives full refresh and bottom
 * load-more, while a QMUIPullLayout drives refresh and load-more of the center list from its side
 * edges. Page counters are shared state, raised before load-more requests and rolled back in
 * listFailed.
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
 * 最新页面
 */
public class NewInfoFragment extends BaseFragment<InfoSubView, InfoSubPresenter> implements InfoSubView{
    /**
     * Bundle key under which newInstance stores the section id and onCreate reads it back.
     */
    protected static final String INFO_ID = "info_id";
    protected RefreshLoadLayout rllInfoRefresh;
    protected AppCompatImageView ivInfoTopPic;
    protected AppCompatImageView ivInfoTopPortrait;
    protected LinearLayout llInfoTop;
    protected TextView tvInfoTopTitle;
    protected TextView tvInfoTopName;
    protected TextView tvInfoTopTime;

    protected TextView tvInfoCenterTitle;
    protected TextView tvInfoCenterDescription;
    protected QMUIPullLayout pullLayout;
    protected RecyclerView rvInfoCenter;

    protected TextView tvInfoBottomTitle;
    protected RecyclerView rvInfoBottom;

    /**
     * Latest edge pull action from pullLayout, kept so the success and failure callbacks can
     * finish it. It stays null until the first edge pull.
     */
    protected QMUIPullLayout.PullAction currentPullAction;

    /**
     * Backing lists passed to the bottom and center adapter constructors in onLazyInitView.
     */
    protected List<ResInfoHotRecommend.RecordsBean> resRecommendInfos = new ArrayList<>();
    protected List<ResInfoHotRecommend.RecordsBean> resHotInfos = new ArrayList<>();
    /**
     * Starts at 1. A center or full refresh resets it to 1, a load-more raises it before the
     * request, and a failed load-more (tag 2819) lowers it again.
     */
    protected int hotInfoCurrentPage = 1;
    /**
     * Page of the recommend list. A full refresh resets it to 1, each bottom load-more raises it
     * before the request, and a failed load-more lowers it again.
     */
    protected int recommendInfoCurrentPage = 1;
    /**
     * Page size sent with every list request.
     */
    public static final int PAGE = 10;

    protected InfoCenterImageAdapter centerImageAdapter;
    protected InfoBottomImageAdapter bottomImageAdapter;

    /**
     * Section id from the arguments, sent as a string with every presenter request. It stays 0 if
     * no arguments were set.
     */
    protected int id;

    /**
     * Module ids stay 0 until getAllArticleModuleSuccess fills them. A refresh skips any module
     * whose id is still 0, and ends at once while they all are.
     */
    protected int moduleTopId;
    protected int moduleHotId;
    protected int moduleRecomendId;

    /**
     * Hot module name, reused to build the center heading once a result reports the article total.
     */
    protected String moduleHot;

    /**
     * Puts the section id into the fragment arguments, which Android keeps when it recreates the
     * fragment, so onCreate can read it again.
     */
    public static NewInfoFragment newInstance(int id) {
        NewInfoFragment fragment = new NewInfoFragment();
        Bundle args = new Bundle();
        args.putInt(INFO_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getInt(INFO_ID);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rllInfoRefresh = findViewById(R.id.rll_info_refresh);
        // Pull-down starts a full refresh of every known module, and pull-up loads the next
        // recommend page. Each callback calls the presenter only if one is attached.
        rllInfoRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
                    @Override
                    public void run(InfoSubPresenter presenter) {
                        // Raised before the request so the request asks for the next page.
                        // listFailed lowers it again if this load-more fails.
                        recommendInfoCurrentPage ++;
                        presenter.list(String.valueOf(id), recommendInfoCurrentPage, PAGE, moduleRecomendId,InfoConfig.LOAD_MORE_RECOMMEND);
                    }
                });
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Setting BOTH turns pull-up back on in case assetRefresh switched the layout to
                // refresh-only after the recommend list ran out.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
                    @Override
                    public void run(InfoSubPresenter presenter) {
                        // The top and hot modules are asked for page 0, and the recommend module
                        // for page 1. Tag 0 marks a plain refresh. Until the module ids are known
                        // nothing is asked for, so the refresh ends at once.
                        if (moduleTopId != 0)
                            presenter.list(String.valueOf(id),0,PAGE,moduleTopId,InfoConfig.REFRESH);
                        // 热门模块数据
                        if (moduleHotId != 0)
                        {
                            // The hot list starts over too, so the next center load-more asks for
                            // page 2.
                            hotInfoCurrentPage = 1;
                            presenter.list(String.valueOf(id),0,PAGE,moduleHotId,InfoConfig.REFRESH);
                        }
                        if (moduleRecomendId != 0)
                        {
                            recommendInfoCurrentPage = 1;
                            presenter.list(String.valueOf(id),recommendInfoCurrentPage,PAGE,moduleRecomendId,InfoConfig.REFRESH);
                        }
                        else
                            rllInfoRefresh.refreshComplete();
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
    protected int layoutResId() {
        return R.layout.fragment_new_info;
    }

    @Override
    protected InfoSubPresenter createPresenter() {
        return new InfoSubPresenter();
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                // The module list must arrive first. Its success handler fills the module ids and
                // only then starts the auto refresh that loads content.
                presenter.getAllArticleModule(String.valueOf(id));
            }
        });
        //for pull the center recycler item
        pullLayout.setActionListener(new QMUIPullLayout.ActionListener(){

            @Override
            public void onActionTriggered(QMUIPullLayout.PullAction pullAction) {
                // Stored before loading starts, so the later callbacks finish this exact action.
                currentPullAction = pullAction;
                // 1: pulled from the start edge, 4: pulled from the end edge
                if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_LEFT) {
                    onRefreshCenterDatas();
                } else if (pullAction.getPullEdge() == QMUIPullLayout.PULL_EDGE_RIGHT) {
                    onLoadMoreCenterDatas();
                }
            }

        });
        // The center list scrolls horizontally, and the bottom list scrolls vertically with
        // dividers.
        centerImageAdapter = new InfoCenterImageAdapter(_mActivity,resHotInfos);
        rvInfoCenter.setLayoutManager(new LinearLayoutManager(_mActivity,LinearLayoutManager.HORIZONTAL,false));
        rvInfoCenter.setAdapter(centerImageAdapter);

        bottomImageAdapter = new InfoBottomImageAdapter(_mActivity,resRecommendInfos);
        rvInfoBottom.setLayoutManager(new LinearLayoutManager(_mActivity,LinearLayoutManager.VERTICAL,false));
        rvInfoBottom.addItemDecoration(new DividerItemDecoration(_mActivity, LinearLayoutManager.VERTICAL));
        rvInfoBottom.setAdapter(bottomImageAdapter);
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
    public void getAllArticleModuleSuccess(List<ResInfoModule> list) {
        // Needs at least three modules: index 0 is the top module, 1 the hot module and 2 the
        // recommend module. With a null or shorter list nothing is set, the ids stay 0 and no
        // refresh is started.
        if (null != list && list.size() > 2)
        {
            moduleTopId = list.get(0).getId();


            moduleHot = list.get(1).getModuleName();
            moduleHotId = list.get(1).getId();
            // The heading shows only the module name until a hot result adds the total.
            tvInfoCenterDescription.setText(moduleHot);

            String  moduleRecommend = list.get(2).getModuleName();
            moduleRecomendId = list.get(2).getId();
            tvInfoBottomTitle.setText(moduleRecommend);

            // Started only after all three ids are set, so the refresh handler can request every
            // module.
            rllInfoRefresh.autoRefresh();
        }
    }

    @Override
    public void getAllArticleModuleFailed() {

    }

    @Override
    public void listinfoHotSuccess(List<ResInfoHotRecommend.RecordsBean> resInfos,int moduleId, int total,int loadDataType) {
        // Bottom results end the outer refresh first, even when the list is empty. An empty result
        // of a recommend load-more also switches off pull-up inside assetRefresh.
        if (moduleId == 3) {
            assetRefresh(resInfos, loadDataType);
        }

        // Center results end the running edge pull whether or not they hold any records.
        if (moduleId == 2) {
            if (null != currentPullAction)
                pullLayout.finishActionRun(currentPullAction, true);
        }
        // A null or empty result changes no list or text.
        if (null != resInfos && resInfos.size() > 0) {
            // 1: top, 2: center, 3: bottom
            switch (moduleId)
            {
                case 1:
                    // Only the first record fills the top area. Each top result replaces the click
                    // listener, so a tap opens the latest article.
                    ResInfoHotRecommend.RecordsBean infoHotRecommend = resInfos.get(0);

                    // The picture loads only when the record has images. Otherwise ivInfoTopPic is
                    // not touched.
                    if (null != infoHotRecommend.getImgList() && infoHotRecommend.getImgList().size() > 0)
                    {
                        GlideClient.loadImg(_mActivity,infoHotRecommend.getImgList().get(0),ivInfoTopPic);
                    }
                    // Both resource arguments use the unlogin portrait, so an author without an
                    // icon still gets an image.
                    GlideClient.loadImg(_mActivity,infoHotRecommend.getArticle().getAuthorIcon(),ivInfoTopPortrait, R.mipmap.unlogin_portrait,R.mipmap.unlogin_portrait);
                    tvInfoTopTitle.setText(infoHotRecommend.getArticle().getTitle());
                    tvInfoTopName.setText(infoHotRecommend.getArticle().getAuthorName());
                    tvInfoTopTime.setText(infoHotRecommend.getArticle().getCreatedTime());
                    llInfoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString(WebActivity.TITLE,infoHotRecommend.getArticle().getTitle());
                            // The article content is passed under WebActivity's URL key.
                            bundle.putString(WebActivity.URL,infoHotRecommend.getArticle().getContent());
                            bundle.putString(WebActivity.ARTICLEID,infoHotRecommend.getArticle().getId() + "");
                            ((BaseActivity) _mActivity).openActivity(WebActivity.class,bundle,false);
                        }
                    });
                    break;
                case 2:
                    if (null != currentPullAction)
                        pullLayout.finishActionRun(currentPullAction, true);
                    // A hot load-more appends. Any other type, such as a full refresh or an edge
                    // refresh, replaces the center list and rebuilds the heading.
                    if (loadDataType == InfoConfig.LOAD_MORE_HOT)
                    {
                    centerImageAdapter.addMoreDatas(resInfos);
                    }
                    else{
                        // For example, a hot module named "Hot" with a total of 25 gives
                        // "Hot·25篇".
                        tvInfoCenterDescription.setText(String.format("%s%s%d%s", moduleHot,"·",total,"篇"));
                        centerImageAdapter.addDatas(resInfos);
                        centerImageAdapter.setOnItemClickListener(new InfoCenterImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Reads the adapter's data at click time, so the position stays
                                // valid after later appends.
                                ResInfoHotRecommend.RecordsBean recordsBean = centerImageAdapter.getDatas().get(position);
                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.TITLE,recordsBean.getArticle().getTitle());
                                bundle.putString(WebActivity.URL,recordsBean.getArticle().getContent());
                                bundle.putString(WebActivity.ARTICLEID,recordsBean.getArticle().getId() + "");
                                ((BaseActivity) _mActivity).openActivity(WebActivity.class,bundle,false);
                            }
                        });
                    }
                    break;
                case 3:
                    // 2818 is a bottom load-more, so the results are appended. assetRefresh gets
                    // 0 here, so the mode is never switched on this path.
                    if (loadDataType == InfoConfig.LOAD_MORE_RECOMMEND)
                    {
                        bottomImageAdapter.addMoreDatas(resInfos);
                        assetRefresh(resInfos,0);
                    }
                    else {
                        bottomImageAdapter.addDatas(resInfos);
                        bottomImageAdapter.setOnItemClickListener(new InfoBottomImageAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                ResInfoHotRecommend.RecordsBean recordsBean = bottomImageAdapter.getDatas().get(position);
                                Bundle bundle = new Bundle();
                                bundle.putString(WebActivity.TITLE,recordsBean.getArticle().getTitle());
                                bundle.putString(WebActivity.URL,recordsBean.getArticle().getContent());
                                bundle.putString(WebActivity.ARTICLEID,recordsBean.getArticle().getId() + "");
                                ((BaseActivity) _mActivity).openActivity(WebActivity.class,bundle,false);
                            }
                        });
                    }
                    break;
            }
        }
    }

    //设置refresh
    protected void assetRefresh(List<ResInfoHotRecommend.RecordsBean> resInfos,int type)
    {
        // Ends the outer refresh or load-more if one is running. After an empty recommend
        // load-more, pull-up stays off until the refresh handler sets BOTH again.
        if (null != rllInfoRefresh) {
            //结束刷新
            if (rllInfoRefresh != null && rllInfoRefresh.isRefreshing()) {
                rllInfoRefresh.refreshComplete();
            }

            if ((null == resInfos || resInfos.isEmpty()) && type == InfoConfig.LOAD_MORE_RECOMMEND) {
                rllInfoRefresh.setMode(PtrFrameLayout.Mode.REFRESH);
            }
        }
    }


    /**
     * Left-edge pull restarts the hot list at page 1 and replaces its data. It asks for nothing
     * while the hot module id is still 0.
     */
    protected void onRefreshCenterDatas(){
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                if (moduleHotId != 0) {
                hotInfoCurrentPage = 1;
                presenter.list(String.valueOf(id),hotInfoCurrentPage,PAGE,moduleHotId,InfoConfig.REFRESH_HOT);
                }
            }
        });
    }

    //for center adapter
    protected void onLoadMoreCenterDatas() {
        // Right-edge pull asks for the next hot page and appends it. For example, after a refresh
        // the counter is 1, so this requests page 2.
        ifPresenterAttached(new ExecutePresenter<InfoSubPresenter>() {
            @Override
            public void run(InfoSubPresenter presenter) {
                hotInfoCurrentPage++;
                presenter.list(String.valueOf(id),hotInfoCurrentPage,PAGE,moduleHotId,InfoConfig.LOAD_MORE_HOT);
            }
        });
    }

    /**
     * Each failure ends the UI action it started: the edge pull for the hot types, the outer
     * layout for the others. Load-more failures also take back the page raised before the request,
     * so a retry asks for the same page. For example, if page 3 fails the counter returns to 2,
     * and the next pull asks for page 3 again.
     */
    @Override
    public void listFailed(int loadType) {
        if (loadType == InfoConfig.REFRESH_HOT) {
            if (null != currentPullAction)
                pullLayout.finishActionRun(currentPullAction, true);
        }
        else if (loadType == InfoConfig.LOAD_MORE_HOT)
        {
            if (null != currentPullAction)
                pullLayout.finishActionRun(currentPullAction, true);
            hotInfoCurrentPage--;
        }
        else if (loadType == InfoConfig.LOAD_MORE_RECOMMEND)
        {
            // A type of 0 only ends the refresh and never changes the pull mode.
            assetRefresh(null,0);
            recommendInfoCurrentPage--;
        }
        else
        {
            assetRefresh(null, 0);
        }
    }

    /**
     * These InfoSubView callbacks are empty on this screen.
     */
    @Override
    public void getArticleCommentByArticleIdSuccess() {

    }

    @Override
    public void getArticleCommentByArticleIdFailed() {

    }

    @Override
    public void articleCommentSuccess() {

    }

    @Override
    public void articleCommentFailed() {

    }

    @Override
    public void getArticleDetailByArticleIdSuccess() {

    }

    @Override
    public void getArticleDetailByArticleIdFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
