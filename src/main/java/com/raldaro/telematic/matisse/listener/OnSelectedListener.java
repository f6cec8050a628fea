package com.raldaro.telematic.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
* 功能：选择回调接口
*/
public interface OnSelectedListener {

    /**
     * On selected.照片选取
     *
     * @param uriList  the uri list
     * @param pathList the path list
     */
    void onSelected(List<Uri> uriList, List<String> pathList);

}
