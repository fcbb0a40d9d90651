package res

import com.lorsaria.aiessaywriter.R

object StringRes {
    const val coinPurchaseTitle = R.string.buy_coins
}
