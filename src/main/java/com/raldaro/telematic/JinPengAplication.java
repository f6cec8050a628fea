/*
 * Sets up app-wide helpers once per process, before any screen runs: the context holder, then
 * SPUtil (which is passed no context), crash reporting and the LitePal database.
 */
package com.raldaro.telematic;

import android.app.Application;

import com.raldaro.telematic.utils.ContextUtil;
import com.raldaro.telematic.utils.SPUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.litepal.LitePal;

public class JinPengAplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtil.init(this);
        SPUtil.init();
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        LitePal.initialize(this);
    }
}
