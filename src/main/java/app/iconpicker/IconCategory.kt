/*
 * A titled group that collects IconItem entries into a list.
 */
package app.iconpicker

data class IconCategory(
    val title: String,
    val icons: MutableList<IconItem> = mutableListOf()
)
