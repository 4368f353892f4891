/*
 * Tests assorted runtime helpers under Robolectric: lazy holders, failure wrappers, the profile
 * installer's manager, callback and frame callback, a crash pre-handler, a delayed-task host, a
 * receiver helper and TaskRunnable dispatching. atApi overwrites Build.VERSION.SDK_INT by
 * reflection so the code under test sees another API level. Because that field is static,
 * restoreApi sets it back to 35 after each test so a changed level does not carry over. Interfaces
 * that the job test needs are faked with java.lang.reflect.Proxy through the proxy helper.
 */
package app

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.TaskRunnable
import app.crash.PreHandlerExceptionHandler
import app.crash.TaskHost
import app.jobs.ApiHelper
import app.profile.DelayedFrameCallback
import app.profile.DiagnosticsListener
import app.profile.ProfileHeaders
import app.profile.ProfileInstallManager
import app.profile.ProfileInstallerCallback
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import concurrent.PendingTask
import dispatch.Dispatcher
import dispatch.PendingRunnable
import factory.CreateParams
import factoryimpl.ResultImpl
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import o4.Failure
import o4.SynchronizedLazy
import o4.UnsafeLazy
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class RuntimeJobsTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun atApi(level: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", level)

    @After
    fun restoreApi() = atApi(35)

    @Test
    fun lazyValuesAreComputedOnce() {
        val runs = AtomicInteger()
        // The initializer counts its runs, so the test can tell whether concurrent reads computed
        // the value more than once.
        val locked = SynchronizedLazy { runs.incrementAndGet(); "value" }
        assertEquals("Lazy value not initialized yet.", locked.toString())
        val pool = Executors.newFixedThreadPool(8)
        val start = CountDownLatch(1)
        // All eight reads block on one latch and are released together, so they race for the first
        // computation, yet runs must end at 1.
        val reads = (1..8).map { pool.submit<Any?> { start.await(); locked.value } }
        start.countDown()
        reads.forEach { assertEquals("value", it.get(5, TimeUnit.SECONDS)) }
        pool.shutdown()
        assertEquals(1, runs.get())
        // After computing, the synchronized holder drops its initializer, and toString switches
        // from the placeholder text to the value.
        assertNull(locked.initializer)
        assertEquals("value", locked.toString())

        // The unlocked holder also computes once: two reads move runs from 1 only to 2.
        val unlocked = UnsafeLazy().apply { initializer = { runs.incrementAndGet(); 42 } }
        assertEquals("Lazy value not initialized yet.", unlocked.toString())
        assertEquals(42, unlocked.value)
        assertEquals(42, unlocked.value)
        assertEquals(2, runs.get())
        assertEquals("42", unlocked.toString())
    }

    @Test
    fun failureHoldersCompareByTheirThrowable() {
        val cause = IllegalStateException("x")
        assertEquals(Failure(cause), Failure(cause))
        assertEquals(Failure(cause).hashCode(), Failure(cause).hashCode())
        // Two exceptions with the same message are not equal, so Failure compares its throwable by
        // the exception's own equality and not by its text.
        assertNotEquals(Failure(cause), Failure(IllegalStateException("x")))
    }

    @Test
    fun profileManagerPicksTheHeaderOfTheApiLevel() {
        // Each level maps to the header the manager should pick. Level 29 expects API_28_30 and
        // level 33 expects API_31, while level 23 expects null, meaning no header.
        val headers = mapOf(24 to ProfileHeaders.API_24_25, 26 to ProfileHeaders.API_26, 27 to ProfileHeaders.API_27,
            29 to ProfileHeaders.API_28_30, 33 to ProfileHeaders.API_31, 23 to null)
        for ((level, header) in headers) {
            atApi(level)
            val manager = ProfileInstallManager(context.assets, Runnable::run, ProfileInstallerCallback(0), "p", File("p"))
            assertArrayEquals(header, manager.profileHeader)
        }
    }

    @Test
    fun profileManagerReportsOnItsExecutorAndReadsNoMissingAsset() {
        val results = ArrayList<Pair<Int, Any?>>()
        val listener = object : DiagnosticsListener {
            override fun onResult(resultCode: Int, data: Any?) { results.add(resultCode to data) }
            override fun onProfileCompressed() { results.add(-1 to null) }
        }
        val queued = ArrayList<Runnable>()
        // The executor only queues work, so a result posted by the manager stays undelivered until
        // the queue is run by hand.
        val manager = ProfileInstallManager(context.assets, { queued.add(it) }, listener, "p", File("p"))
        // A missing asset gives null rather than an exception.
        assertNull(manager.openAssetStream(context.assets, "dexopt/baseline.prof"))
        manager.postResult(1, "data")
        assertTrue(results.isEmpty())
        queued.forEach { it.run() }
        assertEquals(listOf(1 to "data"), results)
    }

    @Test
    fun profileCallbackLogsByTypeAndBuildsResults() {
        ShadowLog.clear()
        // Built with 0, the callback writes nothing under the ProfileInstaller tag. Built with 1,
        // it logs each event by name, and code 7 is logged as RESULT_IO_EXCEPTION together with
        // the given throwable.
        ProfileInstallerCallback(0).onResult(1, null)
        ProfileInstallerCallback(0).onProfileCompressed()
        assertTrue(ShadowLog.getLogsForTag("ProfileInstaller").isEmpty())

        val failure = RuntimeException("io")
        ProfileInstallerCallback(1).onResult(1, null)
        ProfileInstallerCallback(1).onResult(7, failure)
        ProfileInstallerCallback(1).onProfileCompressed()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller")
        assertEquals(listOf("RESULT_INSTALL_SUCCESS", "RESULT_IO_EXCEPTION", "DIAGNOSTIC_PROFILE_IS_COMPRESSED"), logs.map { it.msg })
        assertEquals(failure, logs[1].throwable)

        // create copies the five CreateParams values into ResultImpl in the same order, and
        // isAllowed rejects the string tried here.
        val result = ProfileInstallerCallback(1).create(CreateParams(1, 2, 3, 4, 5)) as ResultImpl
        assertEquals(listOf(1, 2, 3, 4, 5), listOf(result.first, result.second, result.third, result.fourth, result.fifth))
        assertFalse(ProfileInstallerCallback(1).isAllowed("anything"))
    }

    @Test
    fun frameCallbackSchedulesTheProfileWriteOrRunsItsRunnable() {
        val looper = shadowOf(Looper.getMainLooper())
        DelayedFrameCallback(null, context).doFrame(0)
        // The delay is the next scheduled main-looper task minus the current uptime. A range of
        // 5000 to 5999 ms accepts a five-second post plus rounding.
        val delay = looper.nextScheduledTaskTime.minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis()))
        assertTrue(delay.toMillis() in 5000..5999)

        var ran = 0
        // When it is given a runnable, doFrame runs it at once instead of scheduling anything.
        DelayedFrameCallback(Runnable { ran++ }).doFrame(0)
        assertEquals(1, ran)
    }

    @Test
    fun preHandlerLooksUpThePlatformHookOnlyOnApi26And27AndCachesIt() {
        // The JVM's Thread has no getUncaughtExceptionPreHandler, so the lookup finds nothing.
        val handler = PreHandlerExceptionHandler()
        // The private _preHandler field is read by reflection to see what the handler stored.
        val cached = PreHandlerExceptionHandler::class.java.getDeclaredField("_preHandler").apply { isAccessible = true }
        handler.handleException(null, RuntimeException("crash"))
        // At the runner's default level, the field ends up holding the handler itself, checked by
        // identity.
        assertTrue(cached.get(handler) === handler)

        atApi(26)
        // At API 26 the lookup runs even though the field was already set. It finds no method on
        // the JVM Thread and leaves the field null.
        handler.handleException(null, RuntimeException("crash"))
        assertNull(cached.get(handler))
    }

    @Test
    fun cancellingADelayedTaskRemovesIt() {
        var ran = false
        val host = TaskHost(Handler(Looper.getMainLooper()))
        // The task is cancelled right after posting, and idling two seconds passes its 1000 ms
        // delay, so it would have run had the cancel failed.
        host.postDelayed(PendingTask { ran = true }, 1000).cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(ran)
    }

    @Test
    fun apiHelperRegistersTheReceiver() {
        val received = ArrayList<String?>()
        val receiver = object : receivers.ReceiverCallback() {
            override fun onReceive(context: Context, intent: Intent) { received.add(intent.action) }
        }
        ApiHelper.registerReceiver(context, receiver, IntentFilter("app.TEST"), Context.RECEIVER_NOT_EXPORTED)
        context.sendBroadcast(Intent("app.TEST"))
        // sendBroadcast delivers through the main looper, so the receiver only sees the intent
        // after idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("app.TEST"), received)
    }

    @Test
    fun tasks2To5RunWhatTheyHandOn() {
        var runs = 0
        val pending = PendingRunnable { runs++ }
        TaskRunnable(2, pending).run()
        // The second run finds nothing left to run, so the count stays at 1.
        TaskRunnable(2, pending).run()
        assertEquals(1, runs)

        val dispatcher = Dispatcher()
        dispatcher.pending.add(Runnable { runs++ })
        dispatcher.pending.add(Runnable { runs++ })
        // The dispatcher drains both queued runnables in one run, taking the count from 1 to 3.
        TaskRunnable(3, dispatcher).run()
        assertEquals(3, runs)

        val scheduled = ArrayList<Any?>()
        val context = TransportContext.builder().setBackendName("b").build()
        // The fake store reports a single active context, and every other call on it returns null.
        val store = proxy<EventStore> { name, _ -> if (name == "loadActiveContexts") listOf(context) else null }
        val scheduler = proxy<WorkScheduler> { name, args -> if (name == "schedule") scheduled.add(args[0]); null }
        // The guard runs each critical section inline on the calling thread.
        val guard = proxy<SynchronizationGuard> { _, args -> (args[0] as SynchronizationGuard.CriticalSection<*>).execute() }
        // WorkInitializer is built through its only declared constructor, with an executor that
        // runs work at once, so scheduling has finished before the assertion.
        val initializer = WorkInitializer::class.java.declaredConstructors.single().apply { isAccessible = true }
            .newInstance(java.util.concurrent.Executor { it.run() }, store, scheduler, guard) as WorkInitializer
        TaskRunnable(5, initializer).run()
        // The scheduler received exactly the one active context as its first argument.
        assertEquals(listOf<Any?>(context), scheduled)
    }

    /**
     * Every call on the proxy goes to answer by method name. Null argument arrays become empty
     * ones, so answer never receives null.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T
}
