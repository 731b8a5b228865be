package ie.galrirel.hire;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSReportRunner;

/**
 * Plant register of a depot (or of all depots) for one asset register: one row per plant item,
 * or, as the summary, the number and cost of the items of each plant description.
 */
public class rptPlantRegister2 extends DCSReportRunner
{
	private static final String SELECT_DETAIL =
		"SELECT r.depot, dp.descr depot_name, r.pdesc, p.desc1 description, r.reg, r.serial_no, r.purchased, r.cost"
		+ " FROM plant_register r"
		+ " LEFT JOIN depot dp ON dp.cod = r.depot"
		+ " LEFT JOIN pdesc p ON p.cod = r.pdesc"
		+ " WHERE r.asset_reg = ?";
	private static final String ORDER_DETAIL = " ORDER BY r.depot, r.pdesc, r.reg";
	private static final String[] DETAIL_FIELDS = { "depot", "depot_name", "pdesc", "description", "reg", "serial_no",
		"purchased", "cost" };

	private static final String SELECT_SUMMARY =
		"SELECT r.pdesc, p.desc1 description, COUNT(*) qty, SUM(r.cost) cost"
		+ " FROM plant_register r"
		+ " LEFT JOIN pdesc p ON p.cod = r.pdesc"
		+ " WHERE r.asset_reg = ?";
	private static final String ORDER_SUMMARY = " GROUP BY r.pdesc, p.desc1 ORDER BY r.pdesc";
	private static final String[] SUMMARY_FIELDS = { "pdesc", "description", "qty", "cost" };

	/**
	 * @param depot depot code, or "-1" for all depots
	 * @param assetReg asset register, "H" or "M"
	 * @param summary totals per plant description instead of one row per item
	 */
	public void generateReport(String depot, String assetReg, boolean summary)
	{
		int depotCod = Integer.parseInt(depot.trim());
		setXMLFile(summary ? "/ie/galrirel/hire/PlantRegisterSummary.xml" : "/ie/galrirel/hire/PlantRegister.xml");
		abbreviation = summary ? "Plant Register Summary" : "Plant Register";
		addProperty("Depot Name", depotCod == -1 ? "All Depots" : Depot.getDescription(new Short((short) depotCod)));
		addProperty("Asset Register", assetReg);

		String where = depotCod == -1 ? "" : " AND r.depot = ?";
		Object[] params = depotCod == -1 ? new Object[] { assetReg } : new Object[] { assetReg, new Integer(depotCod) };
		if (summary)
			fill(SELECT_SUMMARY + where + ORDER_SUMMARY, params, SUMMARY_FIELDS);
		else
			fill(SELECT_DETAIL + where + ORDER_DETAIL, params, DETAIL_FIELDS);
	}
}
