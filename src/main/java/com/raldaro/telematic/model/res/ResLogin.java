/*
 * Login result: a token string plus a nested AppAccountBean with the account's profile fields.
 * Both are set once by the constructor and only read afterwards.
 */
package com.raldaro.telematic.model.res;

/**
 * 登录返回：token 和账号信息
 */
public class ResLogin {
    /**
     * Held as a plain string; no expiry or format check happens here.
     */
    private String userToken;
    private AppAccountBean appAccountBean;

    public ResLogin(String userToken, AppAccountBean appAccountBean) {
        this.userToken = userToken;
        this.appAccountBean = appAccountBean;
    }

    public String getUserToken() {
        return userToken;
    }

    public AppAccountBean getAppAccountBean() {
        return appAccountBean;
    }

    /**
     * Static nested, so an instance can be built on its own without a ResLogin.
     */
    public static class AppAccountBean {
        private int id;
        private String username;
        private String password;
        private String phone;
        private String unionId;
        /**
         * An int here, while ResMe keeps sex as a String, so code that compares or copies between
         * the two must convert.
         */
        private int sex;
        private String icon;
        private String createdTime;

        /**
         * Eight positional parameters with username, password, phone and unionId as adjacent
         * Strings; swapping them compiles silently.
         */
        public AppAccountBean(int id, String username, String password, String phone, String unionId,
                              int sex, String icon, String createdTime) {
            this.id = id;
            this.username = username;
            this.password = password;
            this.phone = phone;
            this.unionId = unionId;
            this.sex = sex;
            this.icon = icon;
            this.createdTime = createdTime;
        }

        public int getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }
    }
}
