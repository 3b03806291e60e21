/*
 * Receives either typed data on success or an SdkException on failure.
 */
package app.callback;

import app.error.model.SdkException;

public abstract class AbstractCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(SdkException exception);

}
