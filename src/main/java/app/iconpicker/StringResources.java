/*
 * Maps names to fixed int ids as public static, non-final fields, read through the class name.
 */
package app.iconpicker;

public abstract class StringResources {
    public static int add_to_favorites = 2131951645;
    public static int app_name = 2131951651;
    public static int collections_placeholder = 2131951699;
    public static int default_wallpaper = 2131951733;
    public static int email = 2131951759;
    public static int email_subject = 2131951760;
    public static int favorites = 2131951771;
    public static int icons_placeholder = 2131951796;
    /**
     * Like request_manager_base_url below, this holds an id, not a URL; the string must be looked
     * up through the resources before use.
     */
    public static int json_url = 2131951804;
    public static int kustom_pack_description = 2131951813;
    public static int kustom_pack_title = 2131951814;
    public static int privacy_policy_link = 2131951990;
    public static int quick_apply_custom_text = 2131951992;
    public static int remove_from_favorites = 2131951997;
    /**
     * This field stores only an int, not any key text, so code that needs the text must resolve
     * the id rather than use this value directly.
     */
    public static int request_manager_backend_api_key = 2131952003;
    public static int request_manager_base_url = 2131952004;
    public static int request_title = 2131952006;
    public static int static_icons_preview_picture = 2131952043;
    public static int terms_conditions_link = 2131952052;
    public static int toolbar_logo = 2131952054;
    public static int wallpapers_placeholder = 2131952066;
}
