/*
 * Part of the STAND-IN for the Informix server's JDBC driver (see
 * InformixStandInDriver): a java.lang.reflect.Proxy handler around the PostgreSQL
 * Connection and its Statement, PreparedStatement and CallableStatement objects.
 * It passes every call on unchanged, except that SQL text given to prepareStatement,
 * prepareCall, nativeSQL, execute*, and addBatch goes through InformixSql.rewrite.
 */
package standin.informix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Set;

final class SqlRewritingHandler implements InvocationHandler {

    private static final Set<String> CONNECTION_SQL = Set.of("prepareStatement", "prepareCall", "nativeSQL");
    private static final Set<String> STATEMENT_SQL = Set.of("execute", "executeQuery", "executeUpdate",
            "executeLargeUpdate", "addBatch");

    private final Object target;
    private final Connection connectionProxy; // null when target is the connection itself

    private SqlRewritingHandler(Object target, Connection connectionProxy) {
        this.target = target;
        this.connectionProxy = connectionProxy;
    }

    static Connection wrapConnection(Connection real) {
        return (Connection) Proxy.newProxyInstance(SqlRewritingHandler.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new SqlRewritingHandler(real, null));
    }

    private static Object wrapStatement(Object real, Class<?> type, Connection connectionProxy) {
        return Proxy.newProxyInstance(SqlRewritingHandler.class.getClassLoader(),
                new Class<?>[] {type}, new SqlRewritingHandler(real, connectionProxy));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("equals") && args != null && args.length == 1) {
            return proxy == args[0];
        }
        if (name.equals("hashCode") && args == null) {
            return System.identityHashCode(proxy);
        }
        boolean isConnection = connectionProxy == null;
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
        if (isConnection) {
            if (name.equals("createStatement")) {
                return wrapStatement(result, Statement.class, (Connection) proxy);
            }
            if (name.equals("prepareStatement")) {
                return wrapStatement(result, PreparedStatement.class, (Connection) proxy);
            }
            if (name.equals("prepareCall")) {
                return wrapStatement(result, CallableStatement.class, (Connection) proxy);
            }
        } else if (name.equals("getConnection")) {
            return connectionProxy;
        }
        return result;
    }
}
