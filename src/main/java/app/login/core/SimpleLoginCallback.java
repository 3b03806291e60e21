/*
 * Adds nothing to LoginCallback; AldaVio.init pairs this type with a StatusListener.
 */
package app.login.core;

public abstract class SimpleLoginCallback extends LoginCallback {
}
