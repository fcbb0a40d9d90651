package res

import com.lorsaria.aiessaywriter.R

/** Strings of the rewrite, grammar result, history, license and summarize screens. */
object StringIds {
    const val rewriteTitle = R.string.article_rewrite
    const val emptyInputMessage = R.string.please_enter_text
    const val emptyResultMessage = R.string.msg_empty_result
    const val fileReadErrorMessage = R.string.unable_to_read_text_file
    const val adsErrorMessage = R.string.currently_server_not_responding
    const val grammar_result_title = R.string.grammar_result_title
    const val text_copied = R.string.copy_clipboard
    const val history = R.string.history
    const val noHistory = R.string.no_history
    const val copied = R.string.copy_clipboard
    const val delete = R.string.delete
    const val deleteMessage = R.string.delete_message
    const val cancel = R.string.cancel
    const val licenses = R.string.licenses
    const val toolbarTitle = R.string.summarize_text
    const val emptyInputError = R.string.please_enter_text
    const val tooShortError = R.string.text_too_short
    const val noContentError = R.string.msg_empty_result
    const val fileReadError = R.string.unable_to_read_text_file
    const val keyCheckError = R.string.currently_server_not_responding
}
