package app.chat

import androidx.lifecycle.ViewModel

class DraftViewModel : ViewModel() {
    var text: String = ""
    /**
     * Starts empty, and only this class can replace the list.
     */
    var items: List<Any> = ArrayList()
        private set
    var isEditing: Boolean = false
}
