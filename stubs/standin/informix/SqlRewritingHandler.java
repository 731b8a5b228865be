/*
 * Part of the STAND-IN for the Informix server's JDBC driver (see
 * InformixStandInDriver): a java.lang.reflect.Proxy handler around the PostgreSQL
 * Connection and its Statement and PreparedStatement objects. It passes every call
 * on unchanged, except that SQL text given to prepareStatement, executeQuery and
 * executeUpdate goes through InformixSql.rewrite.
 */
package standin.informix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Set;

final class SqlRewritingHandler implements InvocationHandler {

    private static final Set<String> CONNECTION_SQL = Set.of("prepareStatement");
    private static final Set<String> STATEMENT_SQL = Set.of("executeQuery", "executeUpdate");

    private final Object target;
    private final boolean isConnection;

    private SqlRewritingHandler(Object target, boolean isConnection) {
        this.target = target;
        this.isConnection = isConnection;
    }

    static Connection wrapConnection(Connection real) {
        return (Connection) wrap(real, Connection.class, true);
    }

    private static Object wrap(Object real, Class<?> type, boolean isConnection) {
        return Proxy.newProxyInstance(SqlRewritingHandler.class.getClassLoader(),
                new Class<?>[] {type}, new SqlRewritingHandler(real, isConnection));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && args == null) {
            return System.identityHashCode(proxy);
        }
        // Only these three methods are rewritten, so SQL given to execute, addBatch or prepareCall
        // reaches PostgreSQL as written, whereas the Informix driver accepts Informix syntax
        // through any of them.
        if (args != null && args.length > 0 && args[0] instanceof String
                && (isConnection ? CONNECTION_SQL : STATEMENT_SQL).contains(name)) {
            args = args.clone();
            args[0] = InformixSql.rewrite((String) args[0]);
        }
        Object result;
        try {
            result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (isConnection && name.equals("createStatement")) {
            return wrap(result, Statement.class, false);
        }
        if (isConnection && name.equals("prepareStatement")) {
            return wrap(result, PreparedStatement.class, false);
        }
        return result;
    }
}
