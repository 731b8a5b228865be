package ie.galrirel.JData;

/** A save refused for a reason the user can act on. */
public class JDataUserException extends Exception {

    public JDataUserException(String message, Throwable cause) {
        super(message, cause);
    }
}
