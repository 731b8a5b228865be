/*
 * Lists the nominal postings whose posted flag is 'N', ordered by nominal, date and nsuk, passing
 * that query with no parameters to the inherited fill.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.common.DCSReportRunner;

/**
 * Nominal postings not yet posted to the nominal ledger.
 */
public class rptUnpostedNominals extends DCSReportRunner
{
	private static final String SELECT_UNPOSTED =
		"SELECT nominal, dat, ref, description, debit, credit FROM nominal_posting"
		+ " WHERE posted = 'N' ORDER BY nominal, dat, nsuk";
	/**
	 * Names the selected columns in the same order as the select list.
	 */
	private static final String[] FIELDS = { "nominal", "dat", "ref", "description", "debit", "credit" };

	public rptUnpostedNominals()
	{
		setXMLFile("/ie/galrirel/accounts/sales/UnpostedNominals.xml");
		abbreviation = "Unposted Nominals";
	}

	public void generateReport()
	{
		fill(SELECT_UNPOSTED, new Object[0], FIELDS);
	}
}
