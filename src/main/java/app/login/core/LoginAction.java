/*
 * Defines a login operation that extends the async builder and params pair with two extra
 * handlers, one for choosing another login path and one for cancellation. The result type is fixed
 * to LoginResult.
 */
package app.login.core;

import app.login.core.model.LoginResult;

public interface LoginAction {

    public interface OtherLoginHandler {
        void onOtherLogin();
    }

    public interface CancelHandler {
        void onCancel();
    }

    public class LoginActionBuilder extends AsyncOperation.AsyncOperationBuilder<LoginResult> {
        private OtherLoginHandler otherLoginHandler;
        private CancelHandler cancelHandler;
    }


    public class LoginActionParams extends AsyncOperation.AsyncOperationParams<LoginResult> {

        public OtherLoginHandler otherLoginHandler;
        public CancelHandler cancelHandler;

        /**
         * The superclass constructor copies the result and failure handlers, and this constructor
         * copies the other two. The params object therefore mirrors the builder as it was at
         * construction.
         */
        public LoginActionParams(LoginActionBuilder builder) {
            super(builder);
            otherLoginHandler = builder.otherLoginHandler;
            this.cancelHandler = builder.cancelHandler;
        }
    }
    void execute(LoginActionBuilder LoginActionBuilder);
}
