/*
 * Account profile snapshot: identity fields, counters, points, sign-in streak, level and stage.
 * All 17 fields are set by one constructor and there are no setters, so a refreshed profile means
 * building a new instance. Every field is a String, int or boolean, which keeps default Java
 * serialization working for the whole object.
 */
package com.raldaro.telematic.model.res;

import java.io.Serializable;

/**
 * 我的账号信息 (/user/getAppAccount); Serializable so MeFragment can hand it to PersonalInfoActivity.
 */
public class ResMe implements Serializable {
    private int id;
    private String username;
    private String password;
    private String phone;
    private String unionId;
    //"0" 女, 其他 男
    private String sex;
    private String icon;
    private String createdTime;
    private String unionName;
    private int likeCounts;
    private int experienceCounts;
    /**
     * Two separate int totals; nothing here ties score to useScore or keeps one within the other.
     */
    private int score;
    private int useScore;
    /**
     * Independent of todayIsSign: a nonzero streak does not by itself mean today has been signed.
     */
    private int signDays;
    private String level;
    private String stage;
    /**
     * Read through isTodayIsSign, following the JavaBean is-prefix for booleans.
     */
    private boolean todayIsSign;

    /**
     * Seventeen positional parameters with long runs of the same type (likeCounts,
     * experienceCounts, score, useScore, signDays are all ints), so a misordered call compiles
     * without error.
     */
    public ResMe(int id, String username, String password, String phone, String unionId, String sex, String icon,
                 String createdTime, String unionName, int likeCounts, int experienceCounts, int score, int useScore,
                 int signDays, String level, String stage, boolean todayIsSign) {
        this.id = id;
        this.username = username;
        this.password = password;
        this.phone = phone;
        this.unionId = unionId;
        this.sex = sex;
        this.icon = icon;
        this.createdTime = createdTime;
        this.unionName = unionName;
        this.likeCounts = likeCounts;
        this.experienceCounts = experienceCounts;
        this.score = score;
        this.useScore = useScore;
        this.signDays = signDays;
        this.level = level;
        this.stage = stage;
        this.todayIsSign = todayIsSign;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public String getIcon() {
        return icon;
    }

    public int getLikeCounts() {
        return likeCounts;
    }

    public int getExperienceCounts() {
        return experienceCounts;
    }

    public int getScore() {
        return score;
    }

    public int getUseScore() {
        return useScore;
    }

    public int getSignDays() {
        return signDays;
    }

    public String getLevel() {
        return level;
    }

    public String getStage() {
        return stage;
    }

    public boolean isTodayIsSign() {
        return todayIsSign;
    }
}
