package androidx.room

import kotlin.jvm.internal.FunctionReferenceImpl

class OnClosedReference(arity: Int, receiver: Any, owner: Class<*>, name: String,
        signature: String, flags: Int)
    : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

    /**
     * The bound receiver must be a DatabaseScope, or the cast throws.
     */
    override fun invoke() {
        DatabaseScope.`_access$onClosed`(receiver as DatabaseScope)
    }
}
