/*
 * Turns an SdkException from a token request into a new SdkException with one of a few fixed codes
 * and a text prefix. Access-token and access-code errors get a carrier-specific code, picked from
 * the operator key. Other errors get a code by their kind: 6119161 for config errors, 6119162 for
 * a missing SIM, and 6119165 for an unsupported operator and for every other code. When the source
 * has a cause, that cause is attached to the new exception. Otherwise, if it has a message, the
 * text is passed through JsonBuilder.withErrorMessage together with the source exception.
 */
package app.cache.util;

import android.text.TextUtils;

import app.core.auth.common.CarrierInfo;
import aldavio.core.ConfigHolder;
import app.error.model.ErrorCode;
import app.error.model.SdkException;
import app.support.text.format.JsonBuilder;

public class TokenErrorMapper {
    public static SdkException mapTokenError(SdkException tokenException) {
        SdkException mappedException = null;
        // The operator from ConfigHolder wins; if it is null or empty, CarrierInfo's operator is
        // used. This lookup runs before the null check below, so it happens even for null input.
        String mappedKey = ConfigHolder.getInstance().getOperator();
        if (TextUtils.isEmpty(mappedKey)) {
            mappedKey = CarrierInfo.getOperator();
        }
        // A null input always yields null.
        if (tokenException == null) {
            return null;
        }
        else if (tokenException.getCode() != ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_TOKEN_ERR.getCode() && tokenException.getCode() != ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_ACCESS_CODE_ERR.getCode()) {
            // Reached only when the code is neither the access-token nor the access-code error.
            if (tokenException.getCode() == ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getCode()) {
                if (tokenException.getCause() != null) {
                    // The text is built by JsonBuilder.appendText from the get_token_err key
                    // (fallback "get token err") and a space, followed by the config error's own
                    // message.
                    mappedException = new SdkException(6119161, JsonBuilder.appendText("get_token_err", "get token err", new StringBuilder(), " ").append(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage()).toString(), tokenException.getCause());
                } else if (tokenException.getMessage() != null) {
                    // With no cause but a message, the same prefix builder goes to
                    // withErrorMessage together with the source exception.
                    mappedException = new SdkException(6119161, JsonBuilder.withErrorMessage(tokenException, JsonBuilder.appendText("get_token_err", "get token err", new StringBuilder(), " ").append(ErrorCode.C_ONE_KEY_OBTAIN_OPERATOR_CONFIG_ERR.getMessage())));
                }
            } else if (tokenException.getCode() == ErrorCode.C_NO_SIM.getCode()) {
                if (tokenException.getCause() != null) {
                    mappedException = new SdkException(6119162, JsonBuilder.appendText("get_token_err", "get token err", new StringBuilder(), " ").append(ErrorCode.C_NO_SIM.getMessage()).toString(), tokenException.getCause());
                } else if (tokenException.getMessage() != null) {
                    mappedException = new SdkException(6119162, JsonBuilder.withErrorMessage(tokenException, JsonBuilder.appendText("get_token_err", "get token err", new StringBuilder(), " ").append(ErrorCode.C_NO_SIM.getMessage())));
                }
            } else if (tokenException.getCode() == ErrorCode.C_UNSUPPORTED_OPERATOR.getCode()) {
                if (tokenException.getCause() != null) {
                    mappedException = new SdkException(6119165, JsonBuilder.appendText("get_token_err", "get token err", new StringBuilder(), " ").append(ErrorCode.C_UNSUPPORTED_OPERATOR.getMessage()).toString(), tokenException.getCause());
                } else if (tokenException.getMessage() != null) {
                    mappedException = new SdkException(6119165, JsonBuilder.withErrorMessage(tokenException, JsonBuilder.appendText("get_token_err", "get token err", new StringBuilder(), " ").append(ErrorCode.C_UNSUPPORTED_OPERATOR.getMessage())));
                }
            } else if (tokenException.getCause() != null) {
                mappedException = new SdkException(6119165, CarrierInfo.getText("get_token_err", "get token err"), tokenException.getCause());
            } else if (tokenException.getMessage() != null) {
                mappedException = new SdkException(6119165, JsonBuilder.withErrorMessage(tokenException, new StringBuilder().append(CarrierInfo.getText("get_token_err", "get token err"))));
            }
        } else if (TextUtils.equals(mappedKey, "CMCC")) {
            if (tokenException.getCause() != null) {
                mappedException = new SdkException(6119167, CarrierInfo.getText("cmcc_get_token_err", "cmcc get token err"), tokenException.getCause());
            } else if (tokenException.getMessage() != null) {
                mappedException = new SdkException(6119167, JsonBuilder.withErrorMessage(tokenException, new StringBuilder().append(CarrierInfo.getText("cmcc_get_token_err", "cmcc get token err"))));
            }
        } else if (TextUtils.equals(mappedKey, "CUCC")) {
            if (tokenException.getCause() != null) {
                mappedException = new SdkException(6119168, CarrierInfo.getText("cucc_get_token_err", "cucc get token err"), tokenException.getCause());
            } else if (tokenException.getMessage() != null) {
                mappedException = new SdkException(6119168, JsonBuilder.withErrorMessage(tokenException, new StringBuilder().append(CarrierInfo.getText("cucc_get_token_err", "cucc get token err"))));
            }
        } else if (TextUtils.equals(mappedKey, "CTCC")) {
            if (tokenException.getCause() != null) {
                mappedException = new SdkException(6119169, CarrierInfo.getText("ctcc_get_token_err", "ctcc get token err"), tokenException.getCause());
            } else if (tokenException.getMessage() != null) {
                mappedException = new SdkException(6119169, JsonBuilder.withErrorMessage(tokenException, new StringBuilder().append(CarrierInfo.getText("ctcc_get_token_err", "ctcc get token err"))));
            }
        }

        // Null comes back when the source has neither a cause nor a message, or when the operator
        // key matched no carrier.
        return mappedException;
    }
}
