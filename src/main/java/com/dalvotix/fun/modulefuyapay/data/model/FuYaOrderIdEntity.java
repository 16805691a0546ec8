/*
 * Plain holder for an order response: pay info, total fee and user id, with getters and setters
 * only.
 */
package com.dalvotix.fun.modulefuyapay.data.model;

public class FuYaOrderIdEntity {
    private EvnoToInfoBean payInfo;
    private int totalFee;
    /**
     * Boxed Long, so it stays null when unset, whereas totalFee defaults to 0.
     */
    private Long uid;

    public EvnoToInfoBean getPayInfo() {
        return payInfo;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public Long getUid() {
        return uid;
    }

    public void setPayInfo(EvnoToInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
