/*
 * Builds an invoice, cash invoice or credit note report by reading one customer document's header
 * row and then its hire, sale and product detail lines. Each line becomes one 48-column table row
 * that also repeats the header values. The public getInvoice overloads compose the header query
 * and pass it to the private getInvoice. That method loads the VAT rates for codes 1 to 3, runs
 * generateReport over the headers and then hands the filled table to the base report.
 * generateReport refreshes shared fields per header and per line and calls addItemToReport, which
 * copies those fields into a row at that moment. savePDF picks the document type from a ledger
 * entry and writes the report to a dated file name.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Report subclass whose fields are shared working state: generateReport overwrites them per header
 * and per detail line, and addItemToReport copies them into a row when it is called. The order of
 * assignments before each addItemToReport call therefore decides what each row holds.
 */
public class rptInvoice extends DCSReportJfree8
{

  /********************************************
  *   SECTION:  CLASS VARIABLES               *
  ********************************************/

  private DCSTableModel transTable = new DCSTableModel();

  /**
   * Customer name from the header row, trimmed, or "" when the column is null; reset for every
   * header.
   */
  private String  cust = "";
  private String  add1 = "";
  private String  add2 = "";
  private String  add3 = "";
  private String  add4 = "";
  /**
   * Heading text built from the document type and ref, for example "INVOICE:  8853" with two
   * spaces; "" for any type other than IN, CA or CR.
   */
  private String  reportDesc = "";
  /**
   * Document reference of the current header; used in the three detail queries and written to
   * column 43.
   */
  private int   ref;
  /**
   * Header date as returned by getString on "dat", trimmed, or "" when null.
   */
  private String  rDate = "";

  /**
   * Contract number from the header; it selects the chead row for contract date, time and ref and
   * is written to column 7.
   */
  private int   contract;
  /**
   * Location of the current header; used to filter the detail queries and written to the last
   * column (CustDepot).
   */
  private int loc;

  private String  custCode = "";
  /**
   * Header goods, VAT and total figures; they are copied unchanged into every row of the same
   * document.
   */
  private double  goodsTotal;
  private double  vat;
  private double  total;
  /**
   * Rate text chosen per line by the vcode switch (vrate1 to vrate3, or "N/A" for any other code)
   * and written to column 16.
   */
  private String  vatCode;

  private String  orderNo = "";
  /**
   * Contract date, time and manual ref stay null unless a chead row is found, and become "" when
   * that row's column is null.
   */
  private String  contractDate;
  private String  contractTime;
  private String  contractRef;
  /**
   * Null when the header operator column is null, otherwise the operator as an Integer.
   */
  private Integer operatorNum;
  /**
   * Null when return_docket is null or equals "99999999", otherwise the docket parsed with getInt.
   */
  private Integer returnNum;
  /**
   * Site description from the outer-joined custsite row, or "" when there is no match.
   */
  private String  siteDesc = "";

//*** vat codes and goods value ***
  private String  vrate1 = "";
  private String  vrate2 = "";
  private String  vrate3 = "";
  /**
   * Fixed label for the fourth VAT bucket, which collects every line whose vcode is not 1, 2 or 3.
   */
  private String  vrate4 = "Other";


  //*** detail record info ***
  private String  plantItem;
  /**
   * Line description; for hire lines a note text may be appended, and for product lines serial
   * numbers may be added on a new line.
   */
  private String  desc;
  private String  dateOut = "";
  private String  dateIn = "";
  private String  timeCharged = "";
  /**
   * One-letter charge period from the detail row, replaced by a word before it is joined to
   * time_charged.
   */
  private String  chargePeriod = "";
  private String  rate = "";
  /**
   * "" for headers with typ "M"; otherwise "A", or "B" when the line's return docket differs from
   * "99999999".
   */
  private String  hireStatus = "";
  private String  qty;
  private String  vCode;
  private String  goods;
  /**
   * Return docket and time of the current hire line, shown on the extra "Return Docket" row.
   */
  private String returnDocket = "";
  private String timeIn = "";
  /**
   * Discount as text with "%" appended; addItemToReport leaves column 42 empty when this is
   * "0.00%" or "0%".
   */
  private String discount;

  /**
   * Running VAT, goods and total sums for the four VAT buckets, cleared at each header. Every row
   * carries the sums reached so far, so only the last row of a document holds the full per-code
   * totals.
   */
  double  vat1;
  double  vat2;
  double  vat3;
  double  vat4;
  double  goods1;
  double  goods2;
  double  goods3;
  double  goods4;
  /**
   * Each total is recomputed as vat plus goods of its bucket after every line added to that
   * bucket.
   */
  double  total1 = 0.00;
  double  total2 = 0.00;
  double  total3 = 0.00;
  double  total4 = 0.00;


  /********************************************
  *   Constructor           *
  ********************************************/

  public rptInvoice()
  {
    // Base construction runs first, then the template path and abbreviation are set, and only then
    // are the columns created that every later row must match.
    super();
    setXMLFile();
    setReportAbbreviatedName();
    // Column layout is fixed here, before any row is added; addItemToReport builds its array in
    // this same order.
    createColumns();
    this.setInternal(false);
  }


  /********************************************
  *   SECTION:  INHERITED CLASSES         *
  *********************************************/


  public String getReportName()
  {
    // Name reported to the base report class.
    return "Invoice";
  }



// Called by Constructor - Override
  public void setXMLFile()
  {
    // Points the base report at the invoice layout template on the classpath; called from the
    // constructor.
    super.setXMLFile("/ie/galrirel/accounts/sales/Invoice.xml");
  }


  public void setReportAbbreviatedName()
  {
      // Short name stored in the inherited abbreviation field.
      abbreviation = "INVOICE";
  }


/********************************************
 *   Create Table Model Columns       *
 ********************************************/

 private void createColumns()
 {
   // The position of each column is the index used in addItemToReport's transRow array.
   // Return-time rows null positions 16, 17 and 42, so inserting or reordering columns shifts
   // those indexes.
   transTable.addColumn("Customer Name");    //0
   transTable.addColumn("Address1");         //1
   transTable.addColumn("Address2");         //2
   transTable.addColumn("Address3");         //3
   transTable.addColumn("Address4");         //4
   transTable.addColumn("Report Desc");        //5
   transTable.addColumn("InvoiceDate");      //6
   transTable.addColumn("Contract");       //7
   transTable.addColumn("Account");          //8
   transTable.addColumn("Plant Item");       //9
   transTable.addColumn("Qty");          //10
   transTable.addColumn("PDesc Desc");     //11
   transTable.addColumn("Date Out");         //12
   transTable.addColumn("Date In");        //13
   transTable.addColumn("Time Charged");   //14
   transTable.addColumn("Rate");         //15
   transTable.addColumn("VCode");          //16
   transTable.addColumn("Goods");          //17
   transTable.addColumn("Goods Total");    //18
   transTable.addColumn("Vat");          //19
   transTable.addColumn("Total");          //20
   transTable.addColumn("Hire Status");      //21
   transTable.addColumn("VType1");         //22
   transTable.addColumn("VType2");         //23
   transTable.addColumn("VType3");         //24
   transTable.addColumn("VType4");         //25
   transTable.addColumn("Vat1");         //26
   transTable.addColumn("Vat2");         //27
   transTable.addColumn("Vat3");         //28
   transTable.addColumn("Vat4");         //29
   transTable.addColumn("Goods1");         //30
   transTable.addColumn("Goods2");         //31
   transTable.addColumn("Goods3");         //32
   transTable.addColumn("Goods4");         //33
   transTable.addColumn("Total1");         //34
   transTable.addColumn("Total2");         //35
   transTable.addColumn("Total3");         //36
   transTable.addColumn("Total4");         //37
   transTable.addColumn("OrderNo");      //38
   transTable.addColumn("ContractDate");     //39
   transTable.addColumn("ContractTime");     //40
   transTable.addColumn("ContractRef");      //41
   transTable.addColumn("Discount");       //42
   transTable.addColumn("Document Number");  //43
   transTable.addColumn("Operator Number");  //44
   transTable.addColumn("Return Number");    //45
   transTable.addColumn("Site Description"); //46
   transTable.addColumn("CustDepot");      //47

 }

  // Doubles single quotes so a value can sit inside an SQL string literal
  private static String escapeSql(String value)
  {
      // A null value is returned as null, which string concatenation turns into the text "null"
      // inside the quotes.
      return value == null ? null : value.replace("'", "''");
  }

/********************************************
 *   Build Query Parameters and Call Base       *
 ********************************************/

  public void getInvoice(String docType, int location, String customer, int ref)
  {
      // Selects one document by type, location, customer and ref, joining the customer on code and
      // depot. The OUTER custsite join keeps a header that has no site row, leaving description
      // null.
      String whereClause =
      "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, doc_type, ihead.cust, ihead.ref, ihead.location , ihead.dat , contract, tot, goods, vat, ihead.order_no, ihead.operator, ihead.return_docket, cs.description, ihead.typ " +
      "FROM ihead, cust C, OUTER custsite cs "+
      "WHERE ihead.doc_type = '" + escapeSql(docType) + "' " +
      "AND ihead.location = " + location + " " +
      "AND ihead.cust = '" + escapeSql(customer) + "' " +
      "AND ihead.ref = " + ref + " " +
      "AND ihead.cust = C.cod " +
      "AND ihead.ac_location = C.depot " +
          "AND C.depot = cs.depot " +
      "AND C.cod  = cs.cust " +
          "AND ihead.site = cs.site " +
      "ORDER BY ihead.ref";

      // Hands the finished header query to the private getInvoice, which does the work.
      getInvoice(whereClause);
  }



/********************************************
 *   Build Query Parameters and Call Base       *
 ********************************************/

  public void getInvoice(int location, String customer, int ref)
  {
      // Same header query without the doc_type filter, so every document type with this location,
      // customer and ref matches, and each matching header adds its own rows.
      String whereClause =
      "SELECT C.nam, C.add1, C.add2, C.add3, C.add4, doc_type, ihead.cust, ihead.ref, ihead.location , ihead.dat , contract, tot, goods, vat, ihead.order_no, ihead.operator, ihead.return_docket, cs.description, ihead.typ " +
      "FROM ihead, cust C, OUTER custsite cs "+
      "WHERE ihead.location = " + location + " " +
      "AND ihead.cust = '" + escapeSql(customer) + "' " +
      "AND ihead.ref = " + ref + " " +
      "AND ihead.cust = C.cod " +
        "AND ihead.ac_location = C.depot " +
          "AND C.depot = cs.depot " +
          "AND C.cod  = cs.cust " +
          "AND ihead.site = cs.site " +
      "ORDER BY ihead.ref";

      // Delegates to the private getInvoice with the query just built.
      getInvoice(whereClause);
    }




    /**
     * Loads the VAT rate labels, then builds rows for every header the given query returns, then
     * gives the filled table to the base report. The rate labels must be set before
     * generateReport, because every row copies them.
     */
    private void getInvoice(String getHeadSQL)
    {

        // Joins three rows of the vat table for codes 1, 2 and 3, giving a single row when each
        // code exists once. If any code is missing there is no row, and the labels keep their
        // earlier values.
        String vatCodeSQL = "SELECT a.rate AS A, b.rate AS B, c.rate AS C "+
                            "FROM vat a, vat b, vat c "+
                            "WHERE a.cod = 1 "+
                            "AND b.cod = 2 " +
                            "AND c.cod = 3";

        // Runs the rate query; the loop below reads whatever row it returns.
        ResultSet vcResults = DCSUtils.getRecords(vatCodeSQL);
        try
        {
            //*** should only be one ***
            while(vcResults.next())
            {
                // Rounds half up to two places and adds a percent sign, so a rate of 23.0 becomes
                // "23.00%" and 13.5 becomes "13.50%".
                vrate1 = (new BigDecimal(vcResults.getDouble("a"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate2 = (new BigDecimal(vcResults.getDouble("b"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
                vrate3 = (new BigDecimal(vcResults.getDouble("c"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString() + "%";
            }
        }
        catch (SQLException e)
        {
            // A read failure sets all three labels to "N/A" instead of stopping the report.
            vrate1 = "N/A";
            vrate2 = "N/A";
            vrate3 = "N/A";
        }
        // The rate result set is released whether or not the read failed.
        DCSUtils.killResultSet(vcResults);


        // generateReport adds rows to transTable for each header before the table model is set, so
        // the base report receives all rows at once.
        ResultSet headResults = DCSUtils.getRecords(getHeadSQL);
        generateReport(headResults);
        DCSUtils.killResultSet(headResults);
        setTableModel(transTable);
  }



/********************************************
 *   FUNCTION: Generates the report       *
 ********************************************/

  private void generateReport(ResultSet headerResults)
  {
    //*** get detail from idetail ***
    String plantDetailSQL;
    String sundryDetailSQL;
    String itemDetailSQL;
    String noteDetailSQL;
    String serialSQL;

    int     z = 0;
    int     feedlines = 0;

    //*** for each head record found ***
        try
        {
          while (headerResults.next())
            {
                // Header fields are reset first, so a null column in one header does not carry the
                // previous header's value into its rows.
                feedlines = 0;
                orderNo = "";
                siteDesc = "";
                cust = "";
                add1 = "";
                add2 = "";
                add3 = "";
                add4 = "";
                rDate = "";
                operatorNum = null;
                contractDate = null;
                contractTime = null;
                contractRef = null;

                //*** initialise vat and goods ***
                initialiseVatAndGoods();

                // Document type, location, customer code and ref of this header drive the three
                // detail queries below.
                String docType = headerResults.getString("doc_type").trim();
                loc = headerResults.getInt("location");
                custCode = headerResults.getString("cust").trim();
                ref = headerResults.getInt("ref");

                      // Order number and site description are taken only when present and are
                      // otherwise left as "".
                      if(headerResults.getObject("order_no") != null)
                      {
                          orderNo = headerResults.getString("order_no");
                      }

                      if(headerResults.getObject("description") != null)
                      {
                          siteDesc = headerResults.getString("description");
                      }



                // Name and address lines are trimmed when present; each stays "" when null.
                if (headerResults.getObject("nam") != null)
                {
                  cust = headerResults.getString("nam").trim();
                }

                if (headerResults.getObject("add1") != null)
                {
                  add1 = headerResults.getString("add1").trim();
                }

                if (headerResults.getObject("add2") != null)
                {
                  add2 = headerResults.getString("add2").trim();
                }

                if (headerResults.getObject("add3") != null)
                {
                  add3 = headerResults.getString("add3").trim();
                }

                if (headerResults.getObject("add4") != null)
                {
                  add4 = headerResults.getString("add4").trim();
                }

                // Invoice date is taken as text; the report shows it as stored.
                if (headerResults.getObject("dat") != null)
                {
                  rDate = headerResults.getString("dat").trim();
                }

                //*** is a STAT invoice ***
                if (!"M".equals(headerResults.getString("typ")) )
                {
                    // Any typ other than "M", including null, counts as a STAT document. The same
                    // test controls hire status A/B and the extra return-docket rows below.
                    addProperty("Stat Title","** STAT ** : A = Hire Continuing B = Hire Complete");
                }

                // Header totals are read as doubles; getDouble yields 0 for a SQL null.
                contract = headerResults.getInt("contract");
                goodsTotal = headerResults.getDouble("goods");
                vat = headerResults.getDouble("vat");
                total = headerResults.getDouble("tot");

                if (headerResults.getObject("operator") != null)
                {
                  // Wrapped as an Integer so a missing operator can stay null in column 44.
                  operatorNum = new Integer(headerResults.getInt("operator"));
                }

                if (headerResults.getObject("return_docket") != null)
                {
                    // The docket is compared as text against "99999999"; that value is treated
                    // like a null docket and leaves returnNum null.
                    if("99999999".equals(headerResults.getString("return_docket")))
                    {
                        returnNum = null;
                    }
                    else
                    {
                        returnNum = new Integer(headerResults.getInt("return_docket"));
                    }
                }
                else
                {
                    returnNum = null;
                }

                  //*** determine report description ***
                  if(docType.equals("IN"))
                  {
                      // For example, ref 8853 of type IN gives "INVOICE:  8853".
                      reportDesc = "INVOICE:  " + ref;
                  }
                  else if(docType.equals("CA"))
                  {
                      reportDesc = "CASH INVOICE:  " + ref;
                  }
                  else if(docType.equals("CR"))
                  {
                      reportDesc = "CREDIT NOTE:  " + ref;
                  }
                  else
                  {
                      // Unknown document types get an empty heading but still produce rows.
                      reportDesc = "";
                  }


                //*** get contract dets ***
                ResultSet conResults = DCSUtils.getRecords("select * from chead where contract = " + contract);

                // If several chead rows match, the last one read sets the date, time and ref; with
                // none, all three stay null from the reset above.
                while(conResults.next())
                {
                    if (conResults.getObject("dat") != null)
                    {
                        contractDate = conResults.getString("dat");
                    }
                    else
                    {
                        contractDate = "";
                    }

                    if (conResults.getObject("tim") != null)
                    {
                        contractTime = conResults.getString("tim");
                    }
                    else
                    {
                        contractTime = "";
                    }

                    if (conResults.getObject("manual_ref") != null)
                    {
                        contractRef = conResults.getString("manual_ref");
                    }
                    else
                    {
                        contractRef = "";
                    }
                }


                //*** release resource ***
                DCSUtils.killResultSet(conResults);


                // Hire lines from ihdetail for this document, joined to pdesc for the description
                // and ordered by line number.
                plantDetailSQL =
                        "SELECT ihdetail.plant_desc, ihdetail.plant_ref, ihdetail.qty, pdesc.desc1, ihdetail.date_out, ihdetail.date_in, " +
                        "ihdetail.time_charged, ihdetail.charge_period, ihdetail.rate, ihdetail.vcode AS vcode, ihdetail.goods, ihdetail.return_docket, " +
                        "ihdetail.time_in, ihdetail.line_number, ihdetail.vat, ihdetail.discount, ihdetail.note FROM ihdetail, pdesc " +
                        "WHERE ihdetail.doc_type = '" + escapeSql(docType) + "' " +
                        "AND ihdetail.location = " + loc + " " +
                        "AND ihdetail.cust = '" + escapeSql(custCode) + "' " +
                        "AND ihdetail.ref = " + ref + " " +
                        "AND ihdetail.plant_desc = pdesc.cod " +
                        "ORDER BY ihdetail.line_number";

                // Result sets are opened in turn and released after each loop; detailResults is
                // reused for all three detail queries.
                ResultSet detailResults = DCSUtils.getRecords(plantDetailSQL);

                while (detailResults.next())
                    {
                    // Line fields are cleared per row so a null column does not reuse the previous
                    // line's value.
                    plantItem = "";
                    desc = "";
                    dateOut = "";
                    dateIn = "";
                    timeCharged = "";
                    hireStatus = "";
                    rate = "";
                    qty = "";
                    goods = "";
                    vCode = "";

                        if (detailResults.getObject("plant_ref") != null)
                        {
                            // Plant item is the trimmed plant_desc and plant_ref joined by "/", or
                            // plant_desc with a trailing "/" when there is no ref.
                            plantItem = detailResults.getString("plant_desc").trim() + "/" + detailResults.getString("plant_ref");
                        }
                        else
                        {
                            plantItem = detailResults.getString("plant_desc").trim() + "/";
                        }


                        if (detailResults.getObject("desc1") != null)
                        {
                            desc =  detailResults.getString("desc1").trim();
                        }

                        //*** has NOTE ***
                        if (detailResults.getObject("note") != null)
                        {
                            // Note text is fetched through NoteDB and appended after ", " when a
                            // description exists, or used alone when it does not.
                            int noteNum = detailResults.getInt("note");
                            if(desc.trim().length() > 0)
                            {
                                desc = desc + ", " + NoteDB.GetNote(noteNum);
                            }
                            else
                            {
                                desc = NoteDB.GetNote(noteNum);
                            }
                        }

                        dateOut = detailResults.getString("date_out");
                        dateIn = detailResults.getString("date_in");
                        // S, W, H and F map to SAME, WEEKS, HOURS and HALF; any other letter
                        // becomes DAYS.
                        chargePeriod = detailResults.getString("charge_period").trim();

                        if(chargePeriod.equals("S"))
                        {
                            chargePeriod = "SAME";
                        }
                        else if(chargePeriod.equals("W"))
                        {
                            chargePeriod = "WEEKS";
                        }
                        else if(chargePeriod.equals("H"))
                        {
                            chargePeriod = "HOURS";
                        }
                        else if(chargePeriod.equals("F"))
                        {
                            chargePeriod = "HALF";
                        }
                        else
                        {
                            chargePeriod = "DAYS";
                        }

                        // For example, time_charged "3" with period W gives "3 WEEKS".
                        timeCharged =   detailResults.getString("time_charged") + " " +
                        chargePeriod;

                        if("M".equals(headerResults.getString("typ")))
                        {
                            hireStatus = "";
                        }
                        else
                        {
                            hireStatus = "A";
                            // A null docket also gives "B", since only the exact "99999999" text
                            // keeps "A".
                            if(!"99999999".equals(detailResults.getString("return_docket")))
                            {
                                hireStatus = "B";
                            }
                        }

                        // Rate and goods are rounded half up to two places as text; qty and vcode
                        // come from getInt, so a null shows as "0".
                        rate = (new BigDecimal(detailResults.getDouble("rate"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                        qty = new Integer(detailResults.getInt("qty")).toString();
                        vCode = (new Integer(detailResults.getInt("vcode"))).toString();
                        goods = (new BigDecimal(detailResults.getDouble("goods"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                        returnDocket = detailResults.getString("return_docket");
                        timeIn = detailResults.getString("time_in");

                        // Discount is kept as the column text plus "%"; addItemToReport blanks it
                        // for zero values.
                        discount = detailResults.getString("discount") + "%";

                        // Adds this line's VAT and goods to the bucket for its code and recomputes
                        // that bucket's total. For example, two code-1 lines of goods 100/VAT 23
                        // and goods 50/VAT 11.5 leave goods1 at 150, vat1 at 34.5 and total1 at
                        // 184.5, while the first row shows 100, 23 and 123.
                        switch (detailResults.getInt("vcode"))
                        {
                            case 1:
                            vatCode = vrate1;
                            vat1 +=  detailResults.getDouble("vat");
                            goods1 +=  detailResults.getDouble("goods");
                            total1 = vat1 + goods1;
                            break;


                            case 2:
                            vatCode = vrate2;
                            vat2 +=  detailResults.getDouble("vat");
                            goods2 +=  detailResults.getDouble("goods");
                            total2 = vat2 + goods2;
                            break;


                            case 3:
                            vatCode = vrate3;
                            vat3 +=  detailResults.getDouble("vat");
                            goods3 +=  detailResults.getDouble("goods");
                            total3 = vat3 + goods3;
                            break;


                            default:
                            vatCode = "N/A";
                            vat4 +=  detailResults.getDouble("vat");
                            goods4 +=  detailResults.getDouble("goods");
                            total4 = vat4 + goods4;
                        }


                        // The arguments, not the fields of the same names, fill the row's line
                        // columns; VAT code text and sums come from fields.
                        addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);

                        // *** Return Docket Time ***
                        if(!"M".equals(headerResults.getString("typ")) && !"99999999".equals(detailResults.getString("return_docket")))
                        {
                            // Extra row for a returned hire item. "Return Time: " sits in the Date
                            // Out column as a marker, which addItemToReport uses to blank VCode,
                            // Goods and Discount, since the shared vatCode field still holds this
                            // line's rate.
                            addItemToReport("", "Return Docket: " + returnDocket,  "Return Time: ", timeIn, "", "", "", "", "", "");
                        }

                    }
                    // Hire results are released before the sale-line query reuses the variable.
                    DCSUtils.killResultSet(detailResults);


              //***********************************************
            //***** GET IDDETAIL RECORDS                   *****
                    //***********************************************
                    sundryDetailSQL =
                        "SELECT desc1, pdesc, reg, qty, unit_sell, iddetail.vcode AS vcode, goods, line_number, vat FROM iddetail, pdesc " +
                        "WHERE doc_type = '" + escapeSql(docType) + "' " +
                        "AND location = " + loc + " " +
                        "AND cust = '" + escapeSql(custCode) + "' " +
                        "AND iddetail.ref = " + ref + " " +
                        "AND pdesc = cod " +
                      "ORDER BY line_number";




                    // Sale lines from iddetail, shown with "Plant Sold" in the Date Out column and
                    // unit_sell as the rate.
                    detailResults = DCSUtils.getRecords(sundryDetailSQL);

                    while (detailResults.next())
                    {
                      // Only desc is cleared here; the other line fields are all assigned below
                      // before the row is added.
                      desc = "";
                      if (detailResults.getObject("reg") != null)
                      {
                          // Item is the trimmed pdesc and reg joined by "/", or pdesc with a
                          // trailing "/" when reg is null.
                          plantItem = detailResults.getString("pdesc").trim() + "/" +
                          detailResults.getString("reg").trim();
                      }
                      else
                      {
                          plantItem = detailResults.getString("pdesc").trim() + "/";
                      }


                      if (detailResults.getObject("desc1") != null)
                      {
                          desc =  detailResults.getString("desc1").trim();
                      }

                      // Sale lines have no hire dates or status; Date Out carries the fixed text
                      // "Plant Sold".
                      dateOut = "Plant Sold";
                      dateIn = "";
                      timeCharged = "";
                      hireStatus = "";
                      rate = (new BigDecimal(detailResults.getDouble("unit_sell"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                      qty = new Integer(detailResults.getInt("qty")).toString();
                      vCode = (new Integer(detailResults.getInt("vcode"))).toString();
                      goods = (new BigDecimal(detailResults.getDouble("goods"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                      // Always "0%", so the Discount column stays empty on sale rows.
                      discount = "0%";

                      // Same bucket logic as for hire lines, so sale amounts add to the same
                      // running sums.
                      switch (detailResults.getInt("vcode"))
                        {
                            case 1:
                            vatCode = vrate1;
                            vat1 +=  detailResults.getDouble("vat");
                            goods1 +=  detailResults.getDouble("goods");
                            total1 = vat1 + goods1;
                            break;


                            case 2:
                            vatCode = vrate2;
                            vat2 +=  detailResults.getDouble("vat");
                            goods2 +=  detailResults.getDouble("goods");
                            total2 = vat2 + goods2;
                            break;


                            case 3:
                            vatCode = vrate3;
                            vat3 +=  detailResults.getDouble("vat");
                            goods3 +=  detailResults.getDouble("goods");
                            total3 = vat3 + goods3;
                            break;


                            default:
                            vatCode = "N/A";
                            vat4 +=  detailResults.getDouble("vat");
                            goods4 +=  detailResults.getDouble("goods");
                            total4 = vat4 + goods4;
                        }


                      // No return-docket row is added for sale lines.
                      addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);

                    }
                    // Sale results are released before the product query.
                    DCSUtils.killResultSet(detailResults);



                //***********************************************
              //***** GET IODETAIL RECORDS                   *****
                    //***********************************************
                    if(SystemConfiguration.isPosInUse())
                    {

                        // With POS in use, product lines join through product_type and select the
                        // detail nsuk, which the serial lookup below uses.
                        itemDetailSQL =
                            "SELECT iodetail.nsuk, iodetail.discount, iodetail.product, iodetail.price, iodetail.qty, " +
                            "iodetail.goods, product.description, iodetail.line_number, iodetail.vcode, iodetail.vat, iodetail.note " +
                            "FROM iodetail, product, product_type " +
                            "WHERE iodetail.doc_type = '" + escapeSql(docType) + "' " +
                            "AND iodetail.location = " + loc + " " +
                            "AND iodetail.cust = '" + escapeSql(custCode) + "' " +
                            "AND iodetail.ref = " + ref + " " +
                            "AND iodetail.product_type = product_type.nsuk " +
                            "AND product_type.product = product.nsuk " +
                            "ORDER BY iodetail.line_number";
                    }
                    else
                    {
                        // Without POS, products join directly on product code and nsuk is the
                        // constant -1, so the serial lookup searches allocations for detail -1.
                        itemDetailSQL =
                            "SELECT -1 as nsuk, iodetail.discount, iodetail.product, iodetail.price, iodetail.qty, " +
                            "iodetail.goods, product.description, iodetail.line_number, iodetail.vcode, iodetail.vat, iodetail.note " +
                            "FROM iodetail, product " +
                            "WHERE iodetail.doc_type = '" + escapeSql(docType) + "' " +
                            "AND iodetail.location = " + loc + " " +
                            "AND iodetail.cust = '" + escapeSql(custCode) + "' " +
                            "AND iodetail.ref = " + ref + " " +
                            "AND iodetail.product = product.cod " +
                            "ORDER BY iodetail.line_number";
                    }

                    // Product lines for this document, ordered by line number.
                    detailResults = DCSUtils.getRecords(itemDetailSQL);

                    while ( detailResults.next() )
                    {
                        // Product code is trimmed and used alone as the item, with no "/" suffix.
                        plantItem = detailResults.getString("product").trim();
                        dateOut = "";
                        dateIn = "";
                        timeCharged = "";
                        hireStatus = "";
                        rate = (new BigDecimal(detailResults.getDouble("price"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString() ;
                        qty = new Integer(detailResults.getInt("qty")).toString();
                        vCode = (new Integer(detailResults.getInt("vcode"))).toString();
                        goods = (new BigDecimal(detailResults.getDouble("goods"))).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
                        // Product discounts are shown as stored; zero values are blanked in the
                        // row.
                        discount = detailResults.getString("discount") + "%";

                        //*** inc vat amount for the right vat code ***
                        switch (detailResults.getInt("vcode"))
                        {
                            // Same bucket logic again, so all three detail kinds share one set of
                            // per-code sums for the header.
                            case 1:
                            vatCode = vrate1;
                            vat1 +=  detailResults.getDouble("vat");
                            goods1 +=  detailResults.getDouble("goods");
                            total1 = vat1 + goods1;
                            break;


                            case 2:
                            vatCode = vrate2;
                            vat2 +=  detailResults.getDouble("vat");
                            goods2 +=  detailResults.getDouble("goods");
                            total2 = vat2 + goods2;
                            break;


                            case 3:
                            vatCode = vrate3;
                            vat3 +=  detailResults.getDouble("vat");
                            goods3 +=  detailResults.getDouble("goods");
                            total3 = vat3 + goods3;
                            break;


                            default:
                            vatCode = "N/A";
                            vat4 +=  detailResults.getDouble("vat");
                            goods4 +=  detailResults.getDouble("goods");
                            total4 = vat4 + goods4;
                        }


                        //*** if there is no note reference get the description else get note ***
                        if ( detailResults.getInt("note") == 0)
                        {
                            // A note of 0, which getInt also returns for a SQL null, means the
                            // product description is used as is.
                            desc =  detailResults.getString("description");

                            if(SystemConfiguration.isStockInUse())
                            {
                                //**** SERIAL NO *******
                                serialSQL = "SELECT serial_no FROM pt_serial, iod_allocation " +
                                            "WHERE pt_serial.nsuk = iod_allocation.pt_serial " +
                                              "AND iod_allocation.detail = " + detailResults.getInt("nsuk") + " ";

                                // Serial numbers allocated to this detail line are appended after
                                // a newline and separated by " - ". For example, serials S1 and S2
                                // give "Desc\nS1 - S2" once the trailing " - " is cut.
                                ResultSet serialResults =  DCSUtils.getRecords(serialSQL);
                                // firstTime stays true when no serial exists, so neither the
                                // newline nor the trim is applied.
                                boolean firstTime = true;
                                while(serialResults.next())
                                {
                                    if(firstTime)
                                    {
                                        //add a new line
                                        desc = desc + "\n" ;
                                        firstTime = false;
                                    }
                                    desc = desc + serialResults.getString("serial_no").trim() + " - " ;
                                }
                                DCSUtils.killResultSet(serialResults);
                                //*** remove the ' - ' of the last string ***
                                if(!firstTime){
                                    // Cuts the three characters of the final " - " separator.
                                    desc = desc.substring(0, desc.length() -3);
                                }
                            }//*** end stock ***

                        }
                        else
                        {
                            // With a note, the product description is not used; the note lines
                            // replace it.
                            desc = "";
                            //*** get note detail ***
                            noteDetailSQL = "SELECT lin, txt FROM note " +
                            "WHERE seq = " + detailResults.getInt("note") + " " +
                            "ORDER BY lin";

                            // Note lines are read in lin order and joined with single spaces, each
                            // trimmed.
                            ResultSet noteResults = DCSUtils.getRecords(noteDetailSQL);

                            while(noteResults.next())
                            {
                                if(!desc.equals(""))
                                {
                                    desc =  desc + " " + noteResults.getString("txt").trim();
                                }
                                else
                                {
                                    desc = desc + noteResults.getString("txt").trim();
                                }
                            }

                            DCSUtils.killResultSet(noteResults);   //*release resource ***

                            if(SystemConfiguration.isStockInUse())
                            {
                                //**** SERIAL NO *******
                                serialSQL = "SELECT serial_no FROM pt_serial, iod_allocation " +
                                            "WHERE pt_serial.nsuk = iod_allocation.pt_serial " +
                                              "AND iod_allocation.detail = " + detailResults.getInt("nsuk") + " ";
                                ResultSet serialResults =  DCSUtils.getRecords(serialSQL);
                                boolean firstTime = true;
                                while(serialResults.next())
                                {
                                    if(firstTime)
                                    {
                                        //add a new line
                                        desc = desc + "\n" ;
                                        firstTime = false;
                                    }
                                    if(!desc.equals(""))
                                    {
                                        desc = desc + serialResults.getString("serial_no").trim() + " - " ;
                                    }
                                    else
                                    {
                                        desc = desc + " " + serialResults.getString("serial_no").trim() + " - " ;
                                    }
                                }
                                DCSUtils.killResultSet(serialResults);
                                //*** remove the ' - ' of the last string ***
                                if(!firstTime){
                                    // Removes the last " - " just as in the no-note branch.
                                    desc = desc.substring(0, desc.length() -3);
                                }
                            }

                            // Only note-based descriptions are passed through the line-break
                            // conversion, after the serials are added.
                            desc = replaceLineFeeds(desc);

                        }//**end else


                        // Product rows get no hire dates or status; the description may span
                        // several lines.
                        addItemToReport(plantItem, desc, dateOut, dateIn, timeCharged, hireStatus, rate, qty, goods, vCode);


                        // Adds the number of newlines counted in this description to the
                        // per-header total.
                        feedlines = feedlines + lineFeedCount(desc);
                    }//*** detailRS iodetail ***
                    // Product results are released before the next header is read.
                    DCSUtils.killResultSet(detailResults);


            }//for each header


        }
        catch (java.sql.SQLException e)
        {
          // A SQL failure is rethrown as an unchecked JDataRuntimeException, so the private
          // getInvoice stops before setTableModel; rows already added remain in transTable.
          throw new JDataRuntimeException(e.getMessage(), e);
        }
    }




  private String replaceLineFeeds(String txt)
  {
    // Delegates the conversion of stored line breaks to DCSUtils.
    return DCSUtils.fixReturnCarraigeFromDB(txt);
  }


  //return the number of line feeds
  private int lineFeedCount(String txt)
  {

    // Counts newline characters from position p. After each hit the scan resumes two characters
    // past it, and a newline at index 0 is not counted because the test is endLine > 0. For
    // example, "a\nb\nc" gives 2: hits at 1 and 3, then p reaches 5.
    int p = 0;
    int endLine;
    int z = 0;

    int lineFeeds = 0;

    while(p < txt.length())
    {
        endLine = txt.indexOf("\n", p);

        if(endLine > 0){
            lineFeeds++;
            p = endLine + 2;
        }
        else{
            // No further newline, so p jumps to the end and the loop exits.
            p = txt.length(); //**end of string
        }
    }

    return lineFeeds;
  }



  /**
   * Clears the VAT, goods and total sums of every code for a new header.
   */
  private void initialiseVatAndGoods()
  {
    vat1 = 0.00;
    vat2 = 0.00;
    vat3 = 0.00;
    vat4 = 0.00;
    goods1 = 0.00;
    goods2 = 0.00;
    goods3 = 0.00;
    goods4 = 0.00;
    total1 = 0.00;
    total2 = 0.00;
    total3 = 0.00;
    total4 = 0.00;
  }





  /**
   * The parameters shadow the fields of the same names, so the values passed, not the fields, fill
   * columns 9 to 17 and 21. Header, contract, VAT label and running-sum columns come from fields.
   * Each call appends one row, so fields must be current before it.
   */
  private void addItemToReport(String plantItem, String desc, String dateOut, String dateIn, String timeCharged, String hireStatus, String rate, String qty, String goods, String vCode)
    {

        // Values must stay in createColumns order. Unlabelled tail entries are order number
        // (trimmed, "" for null), contract date, time and ref, discount, ref, operator, return
        // number, site description and location (columns 38 to 47).
        Object[] transRow = {
        cust ,                    //Customer Name      //0
      add1 ,                  //Address1         //1
      add2 ,                    //Address2         //2
      add3 ,                    //Address3         //3
      add4 ,                    //Address4         //4
      reportDesc ,                  //Report Desc        //5
      rDate ,                   //InvoiceDate      //6
          new Integer(contract),            //Contract       //7
      custCode ,                  //Account          //8
      plantItem ,               //Plant Item       //9
      qty ,               //Qty            //10
      desc ,              //PDesc Desc       //11
      dateOut ,               //Date Out         //12
      dateIn ,                  //Date In        //13
      timeCharged ,             //Time Charged     //14
      rate ,                //Rate           //15
      vatCode ,               //VCode          //16
      goods ,               //Goods          //17
          new Double(goodsTotal) ,      //Goods Total    //18
          new Double(vat) ,         //Vat            //19
          new Double(total) ,         //Total          //20
      hireStatus ,                //Hire Status        //21
      vrate1 ,                  //VType1           //22
      vrate2 ,                  //VType2           //23
      vrate3 ,                  //VType3           //24
      vrate4 ,                  //VType4           //25
          new Double(vat1) ,            //Vat1           //26
          new Double(vat2) ,            //Vat2           //27
        new Double(vat3) ,            //Vat3           //28
          new Double(vat4) ,            //Vat4           //29
        new Double(goods1) ,            //Goods1         //30
          new Double(goods2) ,            //Goods2         //31
          new Double(goods3) ,            //Goods3         //32
        new Double(goods4) ,            //Goods4         //33
          new Double(total1) ,            //Total1         //34
          new Double(total2) ,            //Total2         //35
          new Double(total3) ,            //Total3         //36
          new Double(total4) ,            //Total4         //37
          (orderNo == null ? "" : orderNo.trim()) ,
          contractDate ,
          contractTime ,
          contractRef,
          (discount.equals("0.00%") || discount.equals("0%")) ? "" : discount,
          new Integer(ref),

          operatorNum,
          returnNum,
          siteDesc,
          new Integer(loc)

          };



    /****************************************
         Nullify the codes ie: Vacant the on report cells
         that are empty.
     ****************************************/

    if("Return Time: ".equals(transRow[12])){
        // Rows marked by "Return Time: " in Date Out lose their VAT code, goods and discount,
        // which would otherwise repeat the hire line's shared values.
        transRow[16] = null;
        transRow[17] = null;
        transRow[42] = null;
    }


        // Appends the row to the table that getInvoice later hands to the base report.
        transTable.addRow(transRow);

    }



/****************************************************************
 *  Prints the invoice / credit note to the printer spooler.  *
 ****************************************************************/
    public static String savePDF(Sledger s, Customer c)
    {
        // A new report instance per call, so its table starts empty.
        rptInvoice i = new rptInvoice();

        // Location and customer code come from the customer, and the document ref comes from the
        // ledger entry.
        int location  = c.getLocation();
        String customer = c.getCod();
        int ref = s.getRef();

        String path = null;
        String desc = null;

        // * Determine invoice type
        String docType = null;

        // * Invoice
        if (s.getTyp() == 2)
        {
            // ** Determine if CASH or Credit Customer ***
            if (c.getAccountType().equals(new String("C")))
            {
                // Ledger type 2 is an invoice: "CA" when the customer's account type is "C",
                // otherwise "IN". Type 12 is a credit note; any other type prints a message and
                // returns null.
                docType = "CA";
            }
            else
            {
                docType = "IN";
            }
        }
        // * Credit
        else if (s.getTyp() == 12)
        {
            docType = "CR";
        }
        else
        {
            // * Cant do it for any other type
            System.out.println("[rptInvoice.savePDF()]  Sledger Type ["+s.getTyp()+"] not supported for Reporting.");
            // Null tells the caller that no file was written.
            return null;
        }

        // Fills the report for the exact document type chosen above.
        i.getInvoice(docType, location, customer, ref);


        // ** DETERMINE OUTPUT FILE **
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added before zero-padding.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        // The name joins type, ref, location and customer, then the year and the two-digit month
        // and day with no separators. For example, "IN_8853_[2-TREA03]" is followed by the date digits and ".pdf".
        desc = docType + "_" + ref + "_[" + location + "-" + customer + "]" +
                    year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day + ".pdf";

        // The file goes into a fixed spooler directory; this full path is also the return value.
        path = "C://dcs-java//spooler//" + desc;

        //*** point to spool ***
        i.savePDF(path);

        // Returned after the base savePDF has written the file.
        return path;

    }



    /**
     * Loads settings from config.ini, opens the named database connection and previews one sample
     * document.
     */
    public static void main(String[] args)
    {
        //*** setup ***
        Configuration.create("config.ini");
        DBConnection.newConnection("CASTLEBKUP");

    rptInvoice i = new rptInvoice();

    // Uses the overload without a document type, so every document with location 2, customer
    // TREA03 and ref 8853 is included.
    i.getInvoice(2, "TREA03", 8853);
    i.previewPDF();
    System.out.println("finished");
  }



}
