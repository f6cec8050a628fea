/*
 * Shows a paged list of user experience posts through InfoUserPresenter, with pull-down refresh,
 * pull-up load-more and a camera button that opens post creation. The page counter is shared
 * state: the refresh handler resets it, load-more raises it before requesting, and listSuccess and
 * listFailed settle it by the type tag sent with the request. Lazy init starts an auto refresh,
 * which runs the refresh handler. A like tap goes to the presenter with the item's position and
 * comes back to saveLikeSuccess, which updates that item in place.
 */
package com.raldaro.telematic.fragment.infoSub;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.activty.CommentActivity;
import com.raldaro.telematic.activty.PostNewsActivity;
import com.raldaro.telematic.adapter.InfoUserAdapter;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BaseFragment;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.presenter.InfoUserPresenter;
import com.raldaro.telematic.utils.BottomSheetUtil;
import com.raldaro.telematic.utils.PermissionUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.RefreshLoadLayout;
import com.raldaro.telematic.viewback.InfoUserView;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户体验页面
 */
public class UserExperienceFragment extends BaseFragment<InfoUserView, InfoUserPresenter> implements InfoUserView, View.OnClickListener {
    private int id;
    private static final String INFO_ID = "info_id";
    private int page = 1;
    /**
     * Type tags passed with each list request and compared in listSuccess and listFailed to choose
     * between replacing and appending.
     */
    public static final int REFRESH = 0;
    public static final int LOAD = 1;
    /**
     * Page size of each list request.
     */
    public static final int NUMS = 10;

    private RecyclerView rvUserExperience;
    private InfoUserAdapter infoUserAdapter;
    private RefreshLoadLayout rlUserExperience;

    private List<ResUserExperience.RecordsBean> recordsBeanList = new ArrayList<>();

    private ImageView ivUserExperienceCamera;


    public static UserExperienceFragment newInstance(int id) {
        UserExperienceFragment fragment = new UserExperienceFragment();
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
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
    }

    public void initData() {
        // Runs the refresh handler, which loads page 1.
        rlUserExperience.autoRefresh();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rvUserExperience = findViewById(R.id.rv_user_experience);
        rvUserExperience.setLayoutManager(new LinearLayoutManager(_mActivity, RecyclerView.VERTICAL, false));
        infoUserAdapter = new InfoUserAdapter(_mActivity, recordsBeanList, true,false);
        rvUserExperience.setAdapter(infoUserAdapter);
        ivUserExperienceCamera = findViewById(R.id.iv_user_experience_camera);
        ivUserExperienceCamera.setOnClickListener(this);

        rlUserExperience = findViewById(R.id.rl_user_experience);

        // Pull-down resets the page to 1 and turns pull-up back on. Pull-up raises the page before
        // requesting it.
        rlUserExperience.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                page++;
                presenter.list(page, NUMS, LOAD);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // BOTH undoes the refresh-only mode that listSuccess sets when a load-more comes
                // back empty.
                frame.setMode(PtrFrameLayout.Mode.BOTH);
                page = 1;
                presenter.list(page, NUMS, REFRESH);
            }
        });

        infoUserAdapter.setOnItemClickListener(new InfoUserAdapter.OnItemClickListener() {
            @Override
            public void onImageClick() {

            }

            @Override
            public void commentClick(int id) {
                Bundle bundle = new Bundle();
                // The record id goes to CommentActivity under its ID key. 2576 is the request
                // code passed along.
                bundle.putInt(CommentActivity.ID,id);
                ((BaseActivity)_mActivity).openActivityForResult( CommentActivity.class,2576,bundle);
            }

            @Override
            public void likeClick(int position) {
                ifPresenterAttached(new ExecutePresenter<InfoUserPresenter>() {
                    @Override
                    public void run(InfoUserPresenter presenter) {
                        // The position is sent along so saveLikeSuccess can update the same row.
                        presenter.saveLikes(InitDatas.getInstance().getUserId(),infoUserAdapter.getDatas().get(position).getId(),position);
                    }
                });
            }
        });
    }

    @Override
    protected InfoUserPresenter createPresenter() {
        return new InfoUserPresenter();
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_user_experience;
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
        // A refresh replaces the data, and a load-more appends it. An empty load-more switches off
        // pull-up until the next refresh. For example, after page 2 loads, an empty page 3
        // disables pull-up and page stays at 3.
        if (type == REFRESH) {
            infoUserAdapter.addDatas(list);
            rlUserExperience.refreshComplete();
            page = 1;
        } else if (type == LOAD) {
            rlUserExperience.refreshComplete();
            if (null == list || list.isEmpty()) {
                rlUserExperience.setMode(PtrFrameLayout.Mode.REFRESH);
            }
            infoUserAdapter.addMoreDatas(list);
        }
    }

    @Override
    public void listFailed(int type) {
        // A failed refresh keeps page at 1, and a failed load-more rolls back so a retry asks for
        // the same page. Either way the running pull ends.
        rlUserExperience.refreshComplete();
        if (type == REFRESH)
            page = 1;
        else if (type == LOAD)
            page--;
    }

    @Override
    public void saveLikeSuccess(ResUserExperience.RecordsBean datas,int position) {
        // Only the like flag and count are copied onto the existing record, then only that row is
        // redrawn.
        ResUserExperience.RecordsBean oldRecordsBean = infoUserAdapter.getDatas().get(position);
        oldRecordsBean.setLikes(datas.isLikes());
        oldRecordsBean.setLikeTimes(datas.getLikeTimes());
        infoUserAdapter.notifyItemChanged(position);
    }

    @Override
    public void saveLikeFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void onClick(View v) {
        // This local id hides the fragment's id field and holds the clicked view's id.
        int id = v.getId();
        if (id == R.id.iv_user_experience_camera)
        {
            // The bottom sheet opens only after the permission check calls back.
            PermissionUtil.getInstance().checkWriteCameraPermission(_mActivity, new PermissionUtil.CheckPermissionCallBack() {
                @Override
                public void permissionCallBack() {
                    // Both choices open PostNewsActivity and differ only in the SELECT_TYPE value.
                    BottomSheetUtil.showSimpleBottomSheetList(_mActivity, true, false, false, null, 2, false, false, new BottomSheetUtil.BottomSheetCallBack() {
                        @Override
                        public void camera() {
                            Bundle bundle = new Bundle();
                            bundle.putInt(PostNewsActivity.SELECT_TYPE,PostNewsActivity.CAMERA);
                            ((BaseActivity)_mActivity).openActivity(PostNewsActivity.class,bundle,false);
                        }

                        @Override
                        public void gallary() {
                            Bundle bundle = new Bundle();
                            bundle.putInt(PostNewsActivity.SELECT_TYPE,PostNewsActivity.GALLARY);
                            ((BaseActivity)_mActivity).openActivity(PostNewsActivity.class,bundle,false);
                        }
                    });
                }
            });
        }
    }
}
