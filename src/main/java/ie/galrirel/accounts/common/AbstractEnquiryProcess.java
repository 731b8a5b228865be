/*
 * Runs one SQL enquiry built by a subclass and streams its rows into a table model, trimming
 * string values and asking a Confirmer before going past 1000 rows. Query parameters live in a
 * private map through typed set and get pairs, and setting null removes a key. runEnquiry clears
 * the model, runs buildSQL, records each column name's index, and hands every row to addDataRow.
 * getColumnIndex only works after a query has run, and reset() clears both the parameters and that
 * column index.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.table.TableModel;

/**
 * This is an abstract class for wrapping db query facilities used for enquiries.
 */
public abstract class AbstractEnquiryProcess{

    protected Confirmer thisConfirmer;
    /**
     * Defaults to true, so string columns are trimmed unless a subclass turns this off.
     */
    private boolean thisTrimStrings = true;
    /**
     * Parameter values keyed by any object. A key is present only while its value is non-null.
     */
    private HashMap map = new HashMap();
    protected DCSTableModel thisTM;

    /**
     * Column name to 1-based column index of the last query's result set.
     */
    protected HashMap resultSetColumns;

    //Constructor
    public AbstractEnquiryProcess(){
        // getTM is a subclass override called here, so it runs before the subclass's own field
        // initialisers.
        getTM();

    }//end of Constructor



    public Object setInt(Object key, int val){return setInt(key, new Integer(val));}
    public Object setInt(Object key, Integer val){return setValue(key,val);}
    public Integer getInt(Object key){
        return(Integer)map.get(key);
    }//end of getInt()



    public Object setShort(Object key, short val){return setShort(key, new Short(val));}
    public Object setShort(Object key, Short val){return setValue(key,val);}
    public Short getShort(Object key){
        return(Short)map.get(key);
    }//end of getShort()



    public Object setBigDecimal(Object key, BigDecimal val){return setValue(key,val);}
    public BigDecimal getBigDecimal(Object key){
        return(BigDecimal)map.get(key);
    }//end of getBigDecimal()



    public Object setDate(Object key, Date val){return setValue(key,val);}
    public Date getDate(Object key){
        return(Date)map.get(key);
    }//end of getDate()



    public Object setString(Object key, String val){return setValue(key,val);}
    public String getString(Object key){
        return(String)map.get(key);
    }//end of getString()



    public Object setObject(Object key, Object val){return setValue(key,val);}
    public Object getObject(Object key){
        return map.get(key);
    }//end of getObject()



    /**
     * Returns the previous value for the key. Passing null removes the key, so isValueSet then
     * returns false.
     */
    private Object setValue(Object key, Object val){
        if (val == null){
            return map.remove(key);
        }else{
            return map.put(key,val);
        }
    }//end of setValue()



    public boolean isValueSet(Object key){
        return map.containsKey(key);
    }//end of isValueSet()



    /**
     * Returns null for an unset key. Dates are formatted with Helper.UK_FORMAT and every other
     * value uses toString.
     */
    public String valueToString(Object key){
        String out = null;
        if(map.containsKey(key)){
            Object test = map.get(key);
            if(test instanceof Date){
                out = Helper.UK_FORMAT.format((Date)test);
            }else{
                out = test.toString();
            }
        }
        return(out);
    }//end of valueToString()



    public void reset() {
        this.map.clear();
        // Clearing the column index makes getColumnIndex throw again until the next runEnquiry.
        resultSetColumns = null;
    }//end of reset()





    public final void setConfirmer(Confirmer c){
        this.thisConfirmer = c;
    }//end of setConfirmer()





    protected boolean isTrimStrings(){
        return thisTrimStrings;
    }//end of isTrimStrings()




    protected void setTrimStrings(boolean trimStrings){
        thisTrimStrings = trimStrings;
    }//end of setTrimStrings()






    protected void clearTM(){
        TableModel tm = this.thisTM;

        // A sorter is unwrapped first so the rows are cleared from the model underneath it.
        if (tm instanceof TableSorter){
            tm = ((TableSorter)tm).getModel();
        }
        if (tm instanceof DCSTableModel){
            ((DCSTableModel)tm).removeAllDataRows();
        }
    }//end of clearTM()







    public void runEnquiry(){
        clearTM();
        String thisSQL = buildSQL();
        ResultSet thisRS = Helper.executeQuery(thisSQL);
        // A null result set ends the enquiry with the model already cleared and the column index
        // unchanged.
        if (thisRS == null){
            return;
        }
        int numRows = 0;
        int numColumns;
        try{
            ResultSetMetaData rsmd = thisRS.getMetaData();
            resultSetColumns = new HashMap();
            numColumns = rsmd.getColumnCount();
            for (int x=1;x<numColumns+1;x++){
                // Indexes are 1-based, as in JDBC. If two columns share a name, the later index
                // overwrites the earlier one.
                resultSetColumns.put(rsmd.getColumnName(x), new Integer(x));
            }
            while(thisRS.next()){
                // The check fires once, before the 1001st row is added. If confirmation is
                // refused, the model keeps 1000 rows and the finally block still closes the result
                // set.
                if (numRows++ == 1000){
                    if(!checkForConfirmation()){

                        return;
                    }
                }
                Object[] thisDataRow = new Object[numColumns];

                for(int z=1;z<=numColumns;z++){
                    Object thisO = thisRS.getObject(z);
                    if (thisTrimStrings){
                        if (thisO instanceof String){
                            thisO = ((String)thisO).trim();
                        }
                    }
                    // Shifted by one because the row array is 0-based while JDBC columns start at
                    // 1.
                    thisDataRow[z-1] = thisO;
                }
                addDataRow(thisDataRow, rsmd);
            }
        }catch (SQLException ex){
            throw new RuntimeException("Error building Tranasaction Enquiry Model", ex);
        }finally{
            Helper.killResultSetandStatement(thisRS);
        }
    }//end of runEnquiry()






    public abstract TableModel getTM();




    protected abstract String buildSQL();




    public abstract void addDataRow(Object[] row, ResultSetMetaData rsmd);




    /**
     * With no Confirmer set, a large result is loaded in full without asking.
     */
    protected boolean checkForConfirmation(){
        if(this.thisConfirmer == null){
            return true;
        }else{
            return this.thisConfirmer.confirm();
        }
    }//end of checkForConfirmation()






    public String toString(){
        StringBuffer out = new StringBuffer();
        out.append(this.getClass().getName() + " : " + this.hashCode());
        out.append(map.toString());
        return out.toString();
    }//end of toString()






    public int getColumnIndex(String val){
        if (resultSetColumns == null){
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        }
        if (resultSetColumns.containsKey(val)){
            return ((Integer)resultSetColumns.get(val)).intValue();
        }else{
            throw new JDataRuntimeException("column not found");
        }
    }//end of getColumnIndex()






    /**
     * Same lookup as getColumnIndex, but it returns -1 for an unknown name instead of throwing. It
     * still throws if no query has run.
     */
    public int getColumnIndex2(String val){
        if (resultSetColumns == null){
            throw new JDataRuntimeException("Cannot query column data before query has been run");
        }
        if (resultSetColumns.containsKey(val)){
            return ((Integer)resultSetColumns.get(val)).intValue();
        }else{
            // if the index doesn't exist
            return(-1);
        }
    }//end of getColumnIndex2()


}//end of class AbstractEnquiryProcess()
