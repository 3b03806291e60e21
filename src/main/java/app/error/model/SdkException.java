/*
 * Checked exception carrying a numeric code next to its message, taken from an ErrorCode or passed
 * directly, and printed by toString as a small JSON object.
 */
package app.error.model;

import app.common.text.util.JsonBuilder;

public class SdkException extends Exception {

    protected int code;

    public int getCode() {
        return this.code;
    }

    public SdkException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.code = errorCode.getCode();
    }

    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public SdkException(ErrorCode errorCode, Throwable e) {
        super(errorCode.getMessage(), e);
        this.code = errorCode.getCode();
    }

    public SdkException(int code, String message, Throwable e) {
        super(message, e);
        this.code = code;
    }

    public SdkException(Throwable e) {
        // Code is never assigned here, so it keeps the int default 0.
        super(e);
    }

    @Override
    public String toString() {
        // Code 5 with message "x" gives {"code": 5, "message": "x"}; the message is appended
        // verbatim.
        return JsonBuilder.newBuilder("{\"code\": ")
                .append(this.code).append(", \"message\": \"")
                .append(this.getMessage()).append("\"}")
                .toString();
    }
}
