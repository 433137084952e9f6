// Stand-in for the emoji library's loader callback: told the metadata loaded, or why it failed.
package androidx.emoji2.text;

import core.MetadataStore;

public abstract class MetadataRepoLoaderCallback {
    public abstract void onLoaded(MetadataStore store);

    public abstract void onFailed(Throwable error);
}
