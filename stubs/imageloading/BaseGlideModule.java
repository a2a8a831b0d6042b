// Stands in for Glide's AppGlideModule.
package imageloading;

public abstract class BaseGlideModule {
}
