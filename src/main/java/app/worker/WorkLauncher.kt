package app.worker

/** Launches the work a [WorkId] stands for. */
fun interface WorkLauncher {
    fun start(workId: WorkId, code: Int)
}
