/*
 * The outer class has no fields. Each nested RecordsBean is one past exchange order and cannot
 * change after construction.
 */
package com.raldaro.telematic.model.res;

/**
 * 兑换明细 (goodsExchange/history records).
 */
public class ResExchangeDetail {

    public static class RecordsBean {
        //订单id
        private int id;
        private String goodsName;
        private String goodsIcon;
        private int useScore;
        /**
         * The creation time and express number stay as received strings; no parsing or formatting
         * happens here.
         */
        private String createdTime;
        private String expressNumber;
        //0处理中 1已取消 2已确认
        private int status;

        /**
         * The status is stored as a raw int, and codes outside the three listed are not rejected.
         */
        public RecordsBean(int id, String goodsName, String goodsIcon, int useScore, String createdTime, String expressNumber, int status) {
            this.id = id;
            this.goodsName = goodsName;
            this.goodsIcon = goodsIcon;
            this.useScore = useScore;
            this.createdTime = createdTime;
            this.expressNumber = expressNumber;
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsIcon() {
            return goodsIcon;
        }

        public int getUseScore() {
            return useScore;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public int getStatus() {
            return status;
        }
    }
}
