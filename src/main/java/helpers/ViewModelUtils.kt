package helpers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelUtils {
    /**
     * Builds modelClass through its no-argument constructor, as the lifecycle library's
     * NewInstanceFactory does, with its messages on failure.
     */
    @JvmStatic
    fun <T : ViewModel> newInstance(modelClass: Class<T>): T = ViewModelProvider.NewInstanceFactory().create(modelClass)
}
