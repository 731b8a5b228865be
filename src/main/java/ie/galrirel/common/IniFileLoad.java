package ie.galrirel.common;

/**
 * Settings file loader. Settings are read through ie.galrirel.JData.Configuration; this type is
 * only held (unused) by HireEmailReportHandler.
 */
public class IniFileLoad {
}
