/*
 * Turns a content Uri into plain text. The MIME type the resolver reports chooses between PDFBox
 * and a plain reader, and every failure collapses to an empty string.
 */
package app.core

import android.content.Context
import android.net.Uri
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileTextExtractor {
    /**
     * The text of a picked document: a PDF's text layer, or else the file read as UTF-8 text.
     * Runs on the IO dispatcher and gives "" for anything it cannot read.
     */
    suspend fun extractText(context: Context, uri: Uri): String = withContext(Dispatchers.IO) {
        try {
            val resolver = context.contentResolver
            if (resolver.getType(uri) == "application/pdf") {
                // PDFBox's Android port needs its resources loaded before PDDocument.load; this is
                // done here, and only on the PDF path.
                PDFBoxResourceLoader.init(context)
                // A null stream from the resolver throws at !! and is caught below, giving "".
                resolver.openInputStream(uri)!!.use { input ->
                    PDDocument.load(input).use { PDFTextStripper().getText(it) }
                }
            } else {
                resolver.openInputStream(uri)!!.bufferedReader().use { it.readText() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
