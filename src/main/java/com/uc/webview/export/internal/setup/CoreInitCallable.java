/*
 * Runs core initialization as a Callable: it records trace mark 318, initializes CoreFactory with
 * the shared CoreLoadState context only when CoreLoadState.useCoreFactory is set, then calls
 * CoreLoader.prepare before CoreLoader.finish, records mark 319 and returns null.
 */
package com.uc.webview.export.internal.setup;

import com.uc.webview.export.internal.uc.CoreFactory;
import com.uc.webview.export.internal.uc.trace.StartupTrace;

import java.util.concurrent.Callable;

final class CoreInitCallable implements Callable<Object> {
    final CoreLoadTask owner;

    CoreInitCallable(CoreLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() throws Exception {
        StartupTrace.mark(318);
        if (CoreLoadState.useCoreFactory) {
            CoreFactory.initialize(CoreLoadState.context);
        }
        CoreLoader.prepare();
        CoreLoader.finish();
        StartupTrace.mark(319);
        return null;
    }
}
