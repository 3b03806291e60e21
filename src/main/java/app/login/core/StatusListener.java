/*
 * Receives status updates as an integer code with a text message.
 */
package app.login.core;

public interface StatusListener {
    void onStatus(int code, String message);
}
