/*
 * Shows a searchable grid of the pack's icons, grouped into titled sections, for a launcher to
 * pick from. onCreate reads the categories from the drawable XML once. It then builds the adapter
 * over one flat list of headers and entries, which filterIcons clears and refills for every query.
 * A favorites section comes first when favoriteIds has entries, and any failure during setup
 * finishes with a cancel result.
 */
package com.bridania.sticlothemed

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.iconpicker.CategoryHeader
import app.iconpicker.IconAdapter
import app.iconpicker.IconCategory
import app.iconpicker.IconEntry
import app.iconpicker.IconHandlerAdapter
import app.iconpicker.IconItem
import app.iconpicker.IconPickerHandler
import app.iconpicker.IconSearchWatcher
import app.iconpicker.PickerListItem
import favorites.ActivityHelper
import org.xmlpull.v1.XmlPullParser
import java.util.Locale

class IconPickerActivity : AppCompatActivity() {

    companion object {
        /**
         * Callers see a failed setup as a cancel.
         */
        const val NO_RESULT_CODE = Activity.RESULT_CANCELED
    }

    private lateinit var adapter: IconAdapter
    private lateinit var recyclerView: RecyclerView
    lateinit var searchBox: EditText
    /**
     * The adapter and the span lookup both read this list. filterIcons refills this same instance
     * instead of replacing it, so both keep seeing current data.
     */
    private val icons = ArrayList<PickerListItem>()
    /**
     * Filled once by loadIconsFromXml, in XML order, and only read after that.
     */
    private val categories = mutableListOf<IconCategory>()
    /**
     * Compared with icon names using in, so only entries equal to a name string match. While it is
     * empty, no favorites section is built.
     */
    var favoriteIds: List<Any?> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_icon_picker)

            searchBox = findViewById(R.id.search_box)
            recyclerView = findViewById(R.id.icons_grid)

            ActivityHelper.load(this)
            // The categories must be filled before filterIcons runs below, or the first list would
            // be empty.
            loadIconsFromXml()

            adapter = IconAdapter(icons, IconPickerHandler(this, 0))
            // The header span of 4 below must match this column count so that headers fill a whole
            // row.
            val layoutManager = GridLayoutManager(this, 4)
            // Section headers take the full row, icons a single cell
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (icons[position] is CategoryHeader) 4 else 1
            }
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

            ActivityHelper.favoritesLiveData.observe(this, IconHandlerAdapter(IconPickerHandler(this, 1)))

            // The adapter must already exist here, because filterIcons calls notifyDataSetChanged on
            // it.
            filterIcons(null)
            searchBox.addTextChangedListener(IconSearchWatcher(this))
        } catch (e: Exception) {
            // Canceled
            setResult(NO_RESULT_CODE)
            finish()
        }
    }

    /**
     * The query is matched case-insensitively as a substring of icon names, and null or empty
     * shows everything. For example, "Cam" becomes "cam" and keeps camera and webcam. Each
     * category with matches gets a header that counts only its matches, and a favorite also stays
     * in its own category.
     */
    fun filterIcons(query: String?) {
        icons.clear()
        val normalized = query?.lowercase(Locale.ROOT)

        if (favoriteIds.isNotEmpty()) {
            // An icon listed in several categories shows once among favorites, and favorites
            // follow XML order, not favoriteIds order.
            val all = categories.flatMap { it.icons }.distinctBy { it.name }
            val favResults = all.filter { it.name in favoriteIds }
                .filter {
                    normalized.isNullOrEmpty() || it.name.lowercase(Locale.ROOT).contains(normalized)
                }
            if (favResults.isNotEmpty()) {
                icons.add(CategoryHeader(getString(R.string.favorites), favResults.size))
                favResults.forEach { icons.add(IconEntry(it)) }
            }
        }

        // Regular category display
        categories.forEach { category ->
            val filtered = if (normalized.isNullOrEmpty()) {
                category.icons
            } else {
                category.icons.filter { icon ->
                    icon.name.lowercase(Locale.ROOT).contains(normalized)
                }
            }

            if (filtered.isNotEmpty()) {
                icons.add(CategoryHeader(category.title, filtered.size))
                filtered.forEach { icons.add(IconEntry(it)) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * A category tag starts a new group that later item tags join, whatever the nesting, and a
     * missing title becomes Icons. Items whose drawable name resolves to id 0 are dropped.
     * Categories left empty stay in the list, but filterIcons never shows them.
     */
    private fun loadIconsFromXml() {
        // Parse the simple XML file and map drawable names to resource ids
        val xr = resources.getXml(R.xml.drawable)

        var eventType = xr.eventType
        var currentCategory: IconCategory? = null
        while (eventType != XmlPullParser.END_DOCUMENT) {
            when (eventType) {
                XmlPullParser.START_TAG -> {
                    when {
                        xr.name == "category" -> {
                            val title = xr.getAttributeValue(null, "title") ?: "Icons"
                            currentCategory = IconCategory(title)
                            categories.add(currentCategory)
                        }
                        xr.name == "item" -> {
                            val icon = xr.getAttributeValue(null, "drawable")
                            if (icon != null) {
                                val resId = resources.getIdentifier(icon, "drawable", packageName)
                                if (resId != 0) {
                                    val item = IconItem(icon, resId)
                                    // Items before any category tag go into a single All Icons
                                    // group. It is created for the first such item and reused
                                    // until a category tag appears.
                                    val category = currentCategory ?: IconCategory("All Icons").also { categories.add(it) }
                                    currentCategory = category
                                    category.icons.add(item)
                                }
                            }
                        }
                    }
                }
            }
            eventType = xr.next()
        }

        xr.close()
    }

}
