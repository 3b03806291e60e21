/*
 * Callback2 fixed to Void, so onComplete's argument can only be null.
 */
package app.login.core;

public abstract class VoidCallback extends Callback2<Void> {
}
