// Stand-in for the carrier one-key login SDK (com.out.proxy.yjyz, not served by any registry): a failed request, with its code.
package com.out.proxy.yjyz.exception;

public class YJYZException extends Exception {
    public YJYZException(int code, String message) {
        super(code + ": " + message);
    }
}
