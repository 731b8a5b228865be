package ie.jpoint.hire;

import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.SalesOrder.PriceList;

import java.util.HashMap;
import java.util.List;

/**
 * A hire rate of a tender (table hrates; column tender refers to tender.cod, the cod of the
 * price list), used with the old contract style.
 */
public class Hrates extends RentalRate {
    private static final String MS_BY_TENDER = "hrates.BY_TENDER";
    private static EntityTable thisTable;

    static {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("hrates", Hrates.class, pks);
        MappedStatement.registerMS(MS_BY_TENDER, "select * from hrates where tender = :tender order by nsuk");
        // a new rate saved with its price list takes the list's cod
        HashMap h = new HashMap();
        h.put("cod", "tender");
        PriceList.getET().addRelationship(Hrates.class, h, null);
    }

    public Hrates() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
    }

    public Hrates(JDataRow row) {
        myRow = row;
    }

    /** The rates of the tender cod. */
    public static List listTender(String tender) {
        HashMap hm = new HashMap();
        hm.put("tender", tender);
        return thisTable.buildList(hm, MS_BY_TENDER);
    }

    public RentalRate copy() {
        Hrates out = new Hrates();
        out.setPdesc(getPdesc());
        return out;
    }
}
