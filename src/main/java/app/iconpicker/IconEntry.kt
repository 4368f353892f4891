/*
 * Wraps one IconItem as an icon row in the picker list.
 */
package app.iconpicker

data class IconEntry(val icon: IconItem) : PickerListItem()
