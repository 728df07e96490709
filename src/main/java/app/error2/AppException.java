/*
 * A checked exception that also keeps its message in a public field.
 */
package app.error2;

public class AppException extends Exception {
    public String mErrorMsg;

    public AppException(String errorMsg) {
        super(errorMsg);
        this.mErrorMsg = errorMsg;
    }
}
