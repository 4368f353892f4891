package androidx.room

import kotlin.jvm.internal.FunctionReferenceImpl

class j0_2(arity: Int, receiver: Any, owner: Class<*>, name: String,
        signature: String, flags: Int)
    : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * The bound receiver must be an o0_2, or the cast throws.
     */
    override fun invoke() {
        o0_2.`_access$onClosed`(receiver as o0_2)
    }
}
