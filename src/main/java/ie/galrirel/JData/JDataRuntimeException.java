package ie.galrirel.JData;

/** Unchecked error of the data layer. */
public class JDataRuntimeException extends RuntimeException {

    public JDataRuntimeException(String message) {
        super(message);
    }

    public JDataRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
