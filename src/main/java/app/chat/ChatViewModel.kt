/*
 * Runs one chat-completion request at a time against the Groq service and reports its progress
 * through a LiveData state that goes from Idle to Loading and then to Success or Error.
 * requestCompletion sets Loading on the caller's thread, and the Retrofit callbacks post the
 * outcome. cancelRequest cancels the stored call and resets the state to Idle, and onCleared
 * cancels the call when the ViewModel is destroyed.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorsaria.aiessaywriter.datalayers.model.ApiResponse
import com.lorsaria.aiessaywriter.datalayers.model.ChatRequestModel
import com.lorsaria.aiessaywriter.datalayers.retrofit.GroqApi
import com.lorsaria.aiessaywriter.datalayers.retrofit.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChatViewModel : ViewModel() {
    sealed class UiState {
        object Idle : UiState()
        object Loading : UiState()
        /**
         * deductCoins is passed through unchanged from requestCompletion, so the observer learns
         * whether this result should cost coins.
         */
        data class Success(val data: ApiResponse, val deductCoins: Boolean) : UiState()
        data class Error(val message: String) : UiState()
    }

    private val mutableState = MutableLiveData<UiState>(UiState.Idle)
    val state: LiveData<UiState> = mutableState
    /**
     * Holds the most recently enqueued call so that it can be cancelled, and each new request
     * replaces it.
     */
    private var activeCall: Call<ApiResponse>? = null
    var rewardEarned = false
    var isLoadingDialogShown = false

    fun requestCompletion(authToken: String, request: ChatRequestModel, deductCoins: Boolean) {
        // Only one request may be in flight at a time.
        if (mutableState.value is UiState.Loading) return

        // This uses value rather than postValue, so the Loading check above sees the change at
        // once. LiveData requires that this call be made on the main thread.
        mutableState.value = UiState.Loading

        val service = RetrofitProvider.createGroqService(GroqApi::class.java)

        activeCall = service.getChatCompletions(authToken, request)
        activeCall?.enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    mutableState.postValue(UiState.Success(response.body()!!, deductCoins))
                } else {
                    val fallback = "Something went wrong. Please try again."
                    // This branch also covers a successful status with a null body. The fixed text
                    // is used when the HTTP reason phrase is empty.
                    val errorMessage = response.message().ifEmpty { fallback }
                    mutableState.postValue(UiState.Error(errorMessage))
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                // A cancelled call is not reported as an error.
                if (call.isCanceled) return
                mutableState.postValue(UiState.Error("Something went wrong. Please try again."))
            }
        })

    }

    fun cancelRequest() {
        activeCall?.cancel()
        // The cancelled call posts nothing, so Loading ends here and a new request may start.
        mutableState.value = UiState.Idle
    }

    override fun onCleared() {
        super.onCleared()
        // After the cancel, onFailure sees isCanceled as true and returns without posting a state.
        activeCall?.cancel()
    }

}
