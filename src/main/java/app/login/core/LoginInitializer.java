/*
 * Lets a caller configure login UI events. initCallback hands the caller a ConfigBuilder, and the
 * caller registers handlers for start, dismiss, result, complete, success, error, back, click and
 * a boolean case. ConfigHolder then freezes those choices into final fields. Every handler
 * interface has a single no-argument method, except BooleanHandler, which takes a flag. Interfaces
 * and classes nested in an interface are implicitly public and static, so each one can be used as
 * LoginInitializer.X without an enclosing instance.
 */
package app.login.core;

public interface LoginInitializer {

    void initCallback(ConfigBuilder ConfigBuilder);

    interface StartHandler {
        void handle();
    }
    interface DismissHandler {
        void handle();
    }
    interface ResultHandler {
        void handle();
    }
    interface CompleteHandler {
        void handle();
    }
    interface SuccessHandler {
        void handle();
    }
    interface ErrorHandler {
        void handle();
    }

    interface BackHandler {
        void handle();
    }
    interface ClickHandler {
        void handle();
    }

    interface BooleanHandler {
        void handle(boolean showUI);
    }

    /**
     * A mutable collector where each setter replaces one handler reference. A handler that is
     * never set stays null, and a second call to the same setter overwrites the first.
     */
    class ConfigBuilder {

        private StartHandler startHandler;
        private DismissHandler dismissHandler;
        private ResultHandler resultHandler;
        private CompleteHandler completeHandler;
        private SuccessHandler successHandler;
        private ErrorHandler errorHandler;
        private BackHandler backHandler;
        private ClickHandler clickHandler;

        /**
         * The only handler that gets an argument: a showUI flag passed to handle.
         */
        private BooleanHandler booleanHandler;

        public void setStartHandler (StartHandler startHandler){
            this.startHandler = startHandler;
        }

        public void setDismissHandler (DismissHandler dismissHandler){
            this.dismissHandler = dismissHandler;
        }

        public void setResultHandler (ResultHandler resultHandler){
            this.resultHandler = resultHandler;
        }

        public void setCompleteHandler (CompleteHandler completeHandler){
            this.completeHandler = completeHandler;
        }

        public void setSuccessHandler (SuccessHandler successHandler){
            this.successHandler = successHandler;
        }

        public void setErrorHandler (ErrorHandler errorHandler){
            this.errorHandler = errorHandler;
        }

        public void setBackHandler (BackHandler backHandler){
            this.backHandler = backHandler;
        }

        public void setClickHandler (ClickHandler clickHandler){
            this.clickHandler = clickHandler;
        }

        public void setBooleanHandler (BooleanHandler booleanHandler){
            this.booleanHandler = booleanHandler;
        }

    }

    /**
     * An immutable snapshot of a ConfigBuilder. Later setter calls on that builder don't change a
     * holder that already exists, so build the holder only after every handler is registered.
     */
    class ConfigHolder {
        public final StartHandler startHandler;
        public final DismissHandler dismissHandler;
        public final ResultHandler resultHandler;
        public final CompleteHandler completeHandler;
        public final SuccessHandler successHandler;
        public final ErrorHandler errorHandler;

        public final BackHandler backHandler;
        public final ClickHandler clickHandler;

        public final BooleanHandler booleanHandler;

        /**
         * Copies all nine handler references one for one, keeping any nulls, so readers must check
         * each field before calling it.
         */
        public ConfigHolder(ConfigBuilder ConfigBuilder) {
            this.startHandler = ConfigBuilder.startHandler;
            this.dismissHandler = ConfigBuilder.dismissHandler;
            this.resultHandler = ConfigBuilder.resultHandler;
            this.completeHandler = ConfigBuilder.completeHandler;
            this.successHandler = ConfigBuilder.successHandler;
            this.errorHandler = ConfigBuilder.errorHandler;
            this.backHandler = ConfigBuilder.backHandler;
            this.clickHandler = ConfigBuilder.clickHandler;
            this.booleanHandler = ConfigBuilder.booleanHandler;
        }
    }
}
