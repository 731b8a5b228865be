package ie.galrirel.JData;

/** A business entity kept in one JDataRow. */
public interface BusinessObject {

    boolean isDeleted();

    boolean isPersistent();

    void save() throws JDataUserException;

    void setDeleted();
}
