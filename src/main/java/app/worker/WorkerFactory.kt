/*
 * Builds WorkId values from generational ids. The constructor is private, so instances come only
 * through default(), which passes false, or through create().
 */
package app.worker

import androidx.work.impl.model.WorkGenerationalId

/** Makes the [WorkId] for a work's generational id. */
class WorkerFactory private constructor(val imageWorkerUsesGooglePlay: Boolean) {
    fun createWorkId(id: WorkGenerationalId): WorkId = WorkId(id)

    companion object {
        fun default(): WorkerFactory = create(false)

        fun create(imageWorkerUsesGooglePlay: Boolean): WorkerFactory = WorkerFactory(imageWorkerUsesGooglePlay)
    }
}
