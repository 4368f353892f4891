// Stand-in for the dashboard library's icon categories view model (dev.jahir.blueprint), which no
// registry here serves. It reads the app's res/xml/drawable.xml.
package dev.jahir.blueprint.data.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import dev.jahir.blueprint.data.models.Category
import dev.jahir.blueprint.data.models.Icon
import org.xmlpull.v1.XmlPullParser

class IconsCategoriesViewModel(application: Application) : AndroidViewModel(application) {
    private val categories = MutableLiveData<ArrayList<Category>>()

    fun observe(owner: LifecycleOwner, onUpdated: (ArrayList<Category>) -> Unit) {
        categories.observe(owner, onUpdated)
        if (categories.value == null) categories.value = load()
    }

    /**
     * Each category tag opens a category; each item tag whose drawable exists joins the current one.
     */
    private fun load(): ArrayList<Category> {
        val context = getApplication<Application>()
        val resources = context.resources
        val loaded = ArrayList<Category>()
        val parser = resources.getXml(resources.getIdentifier("drawable", "xml", context.packageName))
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) continue
            when (parser.name) {
                "category" -> loaded.add(Category(parser.getAttributeValue(null, "title") ?: ""))
                "item" -> {
                    val name = parser.getAttributeValue(null, "drawable") ?: continue
                    val resId = resources.getIdentifier(name, "drawable", context.packageName)
                    if (resId == 0) continue
                    if (loaded.isEmpty()) loaded.add(Category(""))
                    loaded.last().icons.add(Icon(name, resId))
                }
            }
        }
        parser.close()
        return loaded
    }
}
