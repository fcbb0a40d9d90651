package app.worker

import O0.K_2
import O0.q0_2

object WorkerFactories {
    fun defaultFactory(): WorkerFactory = WorkerFactory.default()

    fun createFactory(imageWorkerUsesGooglePlay: Boolean): WorkerFactory =
        WorkerFactory.create(imageWorkerUsesGooglePlay)

    /**
     * The spec goes through q0_2.a before a WorkId is made from it.
     */
    fun WorkerFactory.enqueueWork(spec: K_2): WorkId =
        createWorkId(q0_2.a(spec))
}
