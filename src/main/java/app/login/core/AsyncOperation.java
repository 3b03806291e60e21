/*
 * Describes an asynchronous operation whose caller hands execute a builder holding a result
 * handler and a failure handler. The params class copies those two handlers into final fields.
 */
package app.login.core;

import app.error.model.SdkException;

public interface AsyncOperation<R> {

    public interface ResultHandler<R> {
        void onResult(R result);
    }

    public interface FailureHandler {
        void onFailure(SdkException error);
    }

    public class AsyncOperationBuilder<R> {
        private ResultHandler<R> resultHandler;
        private FailureHandler failureHandler;
    }


    public class AsyncOperationParams<R> {

        public final ResultHandler<R> resultHandler;
        public final FailureHandler failureHandler;

        /**
         * Reads the builder's private fields directly, which works because both classes are nested
         * in the same interface.
         */
        public AsyncOperationParams(AsyncOperationBuilder<R> b) {
            this.resultHandler = b.resultHandler;
            this.failureHandler = b.failureHandler;
        }
    }

    void execute(AsyncOperationBuilder<R> AsyncOperationBuilder);
}
