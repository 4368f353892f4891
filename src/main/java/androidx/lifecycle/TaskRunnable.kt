/*
 * Runs one of many small tasks, chosen by taskId, and casts target to the object that task needs.
 * Target objects cover process lifecycle dispatch, database refresh scheduling, activity
 * recreation, view refreshes, a per-frame spring animation loop and emoji font metadata loading. A
 * target of the wrong type for its id throws ClassCastException. Id 15 reads and changes shared
 * handler state, namely the callbacks list, startTimes and the dirty flag, that the next frame
 * depends on. It posts itself again through the choreographer while any callbacks remain.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.lifecycle

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecreateStep
import androidx.room.RefreshTracker
import androidx.room.RefreshLambda
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import animation.AnimationFrameHandler
import animation.ScaleChangeListener
import animation.SpringMotion
import com.bridania.sticlothemed.ui.widgets.FavoriteIconDialogView
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.material.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import dev.jahir.blueprint.ui.activities.BlueprintActivity
import dev.jahir.blueprint.ui.activities.DrawerBlueprintActivity
import dev.jahir.blueprint.ui.viewholders.FavoriteButtonListener
import dev.jahir.frames.data.network.LocalDownloadListenerThread
import dispatch.Dispatcher
import dispatch.PendingRunnable
import emoji.FontMetadataLoader
import favorites.ActivityHelper
import graphics.TypefaceHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import metadata.MetadataLoader
import recreate.ActivityRecreator
import recreate.Callbacks
import app.iconpicker.IdResources
import app.profile.DelayedFrameCallback
import transition.EndListener
import transition.TransitionEvents
import util.FileUtils
import util.Utils

/**
 * taskId values 0 to 15 each select a branch. Every other value, negative ones included, falls to
 * the final else and expects a FontMetadataLoader.
 */
class TaskRunnable(@JvmField val taskId: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val owner = target as ProcessLifecycleOwner
                // Pause is dispatched before stop, matching the order in which lifecycle events go
                // down.
                owner.dispatchPauseIfNeeded()
                owner.dispatchStopIfNeeded()
            }
            1 -> {
                val tracker = target as RefreshTracker
                val hasObservers = tracker.observerCount > 0
                // Only the run that flips refreshPending from false to true can launch a refresh,
                // and the launch also needs at least one observer.
                if (tracker.refreshPending.compareAndSet(false, true) && hasObservers) {
                    tracker.database.coroutineScope.launch(
                        tracker.context,
                        block = (RefreshLambda(tracker, null, 0) as suspend CoroutineScope.() -> Unit)
                    )
                }
            }
            2 -> {
                val pending = target as PendingRunnable
                val runnable = pending.runnable
                if (runnable != null) {
                    runnable.run()
                    // The runnable is cleared only after it runs, so running the same
                    // PendingRunnable again does nothing.
                    pending.runnable = null
                }
            }
            3 -> Dispatcher.dispatchPending(target as Dispatcher)
            4 -> {
                val activity = target as Activity
                // An activity that is already finishing is not recreated.
                if (activity.isFinishing) {
                    return
                }
                val handler = ActivityRecreator.handler
                val relaunchMethod = ActivityRecreator.relaunchMethod
                val sdk = Build.VERSION.SDK_INT
                // From API 28 the platform recreate() is used directly.
                if (sdk >= Build.VERSION_CODES.P) {
                    activity.recreate()
                    return
                }
                // On API 26 and 27 the reflective path needs relaunchMethod; without it the code
                // falls back to recreate().
                if ((sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) && relaunchMethod == null) {
                    activity.recreate()
                    return
                }
                // The reflective path needs at least one of the two stop methods; if both are
                // missing, plain recreate() is used.
                if (ActivityRecreator.performStopWithReason == null && ActivityRecreator.performStop == null) {
                    activity.recreate()
                    return
                }
                try {
                    // The activity token and main thread are read through reflective fields. If
                    // either is null, the code falls back to plain recreate().
                    val token = ActivityRecreator.tokenField[activity]
                    if (token == null) {
                        activity.recreate()
                        return
                    }
                    val mainThread = ActivityRecreator.mainThreadField[activity]
                    val pre28 = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                    if (mainThread == null) {
                        activity.recreate()
                        return
                    }
                    val application: Application = activity.application
                    val callbacks = Callbacks(activity)
                    // The callbacks are registered before step 1 is posted. Step 2, which carries
                    // the application, is posted in finally, so it is queued even if the relaunch
                    // throws.
                    application.registerActivityLifecycleCallbacks(callbacks)
                    handler.post(RecreateStep(callbacks, token, 1, false))
                    try {
                        if (pre28) {
                            // The argument count and types must match relaunchMethod's parameters,
                            // or Method.invoke throws IllegalArgumentException.
                            val arguments = arrayOfNulls<Any>(9)
                            arguments[0] = token
                            arguments[1] = null
                            arguments[2] = null
                            arguments[3] = 0
                            arguments[4] = false
                            arguments[5] = null
                            arguments[6] = null
                            arguments[7] = false
                            arguments[8] = false
                            relaunchMethod.invoke(mainThread, *arguments)
                        } else {
                            // Only API levels below 26 reach this branch, because 28 and above
                            // returned earlier. Here recreate() runs while the callbacks are
                            // registered.
                            activity.recreate()
                        }
                    } finally {
                        handler.post(RecreateStep(application, callbacks, 2, false))
                    }
                } catch (t: Throwable) {
                    activity.recreate()
                }
            }
            5 -> {
                val initializer = target as WorkInitializer
                initializer.ensureContextsScheduled()
            }
            6 -> (target as MaterialButton).refreshDrawableState()
            // The private method is looked up and made accessible on every run. If it is absent,
            // NoSuchMethodException is thrown. The target must be a CarouselLayoutManager.
            7 -> CarouselLayoutManager::class.java.getDeclaredMethod("refreshKeylineState")
                .apply { isAccessible = true }.invoke(target)
            8 -> (target as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            9 -> BlueprintActivity.l0(target as BlueprintActivity)
            10 -> DrawerBlueprintActivity.A0(target as DrawerBlueprintActivity)
            11 -> {
                val refresh = target as SwipeRefreshLayout
                refresh.isRefreshing = false
            }
            12 -> LocalDownloadListenerThread.c(target as LocalDownloadListenerThread)
            13 -> {
                // The cast is to a nullable type, so a null target is allowed and nothing is
                // cancelled.
                val job = target as Job?
                job?.cancel()
            }
            14 -> {
                val fav = target as FavoriteIconDialogView
                // Without the favorite button nothing is set up.
                val button = fav.findViewById<ImageButton>(IdResources.favorite_btn) ?: return
                // walk up to the topmost view to reach the dialog title
                var node: View = fav
                // Climbs the parents until a parent is null or not a View, leaving node at the
                // topmost view, which holds the dialog title.
                while (true) {
                    val parent = node.parent
                    node = parent as? View ?: break
                }
                // The title becomes the icon key. For example, "Camera App" gives "camera_app". A
                // missing or blank title ends the task before any state changes.
                val iconKey = node.findViewById<TextView>(R.id.alertTitle)?.text
                    ?.toString()
                    ?.takeUnless { it.isBlank() }
                    ?.lowercase()
                    ?.replace(' ', '_')
                    ?: return
                fav.iconName = iconKey
                val context = fav.context
                // The favorites are loaded lazily, the first time they are needed.
                if (!ActivityHelper.isLoaded) {
                    ActivityHelper.load(context)
                }
                // The icon's starting state reflects whether the key is already a favorite.
                fav.animateIcon(button, ActivityHelper.favorites().contains(iconKey))
                button.setOnClickListener(FavoriteButtonListener(fav, iconKey, button, 4))
                // The isObserving flag means the observer is registered with observeForever only
                // once per view, even if this task runs again.
                if (!fav.isObserving) {
                    ActivityHelper.favoritesLiveData.observeForever(fav.favoritesObserver)
                    fav.isObserving = true
                }
            }

            15 -> {
                // advances every running spring animation by one frame
                val handler = (target as AnimationFrameHandler).provider.value
                // Two separate clock reads are taken. frameTime decides whether a delayed start
                // has passed, and currentTime drives the physics step and is stored as the update
                // time.
                val currentTime = SystemClock.uptimeMillis()
                val callbacks = handler.callbacks
                val frameTime = SystemClock.uptimeMillis()
                var idx2 = 0
                // The loop goes by index because ended animations set their slot to null instead
                // of removing it. The nulls are compacted after the loop when dirty is set.
                while (idx2 < callbacks.size) {
                    val animation = callbacks[idx2++]
                    if (animation != null) {
                        val startTimes = handler.startTimes
                        val startTime = startTimes[animation]
                        if (startTime != null) {
                            // A start time that has not passed yet skips this animation for this
                            // frame. Once it passes, the entry is removed so later frames skip the
                            // check.
                            if (startTime >= frameTime) {
                                continue
                            }
                            startTimes.remove(animation)
                        }
                        val lastTime = animation.lastUpdateTime
                        // A lastUpdateTime of 0 marks the first frame after a start. The time is
                        // only recorded and the current value reported, with no physics step and
                        // no equilibrium check.
                        if (lastTime == 0L) {
                            animation.lastUpdateTime = currentTime
                            animation.notifyUpdate(animation.value)
                        } else {
                            animation.lastUpdateTime = currentTime
                            val scale = SpringMotion.handler().durationScale
                            // A duration scale of 0 makes the step Int.MAX_VALUE ms long, so the
                            // spring lands at rest at once. Otherwise elapsed time is divided by
                            // the scale, so 16 ms becomes 32 ms at scale 0.5 and 8 ms at scale 2.
                            val deltaTime = if (scale == 0F) {
                                Int.MAX_VALUE.toLong()
                            } else {
                                ((currentTime - lastTime) / scale).toLong()
                            }
                            val isAtEquilibrium: Boolean
                            // A pending restart jumps to the model's rest position, using a
                            // pending endValue first if one is set. Velocity is zeroed and the
                            // animation counts as at equilibrium, so it ends this frame.
                            if (animation.restartPending) {
                                val endValue = animation.endValue
                                // Float.MAX_VALUE is the marker for "no pending end value".
                                if (endValue != Float.MAX_VALUE) {
                                    animation.model.position = endValue.toDouble()
                                    animation.endValue = Float.MAX_VALUE
                                }
                                animation.value = animation.model.position.toFloat()
                                animation.velocity = 0F
                                animation.restartPending = false
                                isAtEquilibrium = true
                            } else {
                                // When a new end value arrived in flight, the spring steps half
                                // the time toward the old rest position, then switches to the new
                                // one for the other half. Integer halving turns 17 ms into two 8
                                // ms steps.
                                if (animation.endValue != Float.MAX_VALUE) {
                                    val halfDeltaTime = deltaTime / 2L
                                    val springState = animation.model.step(
                                        animation.value,
                                        animation.velocity.toDouble(),
                                        halfDeltaTime
                                    )
                                    val model = animation.model
                                    model.position = animation.endValue.toDouble()
                                    animation.endValue = Float.MAX_VALUE
                                    val finalState = model.step(
                                        springState.position,
                                        springState.velocity.toDouble(),
                                        halfDeltaTime
                                    )
                                    animation.value = finalState.position
                                    animation.velocity = finalState.velocity
                                } else {
                                    val springState = animation.model.step(
                                        animation.value,
                                        animation.velocity.toDouble(),
                                        deltaTime
                                    )
                                    animation.value = springState.position
                                    animation.velocity = springState.velocity
                                }
                                // The value is clamped into the range [min, max] after the physics
                                // step.
                                animation.value = max(animation.value, animation.min)
                                animation.value = min(animation.value, animation.max)
                                val model = animation.model
                                // Both conditions must hold: velocity below its threshold and
                                // distance from the rest position below the value threshold. Only
                                // then does the value snap exactly to rest.
                                isAtEquilibrium =
                                    abs(animation.velocity) < model.velocityThreshold &&
                                            abs(animation.value - model.position.toFloat()) < model.valueThreshold
                                if (isAtEquilibrium) {
                                    animation.value = animation.model.position.toFloat()
                                    animation.velocity = 0F
                                }
                            }
                            // The value is clamped again, since snapping to the rest position can
                            // move it outside [min, max].
                            animation.value = min(animation.value, animation.max)
                            animation.value = max(animation.value, animation.min)
                            animation.notifyUpdate(animation.value)
                            if (isAtEquilibrium) {
                                // Ending an animation sets its callbacks slot to null instead of
                                // removing it, so the outer index loop stays valid. The dirty flag
                                // triggers compaction afterwards.
                                val endListeners = animation.endListeners
                                animation.running = false
                                val instance = SpringMotion.handler()
                                instance.startTimes.remove(animation)
                                val instanceCallbacks = instance.callbacks
                                val idx = instanceCallbacks.indexOf(animation)
                                if (idx >= 0) {
                                    instanceCallbacks[idx] = null
                                    instance.dirty = true
                                }
                                // Resetting the update time to 0 makes a later restart take the
                                // first-frame path at the top.
                                animation.lastUpdateTime = 0L
                                animation.started = false
                                var idx3 = 0
                                // Listener slots may be null. Those are skipped here and then
                                // removed in a backward pass, so removing them does not shift
                                // indices still to be visited.
                                while (idx3 < endListeners.size) {
                                    if (endListeners[idx3] != null) {
                                        val listener = endListeners[idx3] as EndListener
                                        val value = animation.value
                                        val controller = listener.controller
                                        val notification = TransitionEvents.endNotification
                                        val transition = controller.transition
                                        // If the final value is below 1, the transition is moved
                                        // to its total duration and the first child's linked
                                        // transition is notified. Otherwise the transition itself
                                        // is notified.
                                        if (value < 1.0f) {
                                            val duration = transition.totalDuration
                                            val first = transition.childAt(0)
                                            val linked = first.linkedTransition
                                            // The linked transition is detached from the first
                                            // child before the seek and is notified only after the
                                            // update block runs and the active items are cleared.
                                            first.linkedTransition = null
                                            transition.setCurrentPlayTime(-1L, controller.currentPlayTime)
                                            transition.setCurrentPlayTime(duration, -1L)
                                            controller.currentPlayTime = duration
                                            val updateBlock = controller.update
                                            updateBlock?.run()
                                            transition.activeItems.clear()
                                            if (linked != null) {
                                                linked.notifyListeners(linked, notification, true)
                                            }
                                        } else {
                                            transition.notifyListeners(transition, notification, false)
                                        }
                                    }
                                    idx3++
                                }
                                var idx4 = endListeners.size - 1
                                while (0 <= idx4) {
                                    if (endListeners[idx4] == null) {
                                        endListeners.removeAt(idx4)
                                    }
                                    idx4--
                                }
                            }
                        }
                    }
                }
                // Null slots left by ended animations are removed back to front, only when at
                // least one animation ended this frame.
                if (handler.dirty) {
                    var idx = callbacks.size - 1
                    while (0 <= idx) {
                        if (callbacks[idx] == null) {
                            callbacks.removeAt(idx)
                        }
                        idx--
                    }
                    // On API 33 and above, once no animations remain, the duration-scale listener
                    // is unregistered and its reference cleared.
                    if (callbacks.size == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val durationListener = handler.durationListener
                        ValueAnimator.unregisterDurationScaleChangeListener(
                            durationListener.value as ScaleChangeListener
                        )
                        durationListener.value = null
                    }
                    handler.dirty = false
                }
                // The frame callback is posted again only while animations remain, so the loop
                // stops on its own after the last one ends.
                if (callbacks.size > 0) {
                    val choreographer = handler.choreographer
                    val frameCallback = handler.frameCallback
                    val callback = DelayedFrameCallback(frameCallback)
                    choreographer.value.postFrameCallback(callback)
                }
            }
            else -> {
                val loader = target as FontMetadataLoader
                // Nothing is fetched when no callback is registered.
                synchronized(loader.lock) {
                    val callback = loader.callback
                    if (callback == null) {
                        return
                    }
                }
                try {
                    val result = loader.fetchFontInfo()
                    val resultCode = result.resultCode
                    if (resultCode == 2) {
                        synchronized(loader.lock) {
                        }
                    }
                    // Any non-zero result code is an error. For example, code 1 produces
                    // "fetchFonts result is not OK. (1)".
                    if (resultCode != 0) {
                        val message = StringBuilder()
                        message.append("fetchFonts result is not OK. (")
                        message.append(resultCode)
                        message.append(")")
                        throw RuntimeException(message.toString())
                    }
                    // Each Trace.beginSection is paired with an endSection in a finally block, so
                    // the sections stay balanced on this thread even when building fails.
                    val metadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = loader.context
                        val fontInfos = arrayOf(result)
                        Trace.beginSection(Utils.traceLabel("TypefaceCompat.createFromFontInfo"))
                        val typeface = try {
                            TypefaceHelper.impl.createFromFontInfo(context, fontInfos, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val fontBuffer = FileUtils.mmap(loader.context, result.uri)
                        // A missing memory-mapped buffer or typeface throws here. The outer catch
                        // reports that through onFailed.
                        if (fontBuffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            MetadataLoader(typeface, Utils.readMetadata(fontBuffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    synchronized(loader.lock) {
                        // The callback is read again under the lock instead of reusing the first
                        // check, so a callback cleared in between is not called.
                        val callback = loader.callback
                        callback?.onLoaded(metadata)
                    }
                    loader.finish()
                } catch (throwable: Throwable) {
                    synchronized(loader.lock) {
                        val callback = loader.callback
                        callback?.onFailed(throwable)
                    }
                    loader.finish()
                }
            }
        }
    }
}
