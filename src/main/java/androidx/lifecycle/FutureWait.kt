package androidx.lifecycle

import java.util.concurrent.Future

/**
 * A blocking wait for a task's result: the block that LifecycleCoroutines.blockingCall runs
 * interruptibly.
 */
class FutureWait(@JvmField val task: Future<*>) : () -> Any? {
    override fun invoke(): Any? = task.get()
}
