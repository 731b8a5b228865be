package ie.jpoint.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.SalesOrder.PriceList;

import java.util.HashMap;
import java.util.List;

/**
 * A charge rate of a price list (table charge_rate; column pricelist refers to pricelist.nsuk),
 * used with the new contract style.
 */
public class ChargeRate extends RentalRate {
    private static final String MS_BY_PRICELIST = "charge_rate.BY_PRICELIST";
    private static EntityTable thisTable;

    static {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("charge_rate", ChargeRate.class, pks);
        MappedStatement.registerMS(MS_BY_PRICELIST, "select * from charge_rate where pricelist = :pricelist order by nsuk");
        // a new rate saved with its price list takes the list's nsuk
        HashMap h = new HashMap();
        h.put("nsuk", "pricelist");
        PriceList.getET().addRelationship(ChargeRate.class, h, null);
    }

    public ChargeRate() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
    }

    public ChargeRate(JDataRow row) {
        myRow = row;
    }

    /** The rates of the price list nsuk. */
    public static List listPriceList(int pricelist) {
        HashMap hm = new HashMap();
        hm.put("pricelist", Integer.valueOf(pricelist));
        return thisTable.buildList(hm, MS_BY_PRICELIST);
    }

    public RentalRate copy() {
        ChargeRate out = new ChargeRate();
        out.setPdesc(getPdesc());
        return out;
    }
}
