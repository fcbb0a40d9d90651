/*
 * A fun interface, so a lambda can supply stopWork.
 */
package app.worker

/** Stops the work a [WorkId] stands for, giving a WorkInfo stop reason. */
fun interface WorkLauncher {
    fun stopWork(workId: WorkId, reason: Int)
}
