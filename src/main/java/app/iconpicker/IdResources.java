/*
 * Maps names to fixed int ids as public static fields. They have no final modifier, so a value can
 * be reassigned at run time and all readers see the new one.
 */
package app.iconpicker;

/**
 * Declared abstract, so it cannot be instantiated directly; the ids are read through the class
 * name.
 */
public abstract class IdResources
{
    public static int about = 2131361806;
    public static int apply = 2131361880;
    public static int category_count = 2131361909;
    public static int category_title = 2131361912;
    public static int changelog = 2131361920;
    public static int donate = 2131361989;
    public static int favorite_btn = 2131362027;
    public static int favorites = 2131362028;
    public static int first_group = 2131362033;
    public static int help = 2131362059;
    public static int home = 2131362065;
    public static int icon = 2131362075;
    public static int icon_image = 2131362078;
    public static int icons = 2131362081;
    public static int icons_grid = 2131362082;
    public static int request = 2131362258;
    public static int search_box = 2131362284;
    public static int second_group = 2131362293;
    public static int settings = 2131362302;
    public static int templates = 2131362370;
    public static int wallpapers = 2131362432;
}
