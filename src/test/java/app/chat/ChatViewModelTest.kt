package app.chat

import android.os.Looper
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Needs the stand-in (stubs/server) running at chat.base.url with the key chat.api.key (see pom.xml). */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private fun complete(key: String, prompt: String): ChatViewModel.UiState {
        val viewModel = ChatViewModel()
        viewModel.requestCompletion("Bearer $key", ChatRequestModel("openai/gpt-oss-20b", listOf(AiBodyMessage("user", prompt))), true)
        // The reply is posted to the main looper from OkHttp's thread.
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.state.value is ChatViewModel.UiState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel.state.value!!
    }

    @Test
    fun successCarriesTheReplyComputedFromThePrompt() {
        val state = complete(System.getProperty("chat.api.key")!!,
            "Summarize the text between <<< and >>>.\n<<<Rain fell all night. The river rose. Roads closed.>>>")
        val success = state as ChatViewModel.UiState.Success
        assertEquals("Rain fell all night.", success.data.choices[0].message.content)
        assertEquals(true, success.deductCoins)
    }

    @Test
    fun wrongKeyEndsInErrorWithTheReasonPhrase() {
        assertEquals(ChatViewModel.UiState.Error("Unauthorized"), complete("wrong-key", "Write an essay on <<<rivers>>>"))
    }
}
