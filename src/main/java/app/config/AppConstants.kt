/*
 * Holds a private version constant and a fixed set of special ids.
 */
package app.config

abstract class AppConstants {
    companion object {
        private const val version = 1
        val specialIds: Set<Int> = setOf(7, 20)
    }
}
