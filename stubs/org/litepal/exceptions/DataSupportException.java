/* Stand-in for LitePal's DataSupportException: the unchecked error its save/update/query calls throw. */
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {

    public DataSupportException(String message) {
        super(message);
    }

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
