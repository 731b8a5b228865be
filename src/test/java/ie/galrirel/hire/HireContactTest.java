package ie.galrirel.hire;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Contacts: insert with the new serial, update, LoadList, and both type checks. */
public class HireContactTest {

    @Before
    public void clear() throws Exception {
        TestDb.clear("contact");
    }

    @Test
    public void insertUpdateAndLoadList() throws Exception {
        HireContact c = new HireContact();
        c.setDepot(1);
        c.setCod("C1");
        c.setTyp("ACC");
        c.setNam("Ann");
        c.setEmail("ann@example.com");
        c.insert();
        int nsuk = c.getNsuk();
        assertEquals(nsuk, TestDb.value("select nsuk from contact where nam = 'Ann'"));

        HashMap key = new HashMap();
        key.put("nsuk", nsuk);
        HireContact loaded = new HireContact(key);
        assertEquals("ann@example.com", loaded.getEmail());
        loaded.setNam("Bob");
        loaded.update();

        List l = HireContact.LoadList("select * from contact where depot = 1");
        assertEquals(1, l.size());
        HireContact listed = (HireContact) l.get(0);
        assertEquals(nsuk, listed.getNsuk());
        assertEquals("Bob", listed.getNam());
        assertEquals("ann@example.com", listed.getEmail());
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
}
