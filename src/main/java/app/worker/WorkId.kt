/*
 * Wraps a WorkGenerationalId; only code in this module can create one.
 */
package app.worker

import androidx.work.impl.model.WorkGenerationalId

class WorkId internal constructor(
    val id: WorkGenerationalId,
)
