/*
 * Builds ViewModel instances using either an Application passed to the constructor or one read
 * from CreationExtras. Both create overloads end in createViewModel. For AndroidViewModel
 * subclasses it calls the constructor that takes one Application; for any other class it defers to
 * ViewModelUtils.newInstance. When neither source supplies an Application, only classes that are
 * not AndroidViewModel subclasses can be built.
 */
package androidx.lifecycle

import android.app.Application
import androidx.lifecycle.viewmodel.CreationExtras
import helpers.ViewModelUtils
import java.lang.reflect.InvocationTargetException

class AndroidViewModelFactory(@JvmField val application: Application?) : NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A factory built with a null application cannot serve this overload; callers must use the
        // overload that takes extras.
        if (application == null) {
            throw UnsupportedOperationException(
                "AndroidViewModelFactory constructed with " +
                        "empty constructor works only with " +
                        "create(modelClass: Class<T>, extras: CreationExtras)."
            )
        }
        return createViewModel(modelClass, application) as T
    }

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // A constructor-supplied application takes priority, so the extras are ignored completely
        // in that case.
        if (application != null) return create(modelClass)
        val application = extras[applicationKey]
        return if (application != null) createViewModel(modelClass, application) as T
        else {
            // Without an Application an AndroidViewModel subclass cannot be constructed, so this
            // fails instead of trying a no-argument constructor.
            if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
                throw IllegalArgumentException(
                    "CreationExtras must have an application by `APPLICATION_KEY`"
                )
            }
            // Other ViewModel classes are still created with no Application, through the same
            // helper NewInstanceFactory uses.
            ViewModelUtils.newInstance(modelClass)
        }
    }

    fun createViewModel(modelClass: Class<*>, application: Application): ViewModel =
        if (AndroidViewModel::class.java.isAssignableFrom(modelClass))
            try {
                // Needs a public constructor with exactly one Application parameter. Each
                // reflection failure is rethrown as a RuntimeException that keeps the original
                // cause.
                modelClass.getConstructor(Application::class.java)
                    .newInstance(application) as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        else ViewModelUtils.newInstance(modelClass as Class<ViewModel>)

    companion object {
        @JvmField
        var instance: AndroidViewModelFactory? = null

        @JvmField
        val applicationKey = ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY
    }
}
