// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): which of the three
// carriers the SIM's network is, from the mobile network code in TelephonyManager.
package com.out.proxy.yjyz.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.out.proxy.yjyz.YJYZ;

public class OperatorUtils {
    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another or none; throws before YJYZ.init. */
    public static int getCellularOperatorType() {
        Context context = YJYZ.getContext();
        if (context == null) throw new IllegalStateException("YJYZ.init has not been called");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        if (op == null) return 0;
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008": case "46013":
                return 1;
            case "46001": case "46006": case "46009": case "46010":
                return 2;
            case "46003": case "46005": case "46011": case "46012":
                return 3;
            default:
                return 0;
        }
    }
}
