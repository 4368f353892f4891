package androidx.lifecycle

import helpers.ViewModelUtils
import kotlin.jvm.internal.ClassReference
import viewmodel.CreationExtras

/**
 * Every overload here ends in the single-argument create, which builds the class through
 * ViewModelUtils.newInstance.
 */
open class g1 : ViewModelProvider.Factory {

    override fun create(modelClass: Class<*>): ViewModel {
        return ViewModelUtils.newInstance(modelClass)
    }

    override fun create(modelClass: Class<*>, extras: CreationExtras): ViewModel =
        create(modelClass)

    /**
     * This is final, so the class-reference entry point always routes into the extras overload
     * that subclasses override.
     */
    final override fun create(modelClass: ClassReference, extras: CreationExtras): ViewModel =
        create(modelClass.java, extras)

    companion object {
        @JvmField
        var defaultInstance: g1? = null
    }
}
