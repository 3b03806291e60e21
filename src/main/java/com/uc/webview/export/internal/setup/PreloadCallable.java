/*
 * Wraps CoreLoader.preload as a Callable that runs it with the shared CoreLoadState context and
 * returns null.
 */
package com.uc.webview.export.internal.setup;

import java.util.concurrent.Callable;

final class PreloadCallable implements Callable<Object> {
    final CoreLoadTask owner;

    PreloadCallable(CoreLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        CoreLoader.preload(CoreLoadState.context);
        return null;
    }
}
