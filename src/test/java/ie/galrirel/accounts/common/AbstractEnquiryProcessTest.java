/*
 * Tests AbstractEnquiryProcess with a small subclass that runs a series query into a two-column
 * model. One test covers the confirmer on a large result, and the other checks that a failing
 * query empties the model.
 */
package ie.galrirel.accounts.common;

import static org.junit.Assert.*;

import ie.galrirel.common.DCSTableModel;

import java.sql.ResultSetMetaData;

import javax.swing.table.TableModel;

import org.junit.Test;

/** An enquiry over more than 1000 rows: the confirmer is asked once, before row 1001. */
public class AbstractEnquiryProcessTest {

    static class Numbers extends AbstractEnquiryProcess {
        String sql;

        public TableModel getTM() {
            // The model is created once and reused by every runEnquiry of the same object.
            if (thisTM == null) {
                thisTM = new DCSTableModel();
                thisTM.addColumn("n");
                thisTM.addColumn("label");
            }
            return thisTM;
        }

        protected String buildSQL() {
            return sql;
        }

        public void addDataRow(Object[] row, ResultSetMetaData rsmd) {
            // Each row is stored both as display values and as its shadow.
            thisTM.addDataRow(row, row);
        }
    }

    @Test
    public void declinedConfirmationKeeps1000Rows() {
        Numbers e = new Numbers();
        // The label is padded with spaces, and the check at row 999 reads it back trimmed.
        e.sql = "select n, '  x  ' as label from generate_series(1, 1500) n";
        int[] asked = {0};
        e.setConfirmer(() -> { asked[0]++; return false; });
        e.runEnquiry();
        assertEquals(1, asked[0]);
        assertEquals(1000, e.getTM().getRowCount());
        // getColumnIndex returns 2 for the second select column, while the model holds the label
        // at column 1.
        assertEquals(2, e.getColumnIndex("label"));
        assertEquals("x", e.getTM().getValueAt(999, 1));

        // accepted: every row, the earlier rows cleared first
        e.setConfirmer(() -> true);
        e.runEnquiry();
        assertEquals(1500, e.getTM().getRowCount());
    }

    @Test
    public void failedQueryLeavesModelEmpty() {
        Numbers e = new Numbers();
        e.sql = "select n from generate_series(1, 3) n";
        e.runEnquiry();
        assertEquals(3, e.getTM().getRowCount());
        // After a successful run of 3 rows, a query on an unknown table leaves 0 rows, not the
        // earlier 3.
        e.sql = "select n from no_such_table";
        e.runEnquiry();
        assertEquals(0, e.getTM().getRowCount());
    }
}
