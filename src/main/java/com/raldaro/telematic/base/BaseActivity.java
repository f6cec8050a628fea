/*
 * Abstract base for the app's screens that ties each activity to a presenter and to shared
 * helpers. onCreate registers the activity with ActivityFinishUtil, styles the status bar and
 * inflates the subclass layout. It then creates and attaches the presenter before calling initView
 * and initData. onDestroy reverses this: it dismisses the progress dialog, detaches the presenter
 * and unregisters the activity. The openActivity helpers all build explicit intents, and
 * dialogShow and dialogDismiss share one lazily created ProgressDialog.
 */
package com.raldaro.telematic.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.raldaro.telematic.R;
import com.raldaro.telematic.activty.ActivityManager;
import com.raldaro.telematic.utils.ActivityFinishUtil;
import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.view.dialog.ProgressDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import me.yokeyword.fragmentation.SupportActivity;

public abstract class BaseActivity<V extends BaseViewCallback, P extends BasePresenter<V>> extends SupportActivity {

    protected Context mContext = this;
    protected P mPresenter;
    protected View mContentView;
    protected ProgressDialog progressDialog;


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSimba.E("onCreate");
        // Clearing the fragment state saved under this key must happen before super.onCreate, so
        // the superclass does not restore old fragments and subclasses create them afresh in
        // initView. A null bundle means a fresh start and needs nothing.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        ActivityFinishUtil.addActivity(this);

        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // A subclass returning 0 gets no content view and mContentView stays null; any other id is
        // inflated without a parent and set as the whole content.
        int layoutResId = layoutResId();
        if (layoutResId != 0) {
            mContentView = LayoutInflater.from(mContext).inflate(layoutResId(), null);
            setContentView(mContentView);
        }

        // The presenter is created and attached first so that initView and initData can already
        // use mPresenter; in the other order it would still be null there.
        initPresenter();
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected abstract int layoutResId();

    /*
     * 这里主要做初始化操作：如果稍后添加了Fragment需要复用Fragment实例，可以在这里直接new出来
     *
     */
    protected abstract void initView(Bundle state);

    /*
     * 这里做数据的获取操作
     *
     */
    protected abstract void initData(Bundle state);
    @Override
    protected void onRestart() {
        super.onRestart();
        LogSimba.E("onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogSimba.E("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the manager points at the screen that came to the foreground
        // last.
        ActivityManager.getInstance().setCurrentActivity(this);
        LogSimba.E("onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogSimba.E("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes isViewAttached false, so any later ifPresenterAttached call logs instead
        // of running.
        dialogDismiss();
        if (mPresenter != null) {
            mPresenter.onDetachView();
        }
        ActivityFinishUtil.removeActivity(this);
        LogSimba.E("onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogSimba.E("onActivityResult");
    }

    /**
     * createPresenter may return null, which leaves mPresenter null and attaches nothing.
     */
    private void initPresenter() {
        mPresenter = createPresenter();
        if (mPresenter != null) {
            V v = getViewCallback();
            if (v != null) {
                mPresenter.onAttachView(v);
            }
        }
    }

    protected abstract P createPresenter();

    private V getViewCallback() {
        try {
            return (V) this;
        } catch (Exception e) {
            LogSimba.E("no implements specified BaseViewCallback");
        }
        return null;
    }


    /**
     * Runs the action only while mPresenter exists and still has a view attached. For example,
     * after onDestroy it logs and skips the callback.
     */
    protected void ifPresenterAttached(ExecutePresenter<P> executePresenter) {
        P presenter = mPresenter != null && mPresenter.isViewAttached() ? mPresenter : null;
        if (presenter != null) {
            executePresenter.run(presenter);
        } else {
            LogSimba.E("presenter has detached");
        }

    }

    public interface ExecutePresenter<P> {
        void run(P presenter);
    }


    public void openActivity(Class<?> mClass, boolean isFinish) {
        this.openActivity(mClass, null, isFinish);
    }

    public void openActivity(Class<?> mClass, Bundle bundle, boolean isFinish) {
        this.openActivity(mClass, bundle, isFinish, false);
    }

    protected void openActivityWithAnimation(Class<?> mClass, boolean isFinish) {
        this.openActivityWithAnimation(mClass, null, isFinish);
    }

    protected void openActivityWithAnimation(Class<?> mClass, Bundle bundle, boolean isFinish) {
        this.openActivity(mClass, bundle, isFinish, true);
    }

    /**
     * Every openActivity overload ends here; extras are copied only when a bundle is given. For
     * example, openActivityWithAnimation(X, true) starts X with the slide transition and then
     * finishes this screen.
     */
    protected void openActivity(Class<?> mClass, Bundle bundle, boolean isFinish, boolean openAnimation) {
        Intent mIntent = new Intent(this, mClass);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivity(mIntent);
        // The transition is set right after startActivity so it applies to that launch, and finish
        // comes last so the new screen has already started.
        if (openAnimation) {
            overridePendingTransition(R.anim.anim_activity_right_in, R.anim.anim_activity_left_out);
        }
        if (isFinish) {
            finish();
        }
    }

    public void openActivityForResult(Class<?> mClass, int requestCode) {
        this.openActivityForResult(mClass, requestCode, null);
    }

    public void openActivityForResult(Class<?> mClass, int requestCode, Bundle bundle) {
        Intent mIntent = new Intent(this, mClass);
        if (bundle != null) {
            mIntent.putExtras(bundle);
        }
        startActivityForResult(mIntent, requestCode);
    }


    /**
     * A dialog is created on first use and the same one is reused for later calls.
     */
    protected void dialogShow(){
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    protected void dialogDismiss(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }


}
