/*
 * Lazily created singleton that gives the server base address and relative API paths for account
 * actions. Callers join getBaseUrl() with a path such as login() to form a request address. The
 * two static page constants are full addresses, not paths.
 */
package com.raldaro.telematic.config;

public class UrlConfig {
    private static UrlConfig urlConfig;

    public static final String PRIVACY = "http://portal.example:82/app/ystk.html";
    public static final String SERVICE = "http://portal.example:82/app/yhxy.html";


    private UrlConfig() {

    }

    /**
     * The lock is taken only while no instance exists, and the second check stops two threads that
     * both saw null from creating two instances.
     */
    public static UrlConfig getInstance() {
        if (urlConfig == null) {
            synchronized (UrlConfig.class) {
                if (urlConfig == null) {
                    urlConfig = new UrlConfig();
                }
            }
        }
        return urlConfig;
    }

    public String getBaseUrl(){
        // A system property named telematic.baseUrl overrides the built-in default, so the server
        // can be changed without editing this class.
        return System.getProperty("telematic.baseUrl", "http://203.0.113.10:18088");
    }

    /**
     * 获取验证码
     */
    public String sendRegisterCode() {
        return "/user/sendRegisterCode";
    }


    public String sendUpdateCode() {
        return "/user/sendUpdateCode";
    }

    /**
     * 注册
     */
    public String register() {
        return "/user/register";
    }

    /**
     * 登录
     */
    public String login() {
        return "/user/login";
    }

    public String updatePassword(){
        return "/user/updatePassword";
    }

    public String updateAccount(){ return "/user/updateAccount";}

    /**
     * 退出
     */
    public String logout() {
        return "/user/logout";
    }

    public String loginByUnionId(){
        return "/user/loginByUnionId";
    }

    public String getAppAccount(){
        return "/user/getAppAccount";
    }

    public String bandUnionId(){
        return "/user/bandUnionId";
    }


}
