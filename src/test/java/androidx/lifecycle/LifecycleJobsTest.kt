/*
 * Robolectric tests in the androidx.lifecycle package, with visibility errors suppressed so they
 * can reach internal members. They cover the view-model factories, the LifecycleCoroutines helpers
 * and TaskRunnable kinds 0, 4 and 13. The three model classes give the factories a plain model,
 * one whose constructor takes an Application, and an AndroidViewModel whose constructor takes
 * none. Each test builds its own registry, activity or job, except the kind 0 test, which uses the
 * process-wide ProcessLifecycleOwner singleton and so depends on whatever state earlier calls left
 * in it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewmodel.MutableCreationExtras
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.ClassReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PlainModel : ViewModel()
class AppModel(application: Application) : AndroidViewModel(application)
/**
 * Its constructor has no Application parameter, so AndroidViewModelFactory cannot pass one and
 * fails to create it.
 */
class NoApplicationModel : AndroidViewModel(RuntimeEnvironment.getApplication())

@RunWith(RobolectricTestRunner::class)
class LifecycleJobsTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun factoriesBuildPlainAndApplicationModels() {
        // Both NewInstanceFactory overloads, the Class one and the KClass one with extras, build
        // through the no-argument constructor.
        assertTrue(NewInstanceFactory().create(PlainModel::class.java) is PlainModel)
        assertTrue(NewInstanceFactory().create(ClassReference(PlainModel::class.java), MutableCreationExtras()) is PlainModel)
        assertSame(application, AndroidViewModelFactory(application).create(AppModel::class.java).getApplication())
        // With a null application, the factory takes the application from the extras under
        // applicationKey.
        val extras = MutableCreationExtras().apply { set(AndroidViewModelFactory.applicationKey, application) }
        assertSame(application, AndroidViewModelFactory(null).create(AppModel::class.java, extras).getApplication())
        // A model that is not an AndroidViewModel needs no application, so empty extras still
        // work.
        assertTrue(AndroidViewModelFactory(null).create(PlainModel::class.java, MutableCreationExtras()) is PlainModel)
    }

    @Test
    fun factoriesFailWithTheirMessages() {
        // With no application and no extras, the one-argument create throws.
        assertTrue(assertThrows(UnsupportedOperationException::class.java) {
            AndroidViewModelFactory(null).create(AppModel::class.java)
        }.message!!.startsWith("AndroidViewModelFactory constructed with empty constructor"))
        assertEquals("CreationExtras must have an application by `APPLICATION_KEY`",
            assertThrows(IllegalArgumentException::class.java) {
                AndroidViewModelFactory(null).create(AppModel::class.java, MutableCreationExtras())
            }.message)
        // A class without an Application constructor fails with a generic message naming the
        // class.
        assertEquals("Cannot create an instance of ${NoApplicationModel::class.java}",
            assertThrows(RuntimeException::class.java) {
                AndroidViewModelFactory(application).create(NoApplicationModel::class.java)
            }.message)
    }

    @Test
    fun startWhenStartedObservesOrCancelsTheJob() = runBlocking {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks, so the registry can be driven from
            // runBlocking.
            override val lifecycle = LifecycleRegistry.createUnsafe(this)
        }
        val registry = owner.lifecycle
        val controller = LifecycleCoroutineScopeImpl(registry, Job())
        registry.currentState = Lifecycle.State.STARTED
        // In STARTED, startWhenStarted adds exactly one observer to the registry.
        LifecycleCoroutines().startWhenStarted(controller, this)
        assertEquals(1, registry.observerCount)

        // Once the registry is DESTROYED, the scope passed in has its job cancelled instead of
        // gaining an observer.
        registry.currentState = Lifecycle.State.DESTROYED
        val job = Job()
        LifecycleCoroutines().startWhenStarted(LifecycleCoroutineScopeImpl(registry, Job()), CoroutineScope(job))
        assertTrue(job.isCancelled)
    }

    @Test
    fun blockingCallAndRunInContextReturnOrRethrow() = runBlocking {
        // The future has already completed, so blockingCall returns its value, 7, without waiting.
        assertEquals(7, LifecycleCoroutines().blockingCall(FutureWait(CompletableFuture.completedFuture(7))))
        assertEquals(5, LifecycleCoroutines().runInContext(Dispatchers.Default) { 5 })
        val failure = IllegalStateException("boom")
        // runInContext rethrows the very exception the block threw, not a wrapper around it.
        assertSame(failure, assertThrows(IllegalStateException::class.java) {
            runBlocking { LifecycleCoroutines().runInContext(Dispatchers.Default) { throw failure } }
        })
    }

    @Test
    fun task0SendsPauseThenStopWhenNoActivityIsLeft() {
        val owner = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
        owner.attach(application)
        owner.activityStarted()
        owner.activityResumed()
        val events = ArrayList<Lifecycle.Event>()
        // Adding an observer replays the events up to the current state, so the list is cleared
        // before counting.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event -> events.add(event) })
        events.clear()
        owner.activityPaused()
        owner.activityStopped()

        // With the only activity paused and stopped, kind 0 must leave exactly ON_PAUSE followed
        // by ON_STOP recorded.
        TaskRunnable(0, owner).run()
        assertEquals(listOf(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), events)
    }

    @Test
    fun task4RecreatesALiveActivityOnly() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val first = controller.get()
        // Kind 4 recreates the activity; once the main looper has run the posted work, the
        // controller holds a new instance.
        TaskRunnable(4, first).run()
        shadowOf(Looper.getMainLooper()).idle()
        val second = controller.get()
        assertNotSame(first, second)

        // A finishing activity is left alone, so the controller keeps the same instance.
        second.finish()
        TaskRunnable(4, second).run()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(second, controller.get())
    }

    @Test
    fun task13CancelsTheJob() {
        val job = Job()
        // Kind 13 cancels the Job it is given.
        TaskRunnable(13, job).run()
        assertTrue(job.isCancelled)
    }
}
