package ie.galrirel.JData;

/** Thrown by the finders when no row matches the key. */
public class JDataNotFoundException extends JDataRuntimeException {

    public JDataNotFoundException(String message) {
        super(message);
    }
}
