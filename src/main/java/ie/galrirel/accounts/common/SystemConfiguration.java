package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;

/** System-wide switches from config.ini: PosInUse, StockInUse, NewContractStyle = YES/NO. */
public class SystemConfiguration
{
    /** Point-of-sale item lines (iodetail by product type). */
    public static boolean isPosInUse()
    {
        return isYes("PosInUse");
    }

    /** Stock control: serial numbers allocated to item lines. */
    public static boolean isStockInUse()
    {
        return isYes("StockInUse");
    }

    /** Charge rates by price list rather than the old tender rates. */
    public static boolean usingNewContractStyle()
    {
        return isYes("NewContractStyle");
    }

    private static boolean isYes(String key)
    {
        return "YES".equalsIgnoreCase(Configuration.get(key).trim());
    }
}
