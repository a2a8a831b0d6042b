/*
 * Holds one static theme resource id, assigned in the static initializer.
 */
package app.theme;

public abstract class ThemeResources {
    public static int themeResource;

    static {
        themeResource = 2131886135;
    }

    public ThemeResources() {}
}
