/*
 * Reads, writes and deletes a single text file in the app's private data directory, under the name
 * AppConstants supplies. Reads and writes print any IOException and carry on, so a missing or
 * unreadable file reads as an empty string.
 */
package ads

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.IOException
import java.io.Writer

fun Context.deleteDataFile() {
    val file = File(applicationInfo.dataDir + "/" + AppConstants.dataFileName())
    if (file.exists()) {
        file.delete()
    }
}

/**
 * Sizes the buffer from available() and fills it with one read. The bytes are decoded with the
 * platform default charset, which is UTF-8 on Android.
 */
fun Context.readDataFile(): String {
    var responseData = ""
    try {
        val file = File(applicationInfo.dataDir + "/" + AppConstants.dataFileName())
        val fileInputStream = FileInputStream(file)
        val size = fileInputStream.available()
        val buffer = ByteArray(size)
        fileInputStream.read(buffer)
        fileInputStream.close()
        responseData = String(buffer)
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return responseData
}

fun Context.writeDataFile(json : String) {
    try {
        // FileWriter replaces any existing contents, and use closes the writer even when write
        // throws.
        val fileWriter: Writer = FileWriter(applicationInfo.dataDir + "/" + AppConstants.dataFileName())
        fileWriter.use {
            it.write(json)
            it.flush()
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/** Object form of the functions above. */
object FileStorage {
    fun readDataFile(context: Context) = context.readDataFile()
    fun writeDataFile(context: Context, json: String) = context.writeDataFile(json)
    fun deleteDataFile(context: Context) = context.deleteDataFile()
}
