/*
 * Holds one media record for ObjectBox storage and Java serialization. It carries an id, owner
 * ids, url, type and cover strings, play, unlock and diamond counts, lock and pay flags, string
 * timestamps, and boolean flags such as selected, selectVideo, isLoadup and phoneOrVideo. Every
 * field is read and written only through plain getters and setters with no checks, so null strings
 * and negative counts are stored as given.
 */
package com.dalvotix.fun.modulefuyamine.data.model;

import io.objectbox.annotation.Entity;

import java.io.Serializable;

@Entity
public class  FuYaMediaEntity implements Serializable {



    private long id;
    private int userId;
    private String url;
    private String type;
    private int playCount;
    private int unlockCount;
    /**
     * likeCount is a String, unlike the int playCount. It starts as an empty string, so
     * getLikeCount returns non-null until a caller sets null.
     */
    private String likeCount="";
    private int diamonds;
    private boolean locked;
    private String updatedAt;
    /**
     * createdAt starts empty while updatedAt starts null, so callers reading both must handle null
     * for updatedAt.
     */
    private String createdAt="";
    private int uid;
    private boolean pay;
    private boolean selected=false;
    private String cover;

    /**
     * The accessors for this flag are isLoadup and setLoadup, not isIsLoadup.
     */
    private boolean isLoadup;
    private boolean selectVideo=false;

    public boolean isLocked() {
        return locked;
    }

    public String getCover() {
        return cover;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public long getId() {
        return id;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * Returns the same field as isLocked, so any change to locked must keep both accessors in
     * step.
     */
    public boolean getLocked() {
        return locked;
    }

    public int getPlayCount() {
        return playCount;
    }

    public boolean getSelected() {
        return selected;
    }

    public String getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isLoadup() {
        return isLoadup;
    }

    public boolean isPay() {
        return pay;
    }

    public boolean isSelectVideo() {
        return selectVideo;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setLoadup(boolean loadup) {
        isLoadup = loadup;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public boolean isPhoneOrVideo() {
        return phoneOrVideo;
    }

    public void setPhoneOrVideo(boolean phoneOrVideo) {
        this.phoneOrVideo = phoneOrVideo;
    }

    /**
     * Declared after its accessors, which Java allows. It is an ordinary instance field that
     * defaults to false.
     */
    private boolean phoneOrVideo;

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSelectVideo(boolean selectVideo) {
        this.selectVideo = selectVideo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
