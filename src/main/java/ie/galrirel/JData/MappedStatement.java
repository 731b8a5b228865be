package ie.galrirel.JData;

import ie.galrirel.common.ConnectDB;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named SQL whose ":name" parameters become JDBC "?" positions. Statements are registered once by
 * name; getRegisteredMS hands out a fresh copy, so values bound on one use do not carry over.
 */
public class MappedStatement {

    private static final Map<String, String> registry = new HashMap<>();

    private final String name;
    private final String sql;
    private final List<String> params = new ArrayList<>();
    private final Map<String, Object> values = new HashMap<>();

    public MappedStatement(String name, String mappedSql) {
        this.name = name;
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < mappedSql.length()) {
            char c = mappedSql.charAt(i);
            if (c == ':' && i + 1 < mappedSql.length() && Character.isJavaIdentifierStart(mappedSql.charAt(i + 1))) {
                int end = i + 1;
                while (end < mappedSql.length() && Character.isJavaIdentifierPart(mappedSql.charAt(end))) {
                    end++;
                }
                params.add(mappedSql.substring(i + 1, end));
                out.append('?');
                i = end;
            } else {
                out.append(c);
                i++;
            }
        }
        this.sql = out.toString();
    }

    public static void registerMS(String name, String mappedSql) {
        registry.put(name, mappedSql);
    }

    public static boolean isRegisteredMS(String name) {
        return registry.containsKey(name);
    }

    public static MappedStatement getRegisteredMS(String name) {
        String mappedSql = registry.get(name);
        if (mappedSql == null) {
            throw new JDataRuntimeException("No statement registered as " + name);
        }
        return new MappedStatement(name, mappedSql);
    }

    /** Binds value to every ":name" parameter; the callers' int argument (always 0) is not used. */
    public void setObject(String param, Object value, int unused) {
        values.put(param, value);
    }

    public void setInt(String param, int value) {
        values.put(param, Integer.valueOf(value));
    }

    /** The SQL with "?" in place of the parameters. */
    public String getSQL() {
        return sql;
    }

    /** A statement on the current connection with every parameter bound. */
    public PreparedStatement getPS() {
        try {
            PreparedStatement ps = ConnectDB.getConnection().prepareStatement(sql);
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, values.get(params.get(i)));
            }
            return ps;
        } catch (SQLException e) {
            throw new JDataRuntimeException("Cannot prepare " + name + ": " + e.getMessage(), e);
        }
    }
}
