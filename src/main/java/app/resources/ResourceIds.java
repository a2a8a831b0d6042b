/*
 * Holds one mutable static resource identifier for other code to read.
 */
package app.resources;

public abstract class ResourceIds {
    public static int resourceId = 2131297387;
}
