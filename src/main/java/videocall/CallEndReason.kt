/*
 * Lists the ways a video call can end, each with a Chinese description and an integer type code.
 */
package videocall

enum class CallEndReason(val description: String, val typeCode:
Int) {
    DEFAULT("正常挂断", 0), OFFLINE("对方离线", 1), REFUSE_CALL("对方挂断", 3),
    JOIN_RENEW_ERR_CODE("续key失败", 4), CREATE_CALL_ERROR("创建通话记录失败", 5),
    NO_ENOUTH_MONEY("余额不足自动挂断", 6), FORBID_CUT_DOWN("被封禁", 7),
    TIME_OUT("连接超时", 8),
    MY_OFFLINE("用户本身声网掉线", 12), NO_DIAMONDS_REFUSE("余额不足自动拒绝", 9),
    REFUSE("正常拒绝",
        11), REFUSE_TIME_OUT("超时拒绝", 13),
    AI_CHAT_TIME_OUT("视频通话界面等待超时", 14);
    /**
     * Builds a fresh array of all thirteen constants in declaration order, not sorted by typeCode;
     * for example, MY_OFFLINE (12) comes before NO_DIAMONDS_REFUSE (9).
     */
    companion object { @JvmStatic fun allReasons(): Array<CallEndReason> { return arrayOf(DEFAULT, OFFLINE, REFUSE_CALL, JOIN_RENEW_ERR_CODE, CREATE_CALL_ERROR, NO_ENOUTH_MONEY, FORBID_CUT_DOWN, TIME_OUT, MY_OFFLINE, NO_DIAMONDS_REFUSE, REFUSE, REFUSE_TIME_OUT, AI_CHAT_TIME_OUT) } } }
