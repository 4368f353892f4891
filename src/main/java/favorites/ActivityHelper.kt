package favorites

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * The one store of favourite icon names, kept in the app's SharedPreferences. Every change is
 * saved and handed to the observers of favoritesLiveData.
 */
object ActivityHelper {
    private const val PREFERENCES = "favorites"
    private const val KEY = "favorite_icons"

    val favoritesLiveData = MutableLiveData<ArrayList<String>>()
    var isLoaded = false
    private val names = sortedSetOf<String>()
    private var context: Context? = null

    /**
     * Reads the saved names the first time only; later calls keep what is in memory.
     */
    fun load(context: Context) {
        if (isLoaded) return
        this.context = context.applicationContext
        names.clear()
        names.addAll(preferences().getStringSet(KEY, emptySet()).orEmpty())
        isLoaded = true
        favoritesLiveData.value = favorites()
    }

    fun favorites(): ArrayList<String> = ArrayList(names)

    /**
     * Adds the name, or removes it when it is already a favourite, then saves and notifies.
     * Returns whether the name is a favourite afterwards.
     */
    fun toggle(context: Context, name: String): Boolean {
        load(context)
        val added = names.add(name) || !names.remove(name)
        preferences().edit().putStringSet(KEY, HashSet(names)).apply()
        favoritesLiveData.value = favorites()
        return added
    }

    private fun preferences() = context!!.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
