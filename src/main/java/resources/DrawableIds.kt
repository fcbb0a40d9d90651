package resources

import com.lorsaria.aiessaywriter.R

object DrawableIds {
    const val backIcon = R.drawable.ic_back
    const val purchaseImage = R.drawable.present
    const val rateImage = R.drawable.rate
    const val upgradeImage = R.drawable.ic_upgrade
}
