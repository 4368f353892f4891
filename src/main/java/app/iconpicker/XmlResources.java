/*
 * Maps names to fixed int ids as public static, non-final fields; gaps such as the missing
 * 2132148227 mean the ids cannot be computed from one another.
 */
package app.iconpicker;

public abstract class XmlResources {
    public static int appfilter = 2132148224;
    public static int appmap = 2132148225;
    public static int changelog = 2132148226;
    public static int drawable = 2132148228;
    public static int network_security_config = 2132148235;
    public static int noshader = 2132148236;
    public static int preferences = 2132148237;
    public static int theme_resources = 2132148238;
    public static int themecfg = 2132148239;
    public static int themeinfo = 2132148240;
}
