/*
 * Unchecked exception with the usual message, message-and-cause and cause-only constructors, so
 * failures can propagate without a throws clause.
 */
package app.model;

public class RuntimeWrapperException extends RuntimeException
{
    public static final long serialVersionUID = -4086729973971783390L;

    public RuntimeWrapperException(String message) {
        super(message);
    }

    public RuntimeWrapperException(String message, Throwable cause) {
        super(message, cause);
    }

    public RuntimeWrapperException(Throwable cause) {
        super(cause);
    }
}
