/*
 * Each static check inspects current device, consent or switch state and returns a ready
 * SdkException for the first failing condition, or null when that check passes.
 */
package app.error;

import app.sdk.AppContextHolder;
import app.sdk.exceptions.NetworkStatus;
import app.sdk.exceptions.privacy.PrivacyStatus;
import app.sdk.verify.device.CarrierInfo;
import app.sdk.verify.device.ConfigStore;
import app.sdk.verify.device.PhoneState;
import app.error.model.ErrorCode;
import app.error.model.SdkException;
import app.cache.util.AuthState;

public class ErrorFactory {

    public static SdkException privacyError() {

        // Unaccepted privacy is tested before phone state, so it wins when both fail.
        if (AppContextHolder.isPrivacyNotAccepted()) {
            return new SdkException(ErrorCode.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR, new NetworkStatus());
        }

        if (PhoneState.getStatus() != 0) {
            // Same error code as above, but the PrivacyStatus cause tells this case apart.
            return new SdkException(ErrorCode.C_MOB_PRIVACY_NOT_ACCEPTED_ERROR, new PrivacyStatus());
        }

        return null;
    }

    // -1: no SIM card, -2: cellular data disabled.
    public static SdkException simError() {
        // Any value other than -1 or -2 counts as usable and yields null.
        int simState = CarrierInfo.getSimState();
        if (simState == -1) {
            return new SdkException(ErrorCode.C_NO_SIM);
        } else if (simState == -2) {
            return new SdkException(ErrorCode.C_CELLULAR_DISABLED);
        }
        return null;
    }

    public static SdkException uiSwitchError() {
        // Both conditions must hold; if either is false the no-UI error is returned.
        if (AuthState.getInstance().isOk() && ConfigStore.isNoUiSwitchOn()) {
            return null;
        } else {
            return new SdkException(ErrorCode.C_NOUI_SWITCH_OFF);
        }
    }
}
