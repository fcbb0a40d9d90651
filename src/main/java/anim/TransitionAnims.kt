package anim

import com.lorsaria.aiessaywriter.R

/** Screen change animations. */
object TransitionAnims {
    const val enter = R.anim.enter
    const val exit = R.anim.exit
}
