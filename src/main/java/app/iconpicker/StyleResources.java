/*
 * Maps style names to fixed int ids as public static, non-final fields, read through the class
 * name. The values fall into runs of consecutive numbers separated by large jumps.
 */
package app.iconpicker;

public abstract class StyleResources {
    /**
     * The MyApp entries run without gaps from 2132017497 to 2132017509.
     */
    public static int MyApp = 2132017497;
    public static int MyApp_BottomNavigationView = 2132017498;
    public static int MyApp_BottomNavigationView_MaterialYou = 2132017499;
    public static int MyApp_Default = 2132017500;
    public static int MyApp_Default_Amoled = 2132017501;
    public static int MyApp_Default_Amoled_MaterialYou = 2132017502;
    public static int MyApp_Default_MaterialYou = 2132017503;
    public static int MyApp_IconPicker = 2132017504;
    public static int MyApp_PopupMenu = 2132017505;
    public static int MyApp_PopupMenu_MaterialYou = 2132017506;
    public static int MyApp_PreferenceTheme = 2132017507;
    public static int MyApp_Snackbar = 2132017508;
    public static int MyApp_SplashScreen = 2132017509;
    /**
     * The ids jump from 2132017509 to 2132017573 here, so no formula links this group to the MyApp
     * group above.
     */
    public static int ShapeAppearance_Blueprint_IconsPreview = 2132017573;
    public static int ShapeAppearance_Frames_CardView = 2132017574;
    /**
     * Each MaterialYou variant sits one above its plain form here, for example 2132017574 and
     * 2132017575. That offset only follows from the alphabetical layout, so code should look up
     * each field by name rather than add 1.
     */
    public static int ShapeAppearance_Frames_CardView_MaterialYou = 2132017575;
    public static int ShapeAppearance_Frames_LargeComponent = 2132017576;
    public static int ShapeAppearance_Frames_LargeComponent_MaterialYou = 2132017577;
    public static int ShapeAppearance_Frames_MediumComponent = 2132017578;
    public static int ShapeAppearance_Frames_MediumComponent_MaterialYou = 2132017579;
    public static int ShapeAppearance_Frames_SmallComponent = 2132017580;
    public static int ShapeAppearance_Frames_SmallComponent_MaterialYou = 2132017581;
    /**
     * Another jump, from 2132017581 to 2132017782, starts the TextAppearance group, which runs to
     * 2132017794 without gaps.
     */
    public static int TextAppearance_Madimi_Body1 = 2132017782;
    public static int TextAppearance_Madimi_Body2 = 2132017783;
    public static int TextAppearance_Madimi_Button = 2132017784;
    public static int TextAppearance_Madimi_Caption = 2132017785;
    public static int TextAppearance_Madimi_Headline1 = 2132017786;
    public static int TextAppearance_Madimi_Headline2 = 2132017787;
    public static int TextAppearance_Madimi_Headline3 = 2132017788;
    public static int TextAppearance_Madimi_Headline4 = 2132017789;
    public static int TextAppearance_Madimi_Headline5 = 2132017790;
    public static int TextAppearance_Madimi_Headline6 = 2132017791;
    public static int TextAppearance_Madimi_Overline = 2132017792;
    public static int TextAppearance_Madimi_Subtitle1 = 2132017793;
    public static int TextAppearance_Madimi_Subtitle2 = 2132017794;
}
