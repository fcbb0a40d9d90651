package res

import com.lorsaria.aiessaywriter.R

/** Layouts the bindings inflate. */
object LayoutIds {
    const val actionCard = R.layout.activity_preview
    const val content = R.layout.activity_article_rewrite
    const val detailGrid = R.layout.activity_main
    const val emptyList = R.layout.activity_history
    const val form = R.layout.activity_ai_essay_writer
    const val itemSummary = R.layout.activity_demo
    const val list = R.layout.activity_coin_purchase
    const val recycler = R.layout.layout_options_popup
    const val recyclerScreen = R.layout.activity_grammar_result
    const val searchPanel = R.layout.activity_grammar_check
}
