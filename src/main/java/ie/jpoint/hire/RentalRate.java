package ie.jpoint.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

/**
 * A hire rate of a price list for one plant description (pdesc): a ChargeRate (new contract
 * style, by price list) or an Hrates row (old style, by tender cod).
 */
public abstract class RentalRate implements BusinessObject {

    protected JDataRow myRow;

    /** A new, unsaved rate with the same values, not yet tied to a price list or tender. */
    public abstract RentalRate copy();

    public JDataRow getRow() {
        return myRow;
    }

    public final String getPdesc() {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String val) {
        myRow.setString("pdesc", val);
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    public final void save() throws JDataUserException {
        myRow.save();
    }

    public final void setDeleted() {
        myRow.setDeleted();
    }
}
