/*
 * Base callback with a cancel flag that callers set and read, plus abstract completion and failure
 * hooks for data of type T.
 */
package app.login.core;

import app.error.model.SdkException;

public abstract class Callback2<T> {

    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public abstract void onComplete(T data);

    public abstract void onFailure(SdkException error);
}
