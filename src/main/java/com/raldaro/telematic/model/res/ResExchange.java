/*
 * The outer class has no fields. Its nested RecordsBean carries both a listed item and the answer
 * to an exchange, so one type holds the listing data as well as the remaining points and order id
 * that an exchange returns.
 */
package com.raldaro.telematic.model.res;

/**
 * 积分商品 (goods/list records) and the answer of an exchange (goodsExchange/exchange).
 */
public class ResExchange {

    public static class RecordsBean {
        private int id;
        private String name;
        private String img;
        private int score;
        //库存
        private int counts;
        //已抢
        private int exchangeCounts;
        //兑换后剩余积分
        private int useScore;
        //兑换生成的订单id
        private int orderId;

        /**
         * All eight fields are filled by this one constructor; only the stock and taken counts can
         * change afterwards.
         */
        public RecordsBean(int id, String name, String img, int score, int counts, int exchangeCounts, int useScore, int orderId) {
            this.id = id;
            this.name = name;
            this.img = img;
            this.score = score;
            this.counts = counts;
            this.exchangeCounts = exchangeCounts;
            this.useScore = useScore;
            this.orderId = orderId;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getScore() {
            return score;
        }

        public int getCounts() {
            return counts;
        }

        /**
         * Stock and taken counts are the only fields with setters, so they can be updated in
         * place. Nothing links the two, so changing one leaves the other as it was.
         */
        public void setCounts(int counts) {
            this.counts = counts;
        }

        public int getExchangeCounts() {
            return exchangeCounts;
        }

        public void setExchangeCounts(int exchangeCounts) {
            this.exchangeCounts = exchangeCounts;
        }

        /**
         * Read-only, like the order id below; both keep whatever the constructor was given.
         */
        public int getUseScore() {
            return useScore;
        }

        public int getOrderId() {
            return orderId;
        }
    }
}
