/*
 * Interface receiving either typed success data or an SdkException on failure.
 */
package app.callback;

import app.error.model.SdkException;

public interface Callback2<T> {

    void onSuccess(T data);

    void onError(SdkException exception);

}
