package com.raldaro.telematic.activty;

import com.raldaro.telematic.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 重点: 1.记录当前Activity对象
 */
public class ActivityManager {

    //定义成单例
    private static ActivityManager sInstance = new ActivityManager();
    //记录当前界面对象引用
    private WeakReference<BaseActivity> sCurrentActivityWeakRef;


    /**
     * The instance is created eagerly when the class loads and never replaced.
     */
    public  static ActivityManager getInstance(){
        return sInstance;
    }
    /**
     * 单例
     */
    private  ActivityManager(){

    }

    /**
     * 获取当前 Activity (栈顶 Activity)
     */
    public BaseActivity getCurrentActivity() {
        // Returns null before the first setCurrentActivity call, or once the activity is
        // garbage-collected. The weak reference does not keep it alive.
        BaseActivity currentActivity = null;
        if (sCurrentActivityWeakRef != null) {
            currentActivity = sCurrentActivityWeakRef.get();
        }
        return currentActivity;
    }

    /**
     * 设置当前 Activity (栈顶 Activity)
     *
     * @param activity 需要设置为当前 Activity 的 Activity
     */
    public void setCurrentActivity(BaseActivity activity) {
        sCurrentActivityWeakRef = new WeakReference<>(activity);
    }
}
