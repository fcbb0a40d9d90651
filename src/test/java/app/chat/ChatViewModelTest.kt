/*
 * Robolectric tests that call ChatViewModel.requestCompletion against a chat server and check the
 * final UiState. The helper complete sends one user message, then polls state every 20 ms until it
 * leaves Loading or 30 seconds pass. It returns whatever state is current, which may still be
 * Loading on timeout. The tests cover a successful reply that deducts coins, a cancelled request
 * followed by a new one, parsing a fractional cost from the usage block, and an Error carrying the
 * HTTP reason phrase for a bad key.
 */
package app.chat

import android.os.Looper
import com.google.gson.Gson
import com.lorsaria.aiessaywriter.datalayers.model.AiBodyMessage
import com.lorsaria.aiessaywriter.datalayers.model.ApiResponse
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Needs the stand-in (stubs/server) running at chat.base.url with the key chat.api.key (see pom.xml). */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    private fun complete(key: String, prompt: String, viewModel: ChatViewModel = ChatViewModel()): ChatViewModel.UiState {
        viewModel.requestCompletion("Bearer $key", ChatRequestModel("openai/gpt-oss-20b", listOf(AiBodyMessage("user", prompt))), true)
        // The reply is posted to the main looper from OkHttp's thread.
        val deadline = System.currentTimeMillis() + 30_000
        while (viewModel.state.value is ChatViewModel.UiState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            // Without idling the main looper, Robolectric would not run the posted result, and
            // state would stay Loading until the deadline.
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
    fun aCancelledRequestLetsTheNextOneRun() {
        val viewModel = ChatViewModel()
        val request = ChatRequestModel("openai/gpt-oss-20b", listOf(AiBodyMessage("user", "Write an essay on <<<rivers>>>")))
        viewModel.requestCompletion("Bearer x", request, true)
        viewModel.cancelRequest()
        val state = complete(System.getProperty("chat.api.key")!!, "Summarize the text between <<< and >>>.\n<<<Rain fell. Roads closed.>>>", viewModel)
        assertEquals("Rain fell.", (state as ChatViewModel.UiState.Success).data.choices[0].message.content)
    }

    @Test
    fun fractionalCostsInTheUsageBlockAreRead() {
        val body = """{"choices":[],"usage":{"prompt_tokens":9,"completion_tokens":3,"total_tokens":12,"cost":0.00021,""" +
            """"cost_details":{"upstream_inference_prompt_cost":0.00009,"upstream_inference_completions_cost":0.00012}}}"""
        // Java's floating-point toString uses scientific form for magnitudes below 10^-3, so
        // 0.00021 prints as 2.1E-4.
        assertEquals("2.1E-4", Gson().fromJson(body, ApiResponse::class.java).usage!!.cost.toString())
    }

    @Test
    fun wrongKeyEndsInErrorWithTheReasonPhrase() {
        assertEquals(ChatViewModel.UiState.Error("Unauthorized"), complete("wrong-key", "Write an essay on <<<rivers>>>"))
    }
}
