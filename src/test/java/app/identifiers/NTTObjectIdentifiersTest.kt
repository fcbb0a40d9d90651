/*
 * Checks that the six Camellia identifiers, in CBC and then wrap order for key sizes 128, 192 and
 * 256, each carry the expected dotted string in their id.
 */
package app.identifiers

import app.identifiers.NTTObjectIdentifiers.id_camellia128_cbc
import app.identifiers.NTTObjectIdentifiers.id_camellia128_wrap
import app.identifiers.NTTObjectIdentifiers.id_camellia192_cbc
import app.identifiers.NTTObjectIdentifiers.id_camellia192_wrap
import app.identifiers.NTTObjectIdentifiers.id_camellia256_cbc
import app.identifiers.NTTObjectIdentifiers.id_camellia256_wrap
import org.junit.Assert.assertEquals
import org.junit.Test

class NTTObjectIdentifiersTest {
    @Test
    fun oidsAreTheGivenDottedStrings() {
        // The expected list is built by adding each suffix to one shared arc, so the two lists
        // line up by position: the three CBC identifiers come first, then the three wrap
        // identifiers.
        assertEquals(
            listOf("1.2", "1.3", "1.4", "3.2", "3.3", "3.4").map { "1.2.392.200011.61.1.1.$it" },
            listOf(
                id_camellia128_cbc, id_camellia192_cbc, id_camellia256_cbc,
                id_camellia128_wrap, id_camellia192_wrap, id_camellia256_wrap,
            ).map { it.id },
        )
    }
}
