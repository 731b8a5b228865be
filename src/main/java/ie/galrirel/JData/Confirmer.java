package ie.galrirel.JData;

/** Asks the user whether a long operation may go on. */
public interface Confirmer {

    boolean confirm();
}
