package app.worker

import O0.x_2

/**
 * The internal constructor means only this module creates instances.
 */
class WorkId internal constructor(
    val id: x_2,
)
