/*
 * Carries the outcome of one SDK initialisation: the fetched configuration map on success or the
 * SdkException on failure; InitTask's callback fills one and sets the other to null.
 */
package app.sdk.isq.init;

import java.util.HashMap;

import app.error.model.SdkException;

public class InitResult {
    private HashMap config;
    private SdkException error;

    public InitResult() {
    }

    public InitResult(HashMap config, SdkException error) {
        this.config = config;
        this.error = error;
    }

    public HashMap getConfig() {
        return config;
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }

    public SdkException getError() {
        return error;
    }

    public void setError(SdkException error) {
        this.error = error;
    }
}
