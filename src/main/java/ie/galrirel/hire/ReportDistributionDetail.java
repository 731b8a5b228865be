package ie.galrirel.hire;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.util.HashMap;

/**
 * Maps to the rpt_dist_detail table: one recipient of a report distribution (distribution,
 * contact, recipient_typ 1 To / 2 Cc / 3 Bcc, email, pdf and xsl "Y"/"N"). New records start
 * with nsuk 0.
 */
public class ReportDistributionDetail extends DBTable {

	public ReportDistributionDetail() {
		super();
		setDefaults();
	}

	public ReportDistributionDetail(HashMap hash) throws DCException {
		super(hash);
	}

	protected void setTableName() {
		tableName = "rpt_dist_detail";
	}

	private void setDefaults() {
		setInteger("nsuk",0);
	}
}
