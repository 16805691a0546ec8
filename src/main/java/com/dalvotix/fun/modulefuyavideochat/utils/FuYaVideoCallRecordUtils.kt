/*
 * Keeps a per-user list of video call records as one JSON string in MMKV. loadRecords parses that
 * string, saveRecord drops records with the same channelId and appends the new one, and
 * clearRecords blanks the string so later loads return an empty list.
 */
package com.dalvotix.`fun`.modulefuyavideochat.utils

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaVideoCallRecordModel
import app.util.JsonHelper
import app.util.MmkvStore

/**
 * 保存的视频通话记录工具类
 */
object FuYaVideoCallRecordUtils  {

	val instance get() = this

	/**
	 * 视频通话记录保存列表的SP key
	 */
	@Keep
	const val SP_VIDEO_CALL_RECORD = "sp_video_call_record"

	/**
	 * Captures the generic ArrayList type so Gson can parse each element as
	 * FuYaVideoCallRecordModel.
	 */
	private class RecordListType : TypeToken<ArrayList<FuYaVideoCallRecordModel>>()

	/**
	 * 获取所有的视频通话记录
	 */
	fun loadRecords(): ArrayList<FuYaVideoCallRecordModel> {
		val saved = MmkvStore.getString(MmkvStore.withUserId(SP_VIDEO_CALL_RECORD))
		if (saved.isEmpty()) {
			return arrayListOf()
		}
		val type = RecordListType().type
		return JsonHelper.fromJson<ArrayList<FuYaVideoCallRecordModel>>(saved, type) ?: arrayListOf()
	}

	private fun removeExisting(bean: FuYaVideoCallRecordModel): ArrayList<FuYaVideoCallRecordModel> {
		val list = loadRecords()
		// Walks backwards so removeAt does not shift indices still to be visited; every record
		// with that channelId is removed.
		for (i in list.size - 1 downTo 0) {
			if (list[i].channelId == bean.channelId) {
				list.removeAt(i)
			}
		}
		return list
	}

	/**
	 * 保存视频通话记录
	 */
	fun saveRecord(bean: FuYaVideoCallRecordModel) {
		val list = removeExisting(bean)
		list.add(bean)
		MmkvStore.putString(MmkvStore.withUserId(SP_VIDEO_CALL_RECORD), JsonHelper.toJson(list))
	}

	/**
	 * 清空所有的视频通话记录
	 */
	fun clearRecords() {
		MmkvStore.putString(MmkvStore.withUserId(SP_VIDEO_CALL_RECORD), "")
	}

	fun createRecord(channelId: String, duration: Long): FuYaVideoCallRecordModel {
		// channelId must be numeric, because toInt throws NumberFormatException otherwise.
		return FuYaVideoCallRecordModel(channelId.toInt(), System.currentTimeMillis(), duration)
	}
}
