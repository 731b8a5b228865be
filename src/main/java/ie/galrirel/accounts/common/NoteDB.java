package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Notes (table note): the lines of one note, seq, in lin order. */
public class NoteDB
{
    /** The note's text: its lines, each trimmed, joined by a space in lin order; "" when there is none. */
    public static String GetNote(int seq)
    {
        StringBuilder text = new StringBuilder();
        new ConnectDB();
        try (PreparedStatement ps = ConnectDB.getConnection().prepareStatement(
                "SELECT txt FROM note WHERE seq = ? ORDER BY lin"))
        {
            ps.setInt(1, seq);
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    if (rs.getString("txt") != null)
                    {
                        text.append(' ').append(rs.getString("txt").trim());
                    }
                }
            }
        }
        catch (SQLException e)
        {
            throw new JDataRuntimeException("Error reading note " + seq, e);
        }
        return text.toString().trim();
    }
}
