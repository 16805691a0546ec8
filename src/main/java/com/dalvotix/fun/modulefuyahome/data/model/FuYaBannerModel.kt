/*
 * Banner entry of title, cover and link strings plus category, target and ranking numbers.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

class FuYaBannerModel() {

    var title: String = ""
    var cover: String = ""
    var link: String = ""
    var category = 0
    var target = 0
    var ranking = 0
}
