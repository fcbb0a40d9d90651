/*
 * Keeps the draft text, its edits and an edits-loaded flag across configuration changes.
 */
package app.chat

import androidx.lifecycle.ViewModel
import com.lorsaria.aiessaywriter.datalayers.model.AbsoluteEdit

class DraftViewModel : ViewModel() {
    var text: String = ""
    var items: MutableList<AbsoluteEdit> = ArrayList()
        private set
    var editsLoaded: Boolean = false
}
