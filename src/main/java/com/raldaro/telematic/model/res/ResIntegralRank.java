/*
 * Leaderboard model: the outer object carries the current account's own rank, icon, score gap,
 * level and score, and the nested RankingListBean holds one row of the board. All values are fixed
 * by the constructors and read through getters. Level is a plain string, so it cannot be ordered
 * or compared numerically here.
 */
package com.raldaro.telematic.model.res;

import java.util.List;

/**
 * 积分排行: the account's own rank, gap to the first, level and score, and the board.
 */
public class ResIntegralRank {
    private int accountRank;
    private String accountIcon;
    /**
     * Stored exactly as passed in; the class never recomputes it from score and rankingList, so it
     * is only as consistent as its source.
     */
    private int scoreGap;
    private String level;
    private int score;
    /**
     * The list reference is kept without copying; null is accepted, and row order is whatever the
     * caller supplied.
     */
    private List<RankingListBean> rankingList;

    public ResIntegralRank(int accountRank, String accountIcon, int scoreGap, String level, int score, List<RankingListBean> rankingList) {
        this.accountRank = accountRank;
        this.accountIcon = accountIcon;
        this.scoreGap = scoreGap;
        this.level = level;
        this.score = score;
        this.rankingList = rankingList;
    }

    public int getAccountRank() {
        return accountRank;
    }

    public String getAccountIcon() {
        return accountIcon;
    }

    public int getScoreGap() {
        return scoreGap;
    }

    public String getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    public List<RankingListBean> getRankingList() {
        return rankingList;
    }

    public static class RankingListBean {
        /**
         * Each row carries its own position number, so a row's rank comes from this field, not
         * from its index in the list.
         */
        private int sort;
        private String accountName;
        private String accountIcon;
        private String level;
        private int score;

        /**
         * Five positional parameters with accountName, accountIcon and level adjacent Strings;
         * keep the order when calling.
         */
        public RankingListBean(int sort, String accountName, String accountIcon, String level, int score) {
            this.sort = sort;
            this.accountName = accountName;
            this.accountIcon = accountIcon;
            this.level = level;
            this.score = score;
        }

        public int getSort() {
            return sort;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getAccountIcon() {
            return accountIcon;
        }

        public String getLevel() {
            return level;
        }

        public int getScore() {
            return score;
        }
    }
}
