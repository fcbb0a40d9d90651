package res

import com.lorsaria.aiessaywriter.R

object DimenRes {
    const val gridSpacing = R.dimen.grid_spacing
}
