package com.raldaro.telematic.model.res;

import com.raldaro.telematic.utils.SPUtil;

/**
 * 离开页面时验证码按钮上剩余的倒计时文字（如 "45s"），保存在 SP 中
 */
public class ResCountTime {

    private static final ResCountTime INSTANCE = new ResCountTime();

    public static ResCountTime getInstance() {
        return INSTANCE;
    }

    public String getLoginCodeTime() {
        return (String) SPUtil.getData("loginCodeTime", "");
    }

    public void setLoginCodeTime(String loginCodeTime) {
        SPUtil.saveData("loginCodeTime", loginCodeTime);
    }

    public String getRegisterCodeTime() {
        return (String) SPUtil.getData("registerCodeTime", "");
    }

    public void setRegisterCodeTime(String registerCodeTime) {
        SPUtil.saveData("registerCodeTime", registerCodeTime);
    }
}
