package app.identifiers

import app.identifiers.OidConstants.oidFive
import app.identifiers.OidConstants.oidFour
import app.identifiers.OidConstants.oidOne
import app.identifiers.OidConstants.oidSix
import app.identifiers.OidConstants.oidThree
import app.identifiers.OidConstants.oidTwo
import org.junit.Assert.assertEquals
import org.junit.Test

class OidConstantsTest {
    @Test
    fun oidsAreTheGivenDottedStrings() {
        assertEquals(
            listOf("1.2", "1.3", "1.4", "3.2", "3.3", "3.4").map { "1.2.392.200011.61.1.1.$it" },
            listOf(oidOne, oidTwo, oidThree, oidFour, oidFive, oidSix).map { it.id },
        )
    }
}
