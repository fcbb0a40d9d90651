/*
 * Orders edits by start offset, lowest first, as loadEdits and removeEdit need.
 */
package com.lorsaria.aiessaywriter.activities

import com.lorsaria.aiessaywriter.datalayers.model.AbsoluteEdit

class StartAscComparator : Comparator<AbsoluteEdit> {

    override fun compare(
        o1: AbsoluteEdit,
        o2: AbsoluteEdit
    ): Int {
        return compareValues(o1.start, o2.start)
    }

}
