/*
 * Static helpers that hand click binding, unbinding and view resets to the ViewBindingManager
 * instance, fetched through getInstance on each call. Unbinding takes the list and listener, just
 * as binding does.
 */
package app.login.core;

import android.view.View;

import java.util.List;

import aldavio.core.ViewBindingManager;

public class ViewHelper {
    public static void bindClickListeners(List<View> viewList,final ViewClickListener clickListener){
        ViewBindingManager.getInstance().bindClickListeners(viewList, clickListener);
    }

    public static void unbindClickListeners(List<View> viewList,final ViewClickListener clickListener){
        ViewBindingManager.getInstance().unbindClickListeners(viewList, clickListener);
    }

    public static void resetView(View view){
        ViewBindingManager.getInstance().resetView(view);
    }
}
