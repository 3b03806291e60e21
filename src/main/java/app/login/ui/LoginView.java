/*
 * Declares the actions and values a login view supplies, including the callback that receives a
 * LoginResult.
 */
package app.login.ui;

import app.callback.Callback2;
import app.login.core.result.LoginResult;

public interface LoginView {
        void doOtherLogin();

        void cancelLogin();

        void customizeLogin();

        String getFakeNumber();

        Callback2<LoginResult> getCallback();
}
