// Stand-in for GSYVideoPlayer's VideoAllCallBack (not served): not the real library; the events the
// stand-in player reports.
package com.shuyu.gsyvideoplayer.listener

interface VideoAllCallBack {
    fun onPrepared(url: String?)
    fun onAutoComplete(url: String?)
    fun onPlayError(url: String?)
}
