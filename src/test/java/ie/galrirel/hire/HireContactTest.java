package ie.galrirel.hire;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;

import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

/** Contacts: both forms of the type check; a list whose rows cannot be read. */
public class HireContactTest {

    @Before
    public void clear() throws Exception {
        TestDb.clear("contact");
    }

    @Test
    public void typeAlreadyUsedBothForms() throws Exception {
        TestDb.exec("insert into contact (depot, cod, typ) values (1, 'C1', 'ACC'), (1, 'C1', 'OPS')");
        int acc = (Integer) TestDb.value("select nsuk from contact where typ = 'ACC'");
        assertTrue(HireContact.isTypeAlreadyUsed(1, "C1", "ACC"));
        assertFalse(HireContact.isTypeAlreadyUsed(2, "C1", "ACC"));
        assertFalse(HireContact.isTypeAlreadyUsed(1, "C1", "ACC", acc));
        assertTrue(HireContact.isTypeAlreadyUsed(1, "C1", "OPS", acc));
    }

    @Test(expected = SQLException.class)
    public void loadListReportsRowReadError() throws Exception {
        TestDb.exec("insert into contact (depot, cod, typ) values (1, 'C1', 'ACC')");
        HireContact.LoadList("select nsuk from contact");
    }
}
