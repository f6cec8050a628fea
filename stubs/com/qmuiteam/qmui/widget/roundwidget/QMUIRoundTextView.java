// Stand-in for QMUI's QMUIRoundTextView, which QMUI 2.0.1 does not hold; the served QMUIRoundButton does its work.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;

public class QMUIRoundTextView extends QMUIRoundButton {

    public QMUIRoundTextView(Context context) {
        super(context);
    }
}
