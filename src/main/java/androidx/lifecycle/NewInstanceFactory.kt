/*
 * Creates ViewModels through ViewModelUtils.newInstance and ignores any CreationExtras. The
 * ClassReference overload unwraps a Kotlin class reference to its Java class and takes the same
 * path.
 */
package androidx.lifecycle

import helpers.ViewModelUtils
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.ClassReference

open class NewInstanceFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ViewModelUtils.newInstance(modelClass)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
        create(modelClass)

    fun create(modelClass: ClassReference, extras: CreationExtras): ViewModel =
        create(modelClass.java as Class<ViewModel>, extras)

    companion object {
        @JvmField
        var defaultInstance: NewInstanceFactory? = null
    }
}
