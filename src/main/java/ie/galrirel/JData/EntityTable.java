package ie.galrirel.JData;

import ie.galrirel.common.DCSComboBoxModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Table metadata and finder for a JData business class, which has a public (JDataRow)
 * constructor. Registers "<table>.SELECT_ALL" when built.
 */
public class EntityTable {

    private static final Map<Class, EntityTable> tables = new HashMap<>();

    private final String tableName;
    private final Class boClass;
    private final String[] keyColumns;
    private final Map<Class, Map<String, String>> relations = new HashMap<>();

    public EntityTable(String tableName, Class boClass, String[] keyColumns) {
        this.tableName = tableName;
        this.boClass = boClass;
        this.keyColumns = keyColumns;
        tables.put(boClass, this);
        MappedStatement.registerMS(tableName + ".SELECT_ALL", "select * from " + tableName);
    }

    /** The table of a business class (its class is initialised first, which builds the table). */
    static EntityTable forClass(Class cls) {
        try {
            Class.forName(cls.getName(), true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new JDataRuntimeException("Cannot load " + cls.getName(), e);
        }
        EntityTable t = tables.get(cls);
        if (t == null) {
            throw new JDataRuntimeException("No EntityTable for " + cls.getName());
        }
        return t;
    }

    public String getTableName() {
        return tableName;
    }

    public String[] getKeyColumns() {
        return keyColumns;
    }

    /** key: the value of the single key column, or a map holding every key column. */
    public BusinessObject loadbyPK(Object key) {
        Map<String, Object> criteria = new LinkedHashMap<>();
        for (String k : keyColumns) {
            criteria.put(k, key instanceof Map ? ((Map) key).get(k) : key);
        }
        return first(listWhere(criteria), criteria);
    }

    /** The first object the registered statement msName finds with criteria as its parameters. */
    public BusinessObject loadbyHashMap(HashMap criteria, String msName) {
        return first(buildList(criteria, msName), criteria);
    }

    private BusinessObject first(List found, Map criteria) {
        if (found.isEmpty()) {
            throw new JDataNotFoundException("No " + tableName + " found for " + criteria);
        }
        return (BusinessObject) found.get(0);
    }

    /** The objects the registered statement msName finds; params (may be null) bind its parameters. */
    public List buildList(HashMap params, String msName) {
        MappedStatement ms = MappedStatement.getRegisteredMS(msName);
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                ms.setObject((String) e.getKey(), e.getValue(), 0);
            }
        }
        return buildListFromPS(ms.getPS());
    }

    /** Runs ps and makes one business object of each row; ps is closed afterwards. */
    public List buildListFromPS(PreparedStatement ps) {
        List list = new Vector();
        try (PreparedStatement st = ps; ResultSet rs = st.executeQuery()) {
            while (rs.next()) {
                list.add(boClass.getConstructor(JDataRow.class).newInstance(new JDataRow(this, rs)));
            }
        } catch (SQLException e) {
            throw new JDataRuntimeException("Cannot read " + tableName + ": " + e.getMessage(), e);
        } catch (ReflectiveOperationException e) {
            throw new JDataRuntimeException("Cannot create " + boClass.getName(), e);
        }
        return list;
    }

    /** The objects whose columns equal the criteria values. */
    List listWhere(Map<String, Object> criteria) {
        try {
            return buildListFromPS(Helper.selectWhere(tableName, criteria));
        } catch (SQLException e) {
            throw new JDataRuntimeException("Cannot read " + tableName + ": " + e.getMessage(), e);
        }
    }

    /**
     * Registers msName as "select * from table where col = :col and ..." for the given columns.
     * The last two arguments (null in the callers) are not used.
     */
    public void generateMSfromArray(String msName, String[] columns, Object unused1, Object unused2) {
        StringBuilder sql = new StringBuilder("select * from " + tableName);
        for (int i = 0; i < columns.length; i++) {
            sql.append(i == 0 ? " where " : " and ").append(columns[i]).append(" = :").append(columns[i]);
        }
        MappedStatement.registerMS(msName, sql.toString());
    }

    /**
     * Every row's displayColumn, with the business objects (objectShadows) or their keys as
     * shadows.
     */
    public DCSComboBoxModel getComboModel(String displayColumn, boolean objectShadows) {
        List list = buildList(null, tableName + ".SELECT_ALL");
        if (objectShadows) {
            return Helper.buildCBM(list, displayColumn);
        }
        Vector items = new Vector();
        HashMap shadows = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            JDataRow row = JDataRow.of(list.get(i));
            items.add(Helper.display(row.getColumnValue(displayColumn)));
            shadows.put(Integer.valueOf(i), row.getKey());
        }
        return new DCSComboBoxModel(items, shadows);
    }

    /** Child objects of class child refer to this table: columnMap maps this table's column to the child's. */
    public void addRelationship(Class child, HashMap columnMap, Object unused) {
        relations.put(child, new LinkedHashMap<String, String>(columnMap));
    }

    /** The column map of the relationship to child, or null. */
    Map<String, String> getRelationship(Class child) {
        return relations.get(child);
    }
}
