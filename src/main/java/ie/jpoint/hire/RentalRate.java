package ie.jpoint.hire;

import ie.galrirel.JData.BusinessObject;

/**
 * A hire rate of a price list for one plant description (pdesc): a ChargeRate (new contract
 * style, by price list) or an Hrates row (old style, by tender cod).
 */
public interface RentalRate extends BusinessObject {

    /** A new, unsaved rate with the same values, not yet tied to a price list or tender. */
    RentalRate copy();

    String getPdesc();
}
