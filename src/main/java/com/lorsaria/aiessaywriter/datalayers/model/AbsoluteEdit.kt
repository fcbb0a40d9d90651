/*
 * A plain class, not a data class, so equality is by identity and two edits with equal fields stay
 * distinct.
 */
package com.lorsaria.aiessaywriter.datalayers.model

/**
 * A grammar edit at offsets into the whole text. start and end move as earlier edits are applied;
 * original is the replaced text, set once the text is known.
 */
class AbsoluteEdit(var start: Int, var end: Int, val replacement: String, val generalErrorType: String) {
    var original: String = ""
}
