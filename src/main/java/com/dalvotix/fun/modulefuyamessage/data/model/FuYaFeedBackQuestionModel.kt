/*
 * A feedback question that can travel in an Intent or Bundle as a Parcelable. writeToParcel writes
 * qid, type and content in that order, and the Parcel constructor reads them back in the same
 * order, so both must change together.
 */
package com.dalvotix.`fun`.modulefuyamessage.data.model

import android.os.Parcel
import android.os.Parcelable

data class FuYaFeedBackQuestionModel(
    var qid: Int,
    var type: Int,
    var content: String?
): Parcelable{
    /**
     * A null content round-trips as null through writeString and readString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(qid)
        parcel.writeInt(type)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FuYaFeedBackQuestionModel> {
        override fun createFromParcel(parcel: Parcel): FuYaFeedBackQuestionModel {
            return FuYaFeedBackQuestionModel(parcel)
        }

        override fun newArray(size: Int): Array<FuYaFeedBackQuestionModel?> {
            return arrayOfNulls(size)
        }
    }

}
