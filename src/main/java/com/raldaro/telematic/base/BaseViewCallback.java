/*
 * Contract every presenter's view meets: show a text message.
 */
package com.raldaro.telematic.base;

public interface BaseViewCallback {
     void showMsg(String msg);
}
