// Stand-in for the JPush SDK's JCommonService (push service; no registry serves the SDK). The app extends it so
// the push core runs in the app's own process; this stand-in keeps no connection and binds nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
