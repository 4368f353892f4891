// Stand-in for the dashboard base library's list fragment (dev.jahir.frames), which no registry
// here serves.
package dev.jahir.frames.ui.fragments.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items with an empty text. updateItems keeps the full list; the shown items are those
 * that getFilteredItems keeps for the current filter.
 */
abstract class BaseFramesFragment<T> : Fragment() {
    var recyclerView: RecyclerView? = null
    var emptyView: TextView? = null
    private var originalItems = ArrayList<T>()
    private var filter = ""

    abstract fun getEmptyText(): Int
    abstract fun loadData()
    abstract fun getFilteredItems(originalItems: ArrayList<T>, filter: String): ArrayList<T>
    abstract fun updateItemsInAdapter(items: List<T>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        recyclerView = RecyclerView(inflater.context)
        emptyView = TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(getEmptyText())
        }
        root.addView(recyclerView)
        root.addView(emptyView)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    fun updateItems(items: ArrayList<T>) {
        originalItems = items
        applyFilter(filter)
    }

    fun applyFilter(filter: String) {
        this.filter = filter
        val shown = getFilteredItems(originalItems, filter)
        updateItemsInAdapter(shown)
        emptyView?.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        recyclerView = null
        emptyView = null
        super.onDestroyView()
    }
}
