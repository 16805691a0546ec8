/*
 * Wraps a list of banner entries, which stays null unless passed in.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

class FuYaBannerListModel(var bannerList: List<FuYaBannerModel>? = null) {

}
