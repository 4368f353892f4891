/*
 * Holds four static int ids keyed by layout names; they are not final, so they can be reassigned.
 */
package app.iconpicker;

public abstract class LayoutResources {
    public static int activity_icon_picker = 2131558433;
    public static int item_dialog_icon = 2131558474;
    public static int item_icon_picker = 2131558484;
    public static int item_icon_picker_category = 2131558485;
}
