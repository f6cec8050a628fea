/*
 * News list request codes: REFRESH is 0, the others are 0xB02 to 0xB04.
 */
package com.raldaro.telematic.config;

public interface InfoConfig {
    //推荐新闻
    int LOAD_MORE_RECOMMEND = 0xB02;
    //热点新闻
    int LOAD_MORE_HOT = 0xB03;

    int REFRESH = 0x0;

    int REFRESH_HOT = 0xB04;


}
