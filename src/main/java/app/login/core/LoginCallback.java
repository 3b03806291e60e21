/*
 * Login callback for LoginResult that adds hooks for user cancellation and other-login choices.
 */
package app.login.core;

import app.login.core.model.LoginResult;

public abstract class LoginCallback extends Callback2<LoginResult> {
    public abstract void onUserCanceled();
    public abstract void onOtherLogin();
}
