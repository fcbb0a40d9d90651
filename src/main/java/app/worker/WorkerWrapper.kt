/*
 * Bridges Guava ListenableFutures to coroutines for worker results. An already finished future is
 * read at once; otherwise the coroutine suspends until a listener on the future resumes it. A
 * failure surfaces as the ExecutionException's cause. Cancelling the coroutine cancels the future
 * without interrupting it, and first stops the worker when the cancellation cause is a
 * WorkerStoppedException.
 */
package app.worker

import androidx.work.DirectExecutor
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkerStoppedException
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private val TAG = Logger.tagWithPrefix("WorkerWrapper")

/** Blocking wait that retries on interruption and restores the interrupt flag afterwards. */
private fun Future<*>.getUninterruptibly(): Any? {
    var interrupted = false
    try {
        while (true) {
            try {
                return get()
            } catch (e: InterruptedException) {
                // An ExecutionException or any other failure leaves through finally, which still
                // restores the flag.
                interrupted = true
            }
        }
    } finally {
        if (interrupted) {
            Thread.currentThread().interrupt()
        }
    }
}

private fun ExecutionException.extractCause(): Throwable {
    // A null cause here throws NullPointerException.
    return cause!!
}

/** Suspends until this future completes; on cancellation stops [worker] for a [WorkerStoppedException] and cancels the future. */
suspend fun ListenableFuture<*>.awaitFutureOrStop(worker: ListenableWorker): Any? {
    // A done future's get() returns without blocking, so no suspension is needed.
    if (isDone) {
        return try {
            getUninterruptibly()
        } catch (ex: ExecutionException) {
            throw ex.extractCause()
        }
    }
    return suspendCancellableCoroutine { cont ->
        addListener(ContinuationResumer(this@awaitFutureOrStop, cont), DirectExecutor.INSTANCE)
        cont.invokeOnCancellation {
            if (it is WorkerStoppedException) {
                worker.stop(it.reason)
            }
            // Passing false leaves a running computation uninterrupted.
            cancel(false)
        }
    }
}

/** Resumes [continuation] with the finished [future]'s value or cause, or cancels it with the future. */
private class ContinuationResumer(
    private val future: ListenableFuture<*>,
    private val continuation: CancellableContinuation<Any?>,
) : Runnable {
    override fun run() {
        if (future.isCancelled) {
            // This also fires the invokeOnCancellation handler, whose cancel(false) then has no
            // effect on the already cancelled future.
            continuation.cancel()
        } else {
            try {
                continuation.resume(future.getUninterruptibly())
            } catch (ex: ExecutionException) {
                continuation.resumeWithException(ex.extractCause())
            }
        }
    }
}
