package app.iconpicker

/**
 * A row of the picker's list: a CategoryHeader or an IconEntry.
 */
sealed class PickerListItem
