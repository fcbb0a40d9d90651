/*
 * Gathers Android helpers written as Context, String and Dialog extensions: formatting generated
 * text for the clipboard or a share sheet, counting words and characters, checking connectivity
 * and install source, opening store pages, decrypting AES-GCM payloads, posting notifications and
 * hiding system bars in dialogs. The clipboard and share paths build the same optional header of
 * topic and counts ahead of the content. Store links are always built from this app's package
 * name. The AppUtils object at the end forwards each call to the matching top-level function, for
 * callers that use object calls.
 */
package ads

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.common.module.storage.AppPref
import com.lorsaria.aiessaywriter.activities.SplashActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.lorsaria.aiessaywriter.R
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Both header lines are optional. The topic line is skipped when the title is empty, and the
 * counts line appears only when both counts are 0 or more, so passing -1 for either suppresses it.
 * For example, title "Rivers" with 120 words and 640 characters gives "Topic : Rivers", a blank
 * line, "Words: 120 | Characters: 640", a blank line, then the content.
 */
fun Context.copyToClipboard(title : String,wordCount : Int, charCount: Int, content : String){
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val stringBuilder = StringBuilder().apply {

        if (title.isNotEmpty()){
            append("Topic : $title")
            append("\n\n")
        }

        if (wordCount > -1 && charCount > -1){
            append("Words: $wordCount | Characters: $charCount")
            append("\n\n")
        }

        append(content)
    }
    val clip = ClipData.newPlainText("Content", stringBuilder.toString())
    clipboard.setPrimaryClip(clip)
}

fun String.countWords(): Int {
    // Trimming first avoids an empty leading piece from split, and the filter handles a blank
    // string, which splits into one empty piece. For example, "  a  b\nc " gives 3, and "" gives
    // 0.
    return this.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }.size
}

fun String.countNonWhitespaceChars(): Int {
    // Removes every whitespace character and counts UTF-16 units. For example, "a b\tc" gives 3,
    // and a character stored as a surrogate pair counts 2.
    return this.replace("\\s".toRegex(), "").length
}

/**
 * NEW_TASK together with CLEAR_TASK makes the splash screen the only activity in a fresh task. The
 * boolean extra is stored under the key that AppConstants supplies.
 */
fun Context.createSplashIntent(): Intent {
    val splashIntent = Intent(this, SplashActivity::class.java)
    splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    splashIntent.putExtra(AppConstants.splashExtraKey(), true)
    return splashIntent
}

/**
 * Expects the form "iv:ciphertext", each part Base64 without line wraps. The key string is hashed
 * to the 32 bytes that AES-256 uses. The 128 sets a 128-bit authentication tag, which Java's GCM
 * expects at the end of the ciphertext. Input without a colon throws when parts[1] is read, and a
 * wrong key or altered data makes doFinal throw instead of returning text.
 */
fun decryptAesGcm(encryptedData: String, key: String): String {
    val parts = encryptedData.split(":")

    val iv = Base64.decode(parts[0], Base64.NO_WRAP)
    val cipherBytes = Base64.decode(parts[1], Base64.NO_WRAP)

    val keyBytes = sha256(key)

    val secretKey = SecretKeySpec(keyBytes, "AES")

    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    val spec = GCMParameterSpec(128, iv)

    cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

    val plainBytes = cipher.doFinal(cipherBytes)
    return String(plainBytes, Charsets.UTF_8)
}

/**
 * Reads the stored ads-removed flag, which defaults to false when it was never saved. Only when
 * the flag is true does it ask Firebase to delete this device's messaging token, and the returned
 * task is not awaited.
 */
fun deleteTokenIfAdsRemoved() {
    val isAdsRemoved =
        AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)

    if (isAdsRemoved) {
        FirebaseMessaging.getInstance().deleteToken()
    }
}

/**
 * Hashing turns a key string of any length into exactly 32 bytes.
 */
private fun sha256(key: String): ByteArray {
    val digest = java.security.MessageDigest.getInstance("SHA-256")
    return digest.digest(key.toByteArray(Charsets.UTF_8))
}

/**
 * Does nothing in portrait or when the dialog has no window. In landscape it lets the dialog draw
 * under the bars, hides the status and navigation bars, and lets a swipe show them briefly.
 */
fun Dialog.hideSystemBarsForDialog(activity: Activity) {
    val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    if (!isLandscape) return

    val window = this.window ?: return

    WindowCompat.setDecorFitsSystemWindows(window, false)

    val controller = WindowInsetsControllerCompat(window, window.decorView).apply {
        hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
        systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    // Shows the bars again on dismissal. A dialog holds only one dismiss listener, so this
    // replaces any set earlier, and one set later replaces this.
    setOnDismissListener {
        controller.show(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }
}

/**
 * Reports true only when the active network is validated, meaning the system confirmed it reaches
 * the internet. With no active network the capabilities are null, which gives false, and any
 * exception also gives false.
 */
fun Context.isNetworkAvailable(): Boolean {
    return try {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)

        capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

fun Context.rateApp() {
    // Tries the store app's market link first; if no app handles it, the code falls back to the
    // web page for the same package id.
    val uri = "market://details?id=$packageName".toUri()
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY
                or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                or Intent.FLAG_ACTIVITY_NEW_TASK
    )
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                "http://play.google.com/store/apps/details?id=$packageName".toUri()
            )
        )
    }
}

fun Context.shareApp(shareText : String) {
    val shareIntent = Intent()
    shareIntent.action = Intent.ACTION_SEND
    // The caller's text is followed by a blank line and then the store link for this package.
    shareIntent.putExtra(
        Intent.EXTRA_TEXT,
        "$shareText\n\nhttps://play.google.com/store/apps/details?id=$packageName"
    )
    shareIntent.type = "text/plain"
    // Wrapping the intent in a chooser makes the system ask which app to use each time instead of
    // using a saved default.
    startActivity(Intent.createChooser(shareIntent, "Share"))
}

fun Context.shareTextViaLauncher(launcher: ActivityResultLauncher<Intent>,topic: String, wordCount: Int,charCount: Int, content: String) {
    val link = "https://play.google.com/store/apps/details?id=$packageName"

    // Follows the same optional header rules as copyToClipboard, then adds the content, blank
    // lines and a download link. The topic is also sent as the subject, even when it is empty.
    val shareText = buildString {
        if (topic.isNotEmpty()) {
            append("Topic : $topic")
            append("\n\n")
        }

        if (wordCount > -1 && charCount > -1) {
            append("Words: $wordCount | Characters: $charCount")
            append("\n\n")
        }

        append(content).append("\n\n\n")
        append("App Download Link:\n").append(link)
    }

    val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, topic)
        putExtra(Intent.EXTRA_TEXT, shareText)
    }

    val chooser = Intent.createChooser(shareIntent, "Share via")
    // Launching through the caller's launcher lets the caller receive a result when the chooser
    // closes.
    launcher.launch(chooser)
}

fun Context.showNotification(
    channelId: String,
    notificationId: Int,
    title: String,
    message: String,
    intent: Intent
) {
    val notificationManager =
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // The notification id is the request code, so each notification keeps its own intent.
    // FLAG_IMMUTABLE is required to be stated on API 31 and up.
    val notifyPendingIntent = PendingIntent.getActivity(
        this,
        notificationId,
        intent,
        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
    )
    val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    val notificationColor = ContextCompat.getColor(this, R.color.primary)
    // Notification channels exist only from API 26. Creating one again with an existing id is
    // allowed and keeps that channel's user settings.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val notificationChannel = NotificationChannel(
            channelId,
            getString(R.string.app_name),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationChannel.description = getString(R.string.app_name)
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        notificationChannel.enableVibration(true)
        notificationChannel.setShowBadge(true)
        notificationManager.createNotificationChannel(notificationChannel)
    }
    // From API 26 the channel's importance governs sound and priority, so the sound and low
    // priority set here take effect only on older versions.
    val notificationBuilder = NotificationCompat.Builder(this, channelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(title)
        .setContentText(message)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        .setAutoCancel(true)
        .setSound(soundUri)
        .setPriority(Notification.PRIORITY_LOW)
        .setColor(notificationColor)
        .setContentIntent(notifyPendingIntent)
    // Posting under an id already shown replaces that notification.
    notificationManager.notify(notificationId, notificationBuilder.build())
}

/**
 * Gets the package that started the install, using getInstallSourceInfo from API 30 and the
 * deprecated call below that. An unknown package name yields null, and therefore false.
 */
fun Context.isInstalledFromGooglePlay(): Boolean {
    val installerPackage = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager?.getInstallSourceInfo(packageName)?.initiatingPackageName
        } else {
            @Suppress("DEPRECATION")
            packageManager?.getInstallerPackageName(packageName)
        }
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    // Matches by substring, so any installer name that contains one of these fragments counts; for
    // example, "com.xiaomi.market" passes through "xiaomi". An install with no recorded installer
    // gives false.
    return installerPackage != null && (
            installerPackage.contains("com.android.vending") ||          // Google Play Store
                    installerPackage.contains("com.google.android.feedback") ||   // Google Feedback
                    installerPackage.contains("com.sec.android.app.samsungapps") || // Samsung Galaxy Store
                    installerPackage.contains("com.realmestore.app") ||           // Realme Store
                    installerPackage.contains("com.amazon.venezia") ||            // Amazon App Store
                    installerPackage.contains("vivo") ||                          // Vivo App Store
                    installerPackage.contains("xiaomi") ||                        // Xiaomi GetApps
                    installerPackage.contains("com.heytap.market")                // OPPO App Market
            )
}

/** Object form of the functions above, as the screens, workers and services call them. */
object AppUtils {
    fun isNetworkAvailable(context: Context) = context.isNetworkAvailable()
    fun countWords(text: String) = text.countWords()
    fun countNonWhitespaceChars(text: String) = text.countNonWhitespaceChars()
    fun decryptAesGcm(encryptedData: String, key: String) = ads.decryptAesGcm(encryptedData, key)
    fun deleteTokenIfAdsRemoved() = ads.deleteTokenIfAdsRemoved()
    fun rateApp(context: Context) = context.rateApp()
    fun shareApp(context: Context, shareText: String) = context.shareApp(shareText)
    fun hideSystemBarsForDialog(dialog: Dialog, activity: Activity) = dialog.hideSystemBarsForDialog(activity)
    fun createSplashIntent(context: Context) = context.createSplashIntent()
    fun copyToClipboard(context: Context, title: String, wordCount: Int, charCount: Int, content: String) =
        context.copyToClipboard(title, wordCount, charCount, content)
    fun shareTextViaLauncher(activity: Context, launcher: ActivityResultLauncher<Intent>, input: String, words: Int, chars: Int, resultText: String) =
        activity.shareTextViaLauncher(launcher, input, words, chars, resultText)
    fun showNotification(context: Context, channelId: String, notificationId: Int, title: String, message: String, intent: Intent) =
        context.showNotification(channelId, notificationId, title, message, intent)
}
