package app.res

import com.lorsaria.aiessaywriter.R

/** Strings of the essay writer screen. */
object StringIds {
    const val screenTitle = R.string.ai_essay_writer
    const val emptyResponse = R.string.msg_empty_result
    const val emptyTopic = R.string.please_enter_text
    const val emptyCustomLength = R.string.empty_custom_length
    const val customLengthTooShort = R.string.custom_length_too_short
    const val configLoadFailed = R.string.currently_server_not_responding
}
