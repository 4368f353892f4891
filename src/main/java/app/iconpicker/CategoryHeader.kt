/*
 * A list row that shows a category title with its icon count.
 */
package app.iconpicker

data class CategoryHeader(
    val title: String,
    val count: Int
) : PickerListItem()
