/*
 * Tests DelayedWorkTracker and awaitFutureOrStop against a ConstraintTrackingWorker built by the
 * WorkManager testing builder. The tracker test drives time forward on Robolectric's main looper
 * and records each stop callback as a pair of spec id and reason. The await tests cover three
 * cases: a finished future, a future that fails after the caller has suspended, and a coroutine
 * cancelled with WorkerStoppedException, which should pass its stop reason to the worker and
 * cancel the future.
 */
package app.worker

import android.os.Looper
import androidx.concurrent.futures.ResolvableFuture
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.impl.DefaultRunnableScheduler
import androidx.work.impl.WorkerStoppedException
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.schedule.DelayedWorkTracker
import app.worker.WorkerFactories.workIdFor
import java.io.IOException
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkTest {
    /**
     * One worker is shared by all three tests; the cancellation test reads its stopReason
     * afterwards.
     */
    private val worker = TestListenableWorkerBuilder.from(ApplicationProvider.getApplicationContext(), ConstraintTrackingWorker::class.java).build()

    @Test
    fun trackerStopsScheduledTokenAfterDelayButNotCancelledOne() {
        val factory = WorkerFactories.defaultFactory()
        val kept = factory.workIdFor(WorkSpec("kept", "KeptWorker"))
        val dropped = factory.workIdFor(WorkSpec("dropped", "DroppedWorker"))
        val stopped = mutableListOf<Pair<String, Int>>()
        // The callback records what the tracker stops, so the assertions see the order and the
        // reasons of its calls.
        val tracker = DelayedWorkTracker(DefaultRunnableScheduler(), { id, reason -> stopped += id.id.workSpecId to reason })
        tracker.schedule(kept)
        tracker.schedule(dropped)
        // Only the token that is still scheduled may fire; cancelling dropped must remove its
        // pending stop.
        tracker.cancel(dropped)

        // 89 minutes pass with no stop, and one more minute makes 90, when kept alone is stopped
        // with the timeout reason; the tracker's delay therefore falls in the last minute before
        // 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(89))
        assertEquals(emptyList<Any>(), stopped)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertEquals(listOf("kept" to WorkInfo.STOP_REASON_TIMEOUT), stopped)
    }

    @Test
    fun awaitReturnsValueAndRethrowsCause() {
        val done = ResolvableFuture.create<String>().apply { set("essay") }
        assertEquals("essay", runBlocking { done.awaitFutureOrStop(worker) })

        val failing = ResolvableFuture.create<String>()
        val error = assertThrows(IOException::class.java) {
            runBlocking {
                // The launched child runs only after awaitFutureOrStop suspends in runBlocking's
                // single thread, so the failure reaches a caller that is already waiting, and the
                // cause comes back as the IOException itself.
                launch { failing.setException(IOException("offline")) }
                failing.awaitFutureOrStop(worker)
            }
        }
        assertEquals("offline", error.message)
    }

    @Test
    fun stopCancellationStopsWorkerWithReasonAndCancelsFuture() {
        val pending = ResolvableFuture.create<String>()
        runBlocking {
            // UNDISPATCHED runs the coroutine at once, up to its suspension inside
            // awaitFutureOrStop; only then does cancel deliver the WorkerStoppedException carrying
            // the timeout reason.
            launch(start = CoroutineStart.UNDISPATCHED) { pending.awaitFutureOrStop(worker) }
                .cancel(WorkerStoppedException(WorkInfo.STOP_REASON_TIMEOUT))
        }
        assertEquals(WorkInfo.STOP_REASON_TIMEOUT, worker.stopReason)
        // The pending future is cancelled along with the coroutine, so nothing is left waiting on
        // it.
        assertTrue(pending.isCancelled)
    }
}
