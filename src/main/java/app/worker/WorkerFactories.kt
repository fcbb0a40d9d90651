package app.worker

import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.generationalId

object WorkerFactories {
    fun defaultFactory(): WorkerFactory = WorkerFactory.default()

    fun createFactory(imageWorkerUsesGooglePlay: Boolean): WorkerFactory =
        WorkerFactory.create(imageWorkerUsesGooglePlay)

    /**
     * The spec goes through generationalId before a WorkId is made from it.
     */
    fun WorkerFactory.workIdFor(spec: WorkSpec): WorkId =
        createWorkId(spec.generationalId())
}
