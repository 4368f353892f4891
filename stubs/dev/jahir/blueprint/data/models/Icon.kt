// Stand-in for the dashboard library's icon models (dev.jahir.blueprint), which no registry here
// serves.
package dev.jahir.blueprint.data.models

data class Icon(val name: String, val resId: Int)

data class Category(val title: String, val icons: ArrayList<Icon> = ArrayList())
