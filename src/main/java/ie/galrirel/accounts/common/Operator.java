package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * An operator of the system (table operator). His login is the database role he logs in with.
 */
public class Operator implements BusinessObject {
    private static final String MS_BY_LOGIN = "operator.SELECT_BY_LOGIN";
    private static EntityTable thisTable;
    private JDataRow myRow;

    static {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("operator", Operator.class, pks);
        MappedStatement.registerMS(MS_BY_LOGIN, "select * from operator where login = :login");
    }

    public Operator(JDataRow row) {
        myRow = row;
    }

    /** The operator whose login is the given one, or null when there is none. */
    public static Operator findbyLogin(String login) {
        HashMap hm = new HashMap();
        hm.put("login", login);
        List l = thisTable.buildList(hm, MS_BY_LOGIN);
        return l.isEmpty() ? null : (Operator) l.get(0);
    }

    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }

    public final String getName() {
        return myRow.getString("name");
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
