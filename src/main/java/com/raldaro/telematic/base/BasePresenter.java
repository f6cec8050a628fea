/*
 * Holds one view reference from onAttachView to onDetachView; isViewAttached and ifViewAttached
 * let callers act on the view only while it is set.
 */
package com.raldaro.telematic.base;

public abstract class BasePresenter<V extends BaseViewCallback>{
    private V mViewCallback;

    public void onAttachView(V view){
        mViewCallback = view;
    }

    public void onDetachView(){
        mViewCallback = null;
    }
    public boolean isViewAttached(){
        return mViewCallback != null;
    }

    protected void ifViewAttached(ExecuteViewCallback<V> executeViewCallback) {
        // Reads the field once, so the null check and the call use the same reference.
        V v = mViewCallback;
        if (v != null) {
            executeViewCallback.run(v);
        }

    }
    protected V getViewCallback() {
        return mViewCallback;
    }

    public interface ExecuteViewCallback<V> {
        void run(V viewCallback);
    }
}
