/*
 * Contract for objects that hand out a LoaderResult, with or without a boolean argument.
 */
package app.loader;

import async.LoaderResult;

public interface LoaderProvider {
    LoaderResult getLoader();
    LoaderResult getLoaderWithFlag(boolean flag);
}
