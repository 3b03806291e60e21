/*
 * Click hook that receives the clicked View; ViewHelper passes it to the binding manager.
 */
package app.login.core;

import android.view.View;

public interface ViewClickListener {

    void onClick(final View view);
}
