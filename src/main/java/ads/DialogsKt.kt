/*
 * Builds the app's dialogs and a dropdown popup as extension functions on Context or Activity.
 * Each dialog follows the same steps: inflate a view binding, give the window a transparent
 * background and a width from getDialogWidthByScreenOrientation, wire buttons that dismiss it,
 * then show it. Callers supply the click callbacks. The top-level functions and DialogUtils only
 * forward to the extensions so that a context can be passed as an argument. Most Context
 * extensions cast the receiver to Activity before showing, so they need an Activity receiver.
 */
package ads

import app.R
import app.binding.DialogConfirmBinding
import app.binding.DialogDownloadBinding
import app.binding.DialogInfoBinding
import app.binding.DialogInputBinding
import app.binding.DialogSimpleBinding
import app.binding.DialogTabsBinding
import app.binding.RecyclerBinding
import app.ui.adapter.StringListAdapter
import com.common.module.utils.getDialogWidthByScreenOrientation
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Shows the options in a PopupWindow as wide as the anchor, placed below the anchor or, if it
 * won't fit there, above it. The height of viewToMeasureHeight counts as taken from the space
 * below, and null counts as 0.
 */
fun Activity.showOptionsPopup(
    anchorView: View,
    options: ArrayList<String>,
    viewToMeasureHeight: View?,
    onItemSelected: (String) -> Unit
) {
    val popupWindow = PopupWindow(this)
    val binding = RecyclerBinding.inflate(LayoutInflater.from(this))
    binding.recyclerView.layoutManager = LinearLayoutManager(this)

    // Picking an option runs onItemSelected before dismissing, so the popup closes after every
    // pick.
    val adapter = StringListAdapter(options) { selectedOption ->
        onItemSelected(selectedOption)
        popupWindow.dismiss()
    }
    binding.recyclerView.adapter = adapter
    popupWindow.contentView = binding.root
    popupWindow.width = anchorView.width
    popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
    // A focusable popup that is outside-touchable closes on a tap outside it. Without the
    // background drawable set below, those taps are not handled the same way on all platform
    // versions.
    popupWindow.isFocusable = true
    popupWindow.isOutsideTouchable = true
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


    // The popup height is WRAP_CONTENT, so its real height is not known until it is shown.
    // Measuring with UNSPECIFIED in both directions gives the list's full natural height, which
    // can be larger than the screen.
    binding.root.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val popupHeight = binding.root.measuredHeight

    val location = IntArray(2)
    anchorView.getLocationOnScreen(location)
    // location[1] is the anchor's top edge in screen pixels.
    val anchorY = location[1]
    val anchorHeight = anchorView.height

    val screenHeight = resources.displayMetrics.heightPixels
    // Example: with screen 2000, anchorY 1500, anchor height 100 and an extra view of 150,
    // spaceBelow is 2000 - 1600 - 150 = 250.
    val spaceBelow = screenHeight - (anchorY + anchorHeight) - (viewToMeasureHeight?.height ?: 0)
    // A raw pixel gap, so it is not scaled by screen density.
    val margin = 15

    // Open above the anchor when the popup does not fit below it
    if (popupHeight + margin > spaceBelow) {
        // The y offset counts from the anchor's bottom. With anchor height 100 and popup height
        // 300, yoff is -415, so the popup's bottom sits 15 px above the anchor's top. 300 + 15 >
        // 250 in the example above picks this branch.
        popupWindow.showAsDropDown(anchorView, 0, (-anchorHeight - popupHeight - margin))
    } else {
        // The popup's top sits 15 px below the anchor's bottom.
        popupWindow.showAsDropDown(anchorView, 0, (0 + margin))
    }
}

/**
 * Three buttons: show ad, use coins and close. The first two dismiss the dialog before running
 * their callback, and close only dismisses.
 */
fun Context.showAdOrCoinsDialog(
    onShowAdClick: () -> Unit,
    onUseCoinsClick: () -> Unit
) {
    val dialog = Dialog(this)
    val binding = DialogTabsBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window

    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        // Copying the current attributes keeps everything except the width and height being set
        // here.
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        // Replaces the MATCH_PARENT width set above. Integer division: 1000 gives 900, and 1005
        // gives 1005 - 100 = 905.
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }


    binding.showAdButton.setOnClickListener {
        dialog.dismiss()
        onShowAdClick()
    }
    binding.useCoinsButton.setOnClickListener {
        dialog.dismiss()
        onUseCoinsClick()
    }
    binding.closeButton.setOnClickListener {
        dialog.dismiss()
    }
    // The cast throws ClassCastException if the receiver is not an Activity.
    dialog.hideSystemBarsForDialog(this as Activity)
    dialog.show()
}


/**
 * Asks for a file name and one of two tabs whose labels come from string resources. selectedTab is
 * a local variable that the click closures capture and change.
 */
fun Activity.showDownloadDialog(
    onDownloadClick: (fileName: String, tab: String) -> Unit
) {
    val dialog = Dialog(this)
    val binding = DialogDownloadBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window

    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }

    val FIRST = getString(R.string.first_option)
    val SECOND = getString(R.string.second_option)
    dialog.setCancelable(true)
    var selectedTab = FIRST

    // Keeps selectedTab, each tab's selected state and its text color in step. The selected tab
    // gets white text and the other black.
    fun updateTabSelection(tab: String) {
        selectedTab = tab
        binding.firstTab.isSelected = tab == FIRST
        binding.secondTab.isSelected = tab == SECOND
        binding.firstTab.setTextColor(if (binding.firstTab.isSelected) Color.WHITE else Color.BLACK)
        binding.secondTab.setTextColor(if (binding.secondTab.isSelected) Color.WHITE else Color.BLACK)
    }

    // Starts on the first tab so that a selection always exists.
    updateTabSelection(FIRST)

    binding.firstTab.setOnClickListener {
        updateTabSelection(FIRST)
    }

    binding.secondTab.setOnClickListener {
        updateTabSelection(SECOND)
    }

    binding.confirmButton.setOnClickListener {
        // Input is trimmed, so a name of only spaces counts as empty. It shows the error and
        // leaves the dialog open.
        val fileName = binding.fileNameInput.text.toString().trim()
        if (fileName.isEmpty()) {
            binding.fileNameInput.error = "Enter file name"
        } else {
            dialog.dismiss()
            // The callback receives the selected tab's resource label string, not an index.
            val fileType = if(selectedTab == FIRST){FIRST} else {SECOND}
            onDownloadClick(fileName, fileType)
        }
    }

    dialog.hideSystemBarsForDialog(this)
    dialog.show()

    // Focus the file name field and show the keyboard after a short delay
    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
        // This runs 200 ms after show on the main looper, whether or not the dialog has been
        // dismissed by then.
        binding.fileNameInput.requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.fileNameInput, InputMethodManager.SHOW_IMPLICIT)
    }, 200)
}

/**
 * Generic yes/no dialog with an icon, title, description and caller-chosen button texts. Back also
 * closes it (setCancelable(true)) without calling either listener.
 */
fun Context.showConfirmDialog(
    iconRes: Int,
    title: String,
    desc: String,
    noBtnText: String,
    yesBtnText: String,
    noBtnClick : View.OnClickListener? = null,
    onClick: View.OnClickListener
) {
    val dialog = Dialog(this)
    val binding = DialogConfirmBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window

    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }

    dialog.setCancelable(true)
    binding.icon.setImageResource(iconRes)
    binding.title.text = title
    binding.desc.text = desc
    binding.noButton.text = noBtnText
    binding.yesButton.text = yesBtnText

    // Each button passes the clicked view to its listener before dismissing. A null noBtnClick
    // makes the no button only dismiss.
    binding.noButton.setOnClickListener { view ->
        noBtnClick?.onClick(view)
        dialog.dismiss()
    }

    binding.yesButton.setOnClickListener { view ->
        onClick.onClick(view)
        dialog.dismiss()
    }
    // Same Activity cast as the other dialogs.
    dialog.hideSystemBarsForDialog(this as Activity)
    dialog.show()
}

/**
 * An info dialog that back cannot close; only the OK button dismisses it.
 */
fun Context.showInfoDialog() {
    val dialog = Dialog(this)
    val binding = DialogInfoBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window

    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }

    dialog.setCancelable(false)

    binding.okButton.setOnClickListener {
        dialog.dismiss()
    }
    dialog.hideSystemBarsForDialog(this as Activity)
    dialog.show()
}

/**
 * Shows a dialog with a fixed layout and returns it at once. It ignores back and outside taps, so
 * it stays up until the caller dismisses the returned Dialog.
 */
fun Context.createEmptyDialog() : Dialog {
    val dialog = Dialog(this)
    dialog.setContentView(R.layout.empty_dialog_layout)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialog.window

    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)

    dialog.show()
    return dialog
}
/**
 * Sets AdStatusTracker.isDialogShowing before building the dialog, then shows a non-cancelable
 * text prompt and returns it. It has no Activity cast.
 */
fun Context.showInputDialog(onClick: (String) -> Unit) : Dialog {
    AdStatusTracker.isDialogShowing = true
    val dialog = Dialog(this)
    val binding = DialogInputBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(false)
    val window: Window? = dialog.window
    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }
    // The dialog is shown before its buttons get listeners. Both happen in this same call.
    dialog.show()
    binding.confirmButton.setOnClickListener {
        // The text is passed as typed: untrimmed, and possibly empty.
        onClick(binding.inputField.text.toString())
        dialog.dismiss()
    }
    binding.cancelButton.setOnClickListener {
        dialog.dismiss()
    }
    return dialog
}


/**
 * A plain dialog whose OK button dismisses it. It keeps Dialog's default cancelable setting.
 */
fun Context.showSimpleDialog() {
    val dialog = Dialog(this)
    val binding = DialogSimpleBinding.inflate(LayoutInflater.from(this))
    dialog.setContentView(binding.root)
    val window = dialog.window

    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT

        // Use 90% of the orientation-dependent dialog width
        val dialogWidth = getDialogWidthByScreenOrientation()
        layoutParams.width = dialogWidth - dialogWidth / 10

        window.attributes = layoutParams
    }

    binding.okButton.setOnClickListener {
        dialog.dismiss()
    }
    dialog.hideSystemBarsForDialog(this as Activity)
    dialog.show()
}

// The same dialogs called with the context as first argument.
@JvmName("showSimpleDialogOf") fun showSimpleDialog(context: Context) = context.showSimpleDialog()
@JvmName("showInfoDialogOf") fun showInfoDialog(context: Context) = context.showInfoDialog()
@JvmName("createEmptyDialogOf") fun createEmptyDialog(context: Context) = context.createEmptyDialog()
/**
 * Argument order matches the extension, with the Activity moved to the front.
 */
@JvmName("showOptionsPopupOf") fun showOptionsPopup(activity: Activity, anchorView: View, options: ArrayList<String>, viewToMeasureHeight: View?, onItemSelected: (String) -> Unit) =
    activity.showOptionsPopup(anchorView, options, viewToMeasureHeight, onItemSelected)

/**
 * The confirm dialog with its texts in yes-then-no order; each button closes it after its
 * callback.
 */
fun showCustomDialog(
    context: Context,
    imageRes: Int,
    title: String,
    message: String,
    positiveText: String,
    negativeText: String,
    onOkClicked: () -> Unit = {},
    onCancelClicked: () -> Unit = {}
) = context.showConfirmDialog(imageRes, title, message, negativeText, positiveText, { onCancelClicked() }) { onOkClicked() }

/** Object form of the dialogs above, as the history and preview screens call them. */
object DialogUtils {
    /**
     * Forwards every argument unchanged. noBtnClick may be null.
     */
    fun showConfirmDialog(context: Context, iconRes: Int, title: String, desc: String, noBtnText: String, yesBtnText: String, noBtnClick: View.OnClickListener?, onClick: View.OnClickListener) =
        context.showConfirmDialog(iconRes, title, desc, noBtnText, yesBtnText, noBtnClick, onClick)
    /**
     * Needs an Activity because showDownloadDialog is defined only on Activity.
     */
    fun showDownloadDialog(context: Activity, onSaveClick: (fileName: String, tab: String) -> Unit) = context.showDownloadDialog(onSaveClick)
    /**
     * Returns the shown Dialog so the caller can dismiss it.
     */
    fun showInputDialog(context: Context, onSubmitClick: (String) -> Unit) = context.showInputDialog(onSubmitClick)
}
