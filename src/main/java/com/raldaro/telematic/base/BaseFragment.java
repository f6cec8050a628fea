/*
 * Abstract base for fragments, built like BaseActivity but with a later presenter lifecycle.
 * onCreateView inflates the subclass layout and calls initView, the presenter is only created and
 * attached in onLazyInitView, and onDestroyView detaches and clears it. ifPresenterAttached guards
 * presenter calls across that gap, and the dialog helpers share one ProgressDialog bound to the
 * host activity.
 */
package com.raldaro.telematic.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldaro.telematic.utils.LogSimba;
import com.raldaro.telematic.view.dialog.ProgressDialog;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment<V extends BaseViewCallback, P extends BasePresenter<V>> extends SupportFragment {

    protected View contentView;
    protected P presenter;
    protected ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the framework, which adds the returned view itself;
        // contentView must be set before initView runs.
        contentView = inflater.inflate(layoutResId(), container, false);
        initView(savedInstanceState);
        return contentView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Because the presenter is created only here, it is still null while initView runs.
        initPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyPresenter();
    }

    /**
     * Valid only after onCreateView has set contentView, and it searches this fragment's own
     * layout.
     */
    protected <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    private void initPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            V viewCallback = getViewCallback();
            if (viewCallback != null) {
                presenter.onAttachView(viewCallback);
            }
        }
    }

    /**
     * Clearing the reference after detaching means a recreated view gets a fresh presenter from
     * the next lazy init.
     */
    private void destroyPresenter() {
        if (presenter != null) {
            presenter.onDetachView();
            presenter = null;
        }
    }

    protected abstract int layoutResId();

    protected abstract void initView(Bundle state);

    protected abstract P createPresenter();

    private V getViewCallback() {
        try {
            return (V) this;
        } catch (Exception e) {
            LogSimba.E("no implements specified interface");
        }
        return null;
    }


    protected void ifPresenterAttached(ExecutePresenter<P> executePresenter) {
        P presenter = this.presenter != null && this.presenter.isViewAttached() ? this.presenter : null;
        if (presenter != null) {
            executePresenter.run(presenter);
        } else {
            LogSimba.E("presenter has detached");
        }

    }

    protected void dialogShow(){
        // Skips showing when the host activity is gone or finishing, so no dialog is opened on a
        // closing screen.
        if (_mActivity != null && !_mActivity.isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(_mActivity);
            }
            progressDialog.show();
        }
    }

    protected void dialogDismiss(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public interface ExecutePresenter<P> {
        void run(P presenter);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

}
