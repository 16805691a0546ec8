package app.chat.message

import android.view.View

/**
 * Holder of a row the user sent (call status, gift): the shared lookups of MediaMessageHolder,
 * with the sending state and the own avatar.
 */
open class SendMessageHolder(item: View) : MediaMessageHolder(item)
