/*
 * Names an icon and the resource id used to draw it.
 */
package app.iconpicker

data class IconItem(
    val name: String,
    val resId: Int
)
