/*
 * Shows the essay held in InputSession (prompt, word and character counts, response) and lets the
 * user copy, share, report or save it as a PDF or plain-text file. Saving runs from the download
 * dialog's name and type, through a CreateDocument launcher where the user picks a destination,
 * into savePdf or saveText, which write through the content resolver and end with a toast. The
 * view setup and each launcher result call setNeedsRefresh(false) first. All content is read from
 * InputSession when each action runs. The launchers are registered as fields so they exist before
 * the activity starts, as the Activity Result API requires.
 */
package com.lorsaria.aiessaywriter.activities

import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.lorsaria.aiessaywriter.R
import ads.AppUtils
import ads.AdManager
import ads.DialogUtils
import com.lorsaria.aiessaywriter.app.core.InputSession
import com.lorsaria.aiessaywriter.databinding.ActivityPreviewBinding
import com.lorsaria.aiessaywriter.interfaces.AdsCallback

class PreviewActivity : BillingActivity<ActivityPreviewBinding>(ActivityPreviewBinding::inflate), AdsCallback {

    /**
     * The share result is not inspected; its only effect is to clear the refresh flag in
     * onShareResult.
     */
    private val shareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onShareResult(result)
    }

    /**
     * The MIME type sets the created document's type, and the launch input is the suggested file
     * name, such as "Essay.pdf" from saveWithName; the callback gets a null uri if the user
     * cancels.
     */
    private val pdfSaveLauncher =
        registerForActivityResult(
            ActivityResultContracts.CreateDocument("application/pdf")
        ) { uri -> onPdfPicked(uri) }

    private val textSaveLauncher =
        registerForActivityResult(
            ActivityResultContracts.CreateDocument("text/plain")
        ) { uri -> onTextPicked(uri) }

    /**
     * When uri is null, nothing is written, but the refresh flag is still cleared.
     */
    private fun onPdfPicked(uri: Uri?) {
        setNeedsRefresh(false)
        uri?.let { savePdf(it) }
    }

    private fun onTextPicked(uri: Uri?) {
        setNeedsRefresh(false)
        uri?.let { saveText(it) }
    }

    /**
     * The four %s slots are filled in order with prompt, words, chars and response, and trimIndent
     * strips the shared indentation. For example, input "Climate" with 250 words gives "Climate",
     * a blank line, then "Words: 250".
     */
    private fun buildTextContent(): String =
        """
        %s

        Words: %s
        Characters: %s

        ----------------------------

        %s
    """.trimIndent().format(InputSession.input, InputSession.words, InputSession.chars, InputSession.response)

    private fun onShareResult(result: ActivityResult) {
        setNeedsRefresh(false)
    }

    private fun bindEssayInfo() {
        // Selecting the title view is what a TextView needs to run a marquee, if its layout uses
        // one.
        binding.titleView.isSelected = true
        binding.titleView.text = InputSession.input
        // The subtitle comes from the string resource R.string.back, with words and chars as its
        // format arguments.
        binding.subtitleView.text = getString(
            R.string.back,
            InputSession.words,
            InputSession.chars
        )
        binding.actionView.text = InputSession.response
    }

    /**
     * Lays out the essay on A4-sized pages of 595 by 842 points using one shared Paint and a
     * moving y cursor. Any exception from drawing or writing ends in the error toast.
     */
    private fun savePdf(uri: Uri) {
        try {
            val pdfDocument = PdfDocument()

            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 14f }

            val pageWidth = 595
            val pageHeight = 842
            val margin = 40
            val topMargin = 50
            // 595 - 2 * 40 leaves 515 points for each line.
            val usableWidth = pageWidth - margin * 2
            // 14 * 1.4 = 19.6, truncated to 19 points per line. The 18-point title also uses this
            // spacing.
            val lineHeight = (paint.textSize * 1.4f).toInt()

            var pageNumber = 1

            var pageInfo = PdfDocument.PageInfo.Builder(
                pageWidth,
                pageHeight,
                pageNumber
            ).create()
            var page = pdfDocument.startPage(pageInfo)
            var canvas = page.canvas

            // y is the baseline of the next line. It is shared by the nested functions and the
            // spacing steps below.
            var y = topMargin

            // Word-wraps the text to the usable width and starts a new page when the bottom margin is reached
            fun writeWrappedText(text: String, isTitle: Boolean) {

                // The size is restored at the end, so lines after the title draw at 14.
                val originalSize = paint.textSize
                if (isTitle) paint.textSize = 18f

                // Splitting on single spaces keeps empty strings where spaces repeat. A word wider
                // than 515 points is drawn whole on its own line.
                val words = text.split(" ")
                var line = ""

                fun flushLine() {
                    // The bottom limit is 842 - 40 = 802. If this line's step would pass it, the
                    // page is finished, the next one is started and y returns to 50.
                    if (y + lineHeight > pageHeight - margin) {

                        pdfDocument.finishPage(page)

                        pageNumber++
                        pageInfo = PdfDocument.PageInfo.Builder(
                            pageWidth,
                            pageHeight,
                            pageNumber
                        ).create()
                        // page and canvas are reassigned so later draws go to the new page. The
                        // caller finishes whichever page is current at the end.
                        page = pdfDocument.startPage(pageInfo)
                        canvas = page.canvas

                        y = topMargin
                    }

                    canvas.drawText(line, margin.toFloat(), y.toFloat(), paint)
                    y += lineHeight
                }

                for (word in words) {
                    // Greedy wrap: the line plus the next word is measured. If it exceeds 515, the
                    // current line is drawn and the word starts a new one.
                    val test = if (line.isEmpty()) word else "$line $word"
                    if (paint.measureText(test) > usableWidth) {
                        flushLine()
                        line = word
                    } else {
                        line = test
                    }
                }

                // Draws the last partial line. Empty text draws nothing and leaves y unchanged.
                if (line.isNotEmpty()) flushLine()

                paint.textSize = originalSize
            }

            writeWrappedText(InputSession.input, true)

            // Leaves a blank gap of one line height after the title, and again after the counts.
            y += lineHeight

            writeWrappedText("Words: ${InputSession.words}", false)
            writeWrappedText("Characters: ${InputSession.chars}", false)

            y += lineHeight

            // Each response line is wrapped on its own, so paragraph breaks are kept, with an
            // extra 19 / 2 = 9 points after each.
            InputSession.response.lines().forEach {
                writeWrappedText(it, false)
                y += lineHeight / 2
            }

            // The last page is still open here and must be finished before writeTo.
            pdfDocument.finishPage(page)

            // The finally block closes the document even if writing throws, and the exception then
            // reaches the outer catch.
            try {
                contentResolver.openOutputStream(uri)?.use {
                    pdfDocument.writeTo(it)
                }
            } finally {
                pdfDocument.close()
            }

            showToast(
                getString(R.string.save_pdf_success),
                true
            )

        } catch (e: Exception) {
            showToast(
                getString(R.string.save_pdf_error),
                true
            )
            e.printStackTrace()
        }
    }


    private fun saveText(uri: Uri) {
        try {
            // The text is written as UTF-8 bytes, and use closes the stream.
            val textContent = buildTextContent()

            contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(textContent.toByteArray(Charsets.UTF_8))
            }

            showToast(
                getString(R.string.save_text_success),
                true
            )

        } catch (e: Exception) {
            showToast(
                getString(R.string.save_text_error),
                true
            )
            e.printStackTrace()
        }
    }

    private fun setupToolbar() {
        binding.footer.subtitleText.setText("")
        binding.footer.secondLayout.visibility = View.VISIBLE
        binding.footer.firstLayout.visibility = View.VISIBLE
    }

    private fun bindClickListeners() {
        binding.footer.firstImage.setOnClickListener { onBackClick() }
        // firstLayout opens the save dialog, while firstImage acts as back.
        binding.footer.firstLayout.setOnClickListener { onSaveClick() }
        binding.iconView.setOnClickListener { onCopyClick() }
        binding.badgeView.setOnClickListener { onShareClick() }
        // priceView is nullable in the binding, so the listener is set only when the inflated
        // layout contains that view.
        binding.priceView?.setOnClickListener { onReportIssueClick() }
    }

    private fun onBackClick() {
        onBackPressedDispatcher.onBackPressed()
    }

    private fun onSaveClick() {
        DialogUtils.showDownloadDialog(
            context = this,
            onSaveClick = { name, type ->
                saveWithName(name, type)
            }
        )
    }

    private fun saveWithName(name: String, type: String) {
        // The type is compared with the R.string.pdf text, and any other value saves as text. For
        // example, name "Essay" with the pdf type launches "Essay.pdf".
        if (type == getString(R.string.pdf))
            pdfSaveLauncher.launch("$name.pdf")
        else
            textSaveLauncher.launch("$name.txt")
    }

    private fun onCopyClick() {
        AppUtils.copyToClipboard(
            this,
            InputSession.input,
            InputSession.words,
            InputSession.chars,
            InputSession.response
        )
        showToast(
            getString(R.string.copy_clipboard),
            true
        )
    }

    private fun onShareClick() {
        // Sharing goes through shareLauncher so that onShareResult runs when the share flow
        // returns.
        AppUtils.shareTextViaLauncher(
            activity = this,
            launcher = shareLauncher,
            input = InputSession.input,
            words = InputSession.words,
            chars = InputSession.chars,
            resultText = InputSession.response,
        )
    }

    private fun onReportIssueClick() {

        DialogUtils.showInputDialog(
            context = this,
            onSubmitClick = { issue ->
                onIssueReported(issue)
            }
        )
    }

    private fun onIssueReported(issue: String) {

        showToast(
            getString(R.string.sent_toast),
            true
        )
    }

    /**
     * Gives BillingActivity this activity as its AdsCallback.
     */
    override fun getOnComplete(): AdsCallback = this

    override fun onComplete() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        setNeedsRefresh(false)
        setupInsets(binding.footer.toolbar, binding.bodyLayout)
        AdManager.loadBanner(this, binding.header.bannerContainer)
        // Preloads the interstitial that shouldFinishOnBack may show.
        AdManager.loadInterstitialAd(this)
        setupToolbar()
        bindEssayInfo()
        bindClickListeners()

    }

    override fun shouldFinishOnBack(): Boolean {
        // The extra defaults to true, so the interstitial is tried unless the starter passed
        // false. Back finishes in both cases.
        val showInterstitial =
            intent.getBooleanExtra("SHOW_ADS", true)
        if (showInterstitial) {
            AdManager.showInterstitialAd(this)
        }
        return true
    }
}
