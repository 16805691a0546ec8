/*
 * Holds one lucky gift prize notice as a plain bean with no logic of its own. It carries a content
 * type, the diamonds awarded, a multiplier, an icon URL, a user's nickname and portrait, and a
 * show flag. Each field keeps Java's default (0, null or false) until its setter is called.
 */
package com.dalvotix.fun.libraryfuyabase.data.model;

/**
 * 礼物中奖事件
 */
public class FuYaLuckyGiftTipsEvent {

    private int contentType;

    private int awardDiamonds;

    private String iconUrl;

    private int awardmult;

    private String nickname;

    private String portrait;

    /**
     * The getter isShow() and setter setShow() drop the is prefix, so bean-style tools see this
     * property as show.
     */
    private boolean isShow;

    public FuYaLuckyGiftTipsEvent() {
    }

    public int getAwardDiamonds() {
        return this.awardDiamonds;
    }

    public int getAwardmult() {
        return this.awardmult;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setAwardDiamonds(int awardDiamonds) {
        this.awardDiamonds = awardDiamonds;
    }

    public void setAwardmult(int awardmult) {
        this.awardmult = awardmult;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

}
