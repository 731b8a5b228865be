/*
 * Static holder of the session's state: the logged-in operator, depot, bank and cash accounts, and
 * base currency. Every field starts null and stays null until its setter runs; DlgLogin sets the
 * operator. The fields are static and unsynchronized, so one set of values is shared by the whole
 * JVM.
 */
package ie.galrirel.accounts.common;

/**
 * Session state: the operator who logged in and what his profile set up.
 */
public class SystemInfo {
    private static Operator operator = null;
    private static Depot depot = null;
    private static String bankAccount = null;
    private static String cashAccount = null;
    /**
     * This is separate from Money's own static base currency; setting one does not change the
     * other.
     */
    private static String baseCurrency = null;

    public static Operator getOperator() {
        return operator;
    }

    public static void setOperator(Operator newOperator) {
        operator = newOperator;
    }

    public static Depot getDepot() {
        return depot;
    }

    public static void setDepot(Depot newDepot) {
        depot = newDepot;
    }

    public static String getBankAccount() {
        return bankAccount;
    }

    public static void setBankAccount(String account) {
        bankAccount = account;
    }

    public static String getCashAccount() {
        return cashAccount;
    }

    public static void setCashAccount(String account) {
        cashAccount = account;
    }

    public static String getBaseCurrency() {
        return baseCurrency;
    }

    public static void setBaseCurrency(String currency) {
        baseCurrency = currency;
    }
}
