/*
 * Holds the fully qualified names of five custom permissions, each prefixed with the app's package
 * name, as String constants in the nested permission class so code can refer to them without
 * repeating the literals.
 */
package com.tellevex.smile.android.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.tellevex.smile.android.app.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE="com.tellevex.smile.android.app.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG="com.tellevex.smile.android.app.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER="com.tellevex.smile.android.app.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER="com.tellevex.smile.android.app.permission.PUSH_WRITE_PROVIDER";
  }
}
