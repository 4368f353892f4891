/*
 * Maps names to fixed int ids as public static fields, read through the class name. The fields are
 * not final, so any code can reassign a value at run time and every later reader sees the change.
 * The values rise in the same order as the names, but the sequence has gaps, so an id says nothing
 * about its neighbours.
 */
package app.iconpicker;

/**
 * Declared abstract with only static fields, so it cannot be instantiated directly and serves only
 * as a holder.
 */
public abstract class BoolResources {
    public static int allow_immediate_downloads = 2131034114;
    public static int amoled_theme_enabled_by_default = 2131034115;
    public static int animations_enabled_by_default = 2131034116;
    public static int config_apexskin = 2131034117;
    public static int config_desktop_indicator = 2131034118;
    public static int config_drawerLabels = 2131034119;
    public static int config_fadeDrawerLabels = 2131034120;
    public static int config_iconpack = 2131034121;
    /**
     * There is no field for 2131034122, which lies between config_iconpack and this id, so code
     * must not derive one id by adding 1 to another.
     */
    public static int config_new_selectors = 2131034123;
    public static int config_uiABBg = 2131034124;
    public static int downloads_on_wifi_only_enabled_by_default = 2131034125;
    public static int enableDockPack = 2131034126;
    public static int enableIconPack = 2131034127;
    public static int enable_colored_tiles = 2131034128;
    public static int enable_filled_collection_preview = 2131034129;
    /**
     * Here the ids jump from 2131034129 to 2131034133, another gap that rules out index arithmetic
     * over these fields.
     */
    public static int icon_name_in_grid_list = 2131034133;
    public static int includes_adaptive_icons = 2131034134;
    public static int kolorette_required = 2131034136;
    public static int manager_action = 2131034137;
    public static int manager_adw = 2131034138;
    public static int manager_apex = 2131034139;
    public static int manager_atom = 2131034140;
    public static int manager_go = 2131034141;
    public static int manager_nova = 2131034142;
    public static int manager_smart = 2131034143;
    public static int manager_solo = 2131034144;
    public static int material_you_enabled_by_default = 2131034145;
    public static int notifications_enabled_by_default = 2131034147;
    public static int renoir_required = 2131034148;
    public static int show_menu_in_home_page = 2131034149;
    public static int show_overview = 2131034150;
    public static int show_quick_apply_text = 2131034151;
    public static int show_versions_in_settings = 2131034152;
    public static int show_wallpaper_palette_details = 2131034153;
    public static int sort_icons_alphabetically = 2131034154;
    public static int static_icons_preview_picture_by_default = 2131034155;
    public static int use_drawer_icons_bg = 2131034156;
    public static int with_drawer_texts = 2131034157;
    public static int with_dynamic_colors = 2131034158;
    public static int xml_drawable_enabled = 2131034160;
}
