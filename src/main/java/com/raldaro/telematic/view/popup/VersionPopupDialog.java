package com.raldaro.telematic.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

/**
 * 版本信息弹窗: the app's version and "了解更多" (tv_know_more, handled by the listener given).
 */
public class VersionPopupDialog extends PopupWindow {

    private final Activity activity;

    public VersionPopupDialog(Activity activity, View.OnClickListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_version_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_version_name)).setText(
                String.format("当前版本：V%s", QMUIPackageHelper.getAppVersion(activity)));
        view.findViewById(R.id.tv_know_more).setOnClickListener(listener);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setOutsideTouchable(true);
    }

    /**
     * The parent handed in may be a view that is not attached to any window, so the popup is
     * always shown over the activity's own window.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
    }
}
