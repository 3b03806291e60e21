/*
 * Named thread base that runs a subclass's doWork when the thread is started.
 */
package app.login.ui;

public abstract class GuardedThread extends Thread {
    protected abstract void doWork();
    
    public GuardedThread( String name ) {
        super(name);
    }
    
    /**
     * Final, so subclasses cannot skip the catch-all around doWork.
     */
    @Override
    public final void run() {
        try {
            doWork();
        }
        catch (Throwable e ) {
            // do nothing
        }
    }
}
