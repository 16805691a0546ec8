// Stand-in for RongCloud's IM library (io.rong.imlib.IRongCallback): not the real SDK.
package io.rong.imlib

import io.rong.imlib.model.Message

interface IRongCallback {
    /** Stored (onAttached), then delivered by the server (onSuccess) or not (onError). */
    interface ISendMessageCallback {
        fun onAttached(message: Message)
        fun onSuccess(message: Message)
        fun onError(message: Message, errorCode: RongIMClient.ErrorCode)
    }
}
