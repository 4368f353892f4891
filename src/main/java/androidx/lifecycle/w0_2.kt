package androidx.lifecycle

import java.util.concurrent.Future

/**
 * A blocking wait for a task's result: the block that q_2.blockingCall runs interruptibly.
 */
class w0_2(@JvmField val task: Future<*>) : () -> Any? {
    override fun invoke(): Any? = task.get()
}
