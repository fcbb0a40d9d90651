/*
 * Orders edits by start offset, highest first, so that all edits are applied back to front.
 */
package com.lorsaria.aiessaywriter.activities

import com.lorsaria.aiessaywriter.datalayers.model.AbsoluteEdit

class StartDescComparator : Comparator<AbsoluteEdit> {
    override fun compare(o1: AbsoluteEdit, o2: AbsoluteEdit): Int {
        return compareValues(o2.start, o1.start)
    }
}
