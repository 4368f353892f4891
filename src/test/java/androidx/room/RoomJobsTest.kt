/*
 * Robolectric tests for androidx.room helpers. They cover FunctionByKind kinds 0 and 1 over a
 * JDBC-backed statement, the suspend lambdas that wait on a Signal, ValueChannel, PendingValue or
 * SignalPair, the reference wrappers that reach a DatabaseScope, TaskRunnable kind 1 on a
 * RefreshTracker, and a ConstraintController fed by a tracker whose value only the test changes.
 * The start helper runs a suspend block directly and exposes its outcome, so a test can see that a
 * block is still suspended before completing what it waits on.
 */
package androidx.room

import androidx.lifecycle.TaskRunnable
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import constraints.ConstraintController
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sqlite.JdbcConnection

@RunWith(RobolectricTestRunner::class)
class RoomJobsTest {

    @Test
    fun functionByKindStepsAStatementAndReadsTheFirstColumn() {
        val connection = JdbcConnection()
        // Kind 0 steps the statement and returns whether it produced a row: false for CREATE, true
        // for a SELECT with rows.
        assertEquals(false, FunctionByKind(0).invoke(connection.prepare("CREATE TABLE t (n INTEGER)")))
        val insert = connection.prepare("INSERT INTO t VALUES (?), (?), (?)")
        // bindLong counts placeholders from 1, so i + 1 maps list positions 0 to 2 onto the three
        // placeholders.
        listOf(3L, 1L, 4294967297L).forEachIndexed { i, n -> insert.bindLong(i + 1, n) }
        insert.step()
        assertEquals(true, FunctionByKind(0).invoke(connection.prepare("SELECT n FROM t")))
        // Kind 1 reads the first column as Int, so 4294967297, which is 2^32 + 1, keeps only its
        // low 32 bits and reads as 1.
        assertEquals(listOf(3, 1, 1), FunctionByKind(1).invoke(connection.prepare("SELECT n FROM t")))
        // A query with no rows gives an empty list.
        assertEquals(emptyList<Int>(), FunctionByKind(1).invoke(connection.prepare("SELECT n FROM t WHERE n < 0")))
    }

    /** Starts a suspend block, returning what it ended with, or null while it is suspended. */
    private fun start(block: Any): () -> Result<Any?>? {
        var outcome: Result<Any?>? = null
        @Suppress("UNCHECKED_CAST")
        (block as suspend CoroutineScope.() -> Any?).startCoroutine(CoroutineScope(Job()),
            Continuation(EmptyCoroutineContext) { outcome = it })
        return { outcome }
    }

    @Test
    fun suspendLambdasWaitOnTheirTargetsAndRethrow() {
        val signal = Signal()
        // Kind 0 stays suspended until the signal completes, then ends with Unit, ignoring the
        // completed value.
        val waiting = start(AwaitLambda(signal, null, 0))
        assertNull(waiting())
        signal.complete(Result.success("ignored"))
        assertEquals(Unit, waiting()!!.getOrThrow())

        val collector = ValueChannel()
        // Kind 1 sends ChangeToken.value into the channel at once and stays suspended; completing
        // the channel with a failure ends it with that same exception.
        val sending = start(AwaitLambda(collector, null, 1))
        assertEquals(listOf<Any?>(q5.ChangeToken.value), collector.values)
        val failure = IllegalStateException("closed")
        collector.complete(Result.failure(failure))
        assertSame(failure, sending()!!.exceptionOrNull())

        val deferred = m5.PendingValue()
        // Kind 2 returns the value that PendingValue was completed with, here 42.
        val awaiting = start(AwaitLambda(deferred, null, 2))
        deferred.complete(Result.success(42))
        assertEquals(42, awaiting()!!.getOrThrow())

        val target = SignalPair()
        // Kind 0 waits on target.signal and kind 2 on target.closed, so completing signal ends
        // only the first, and closed's failure ends the second.
        val onProperty = start(SignalPairAwaitLambda(target, null, 0))
        val onMethod = start(SignalPairAwaitLambda(target, null, 2))
        target.signal.complete(Result.success(Unit))
        assertEquals(Unit, onProperty()!!.getOrThrow())
        assertNull(onMethod())
        target.closed.complete(Result.failure(failure))
        assertSame(failure, onMethod()!!.exceptionOrNull())
    }

    @Test
    fun closingAndRunningReachTheDatabase() = runBlocking {
        val database = DatabaseScope(CoroutineScope(Job()))
        val block: suspend () -> Any? = { "ran" }
        // A kind 1 reference to DatabaseScope.run; invoking it with block returns the block's
        // result.
        val run = FunctionReferenceByKind(1, database, DatabaseScope::class.java, "run", "run(Lkotlin/jvm/functions/Function1;)Ljava/lang/Object;", 0, 0)
        @Suppress("UNCHECKED_CAST")
        assertEquals("ran", (run as suspend (Any) -> Any?)(block))

        // Kind 0 calls onClosed, after which isOpen is false.
        OnClosedReference(0, database, DatabaseScope::class.java, "onClosed", "onClosed()V", 0).invoke()
        assertFalse(database.isOpen)
    }

    @Test
    fun task1LaunchesOneRefreshWhileObserved() = runBlocking {
        val tracker = RefreshTracker(DatabaseScope(CoroutineScope(Job())), Dispatchers.Unconfined)
        var refreshes = 0
        // With no observers registered, kind 1 leads to no refresh.
        TaskRunnable(1, tracker).run()
        assertEquals(0, refreshes)

        // With refreshPending cleared and one observer, kind 1 runs one refresh on the unconfined
        // dispatcher before returning; with refreshPending set it launches none, so the count
        // stays at 1.
        tracker.refreshPending.set(false)
        tracker.observers.add(Runnable { refreshes++ })
        TaskRunnable(1, tracker).run()
        assertEquals(1, refreshes)
        tracker.refreshPending.set(true)
        TaskRunnable(1, tracker).run()
        assertEquals(1, refreshes)
    }

    private class FlagTracker(initial: Boolean) : ConstraintTracker<Boolean>(RuntimeEnvironment.getApplication(), Direct) {
        /**
         * initial fixes the tracked value; startTracking and stopTracking do nothing, so state
         * changes only when the test assigns it.
         */
        init { state = initial }
        override fun readSystemState() = false
        override fun startTracking() {}
        override fun stopTracking() {}
    }

    /**
     * Both executors run each task on the calling thread, so tracker updates happen synchronously
     * inside the test.
     */
    private object Direct : TaskExecutor {
        override fun getMainThreadExecutor() = Executor { it.run() }
        override fun getSerialTaskExecutor() = androidx.work.impl.utils.SerialExecutorImpl(Executor { it.run() })
    }

    /**
     * Treats the tracked flag as constrained while it is true, for work that requires
     * battery-not-low.
     */
    private class LowBattery(tracker: FlagTracker) : ConstraintController<Boolean>(tracker) {
        override val maxConcurrency = 1
        override fun hasConstraint(value: Boolean) = value
        override fun matchesConstraints(workSpec: WorkSpec) = workSpec.constraints.requiresBatteryNotLow()
    }

    @Test
    fun constraintControllerAnswersFromTheTracker() = runBlocking {
        val constrained = WorkSpec("id", "Worker").copy(
            constraints = androidx.work.Constraints.Builder().setRequiresBatteryNotLow(true).build())
        val tracker = FlagTracker(true)
        val controller = LowBattery(tracker)
        // Only a spec requiring battery-not-low is constrained; constrain emits the current state,
        // a single true here, and once state is false the spec is no longer constrained.
        assertTrue(controller.isConstrained(constrained))
        assertFalse(controller.isConstrained(WorkSpec("id", "Worker")))
        assertEquals(listOf(true), controller.constrain(constrained.constraints).toList())
        tracker.state = false
        assertFalse(controller.isConstrained(constrained))
    }
}
