-- PostgreSQL schema standing in for the Informix database (see README).

-- Operators, profile entries and nominal accounts (Operator, ProfileDetail, DefaultProfile, Nominal)
-- An operator's login is the database role he logs in with.
CREATE TABLE operator (
    nsuk serial PRIMARY KEY,
    login varchar(32) NOT NULL,
    name varchar(40)
);
-- The key/value entries of a profile (profile = profile.nsuk): DEPOT, CURRENCY, BANK, CASH, ...
CREATE TABLE profile_detail (
    nsuk serial PRIMARY KEY,
    profile integer NOT NULL,
    key_name varchar(20) NOT NULL,
    key_value varchar(60)
);
-- The keys and default values a new profile starts with.
CREATE TABLE default_profile (
    key_name varchar(20) PRIMARY KEY,
    key_value varchar(60)
);
-- Nominal accounts (numeric codes).
CREATE TABLE nominal (
    cod integer PRIMARY KEY
);

-- ===========================================================================
-- Customer lists, profiles, price lists, reports and their e-mail distribution, contacts,
-- customers and depots, invoices and their lines, site hire analysis, the plant list work
-- table, and the procedure updateBodyText.
-- Customer codes are char(10) and depot codes smallint throughout; money is
-- numeric(12,2). rptInvoice selects doc_type, contract, tot, goods and vat
-- unqualified from ihead joined with cust and custsite, and desc1, pdesc, reg,
-- qty, unit_sell, goods, line_number, vat, doc_type, location, cust and cod
-- unqualified from iddetail joined with pdesc: keep those names unique across
-- each join when adding columns.
-- ===========================================================================

-- Customer lists (CustListDB, CustomerList)
CREATE TABLE custlist (
    list_name varchar(30) NOT NULL,
    depot smallint NOT NULL,
    cust char(10) NOT NULL,
    PRIMARY KEY (list_name, depot, cust)
);

-- Profiles of an operator (Profile)
CREATE TABLE profile (
    nsuk serial PRIMARY KEY,
    name varchar(30)
);
CREATE TABLE user_profile (
    profile integer NOT NULL,
    operator integer NOT NULL,
    PRIMARY KEY (profile, operator)
);

-- Price lists (PriceList); discountable 0/1, parent another price list or null
CREATE TABLE pricelist (
    nsuk serial PRIMARY KEY,
    cod char(10),
    discountable smallint,
    description varchar(40),
    parent integer
);

-- Reports and their e-mail distribution (Report, HireReport, ReportsContact,
-- ReportDistribution, HireReportDistributionDetail, HireEmailReportHandler)
CREATE TABLE report (
    nsuk serial PRIMARY KEY,
    description varchar(40),
    typ char(5)
);
CREATE TABLE reports_contact (
    nsuk serial PRIMARY KEY,
    typ char(5),
    source integer
);
-- typ 'A': archive the files sent; body holds the full text (see updateBodyText)
CREATE TABLE rpt_distribution (
    nsuk serial PRIMARY KEY,
    report integer,
    depot smallint,
    cod char(10),
    typ char(1),
    subject varchar(80),
    body text
);
-- recipient_typ 1 To, 2 Cc, 3 Bcc; pdf and xsl 'Y' attach those files
CREATE TABLE rpt_dist_detail (
    nsuk serial PRIMARY KEY,
    distribution integer,
    contact integer,
    recipient_typ smallint,
    email varchar(60),
    pdf char(1),
    xsl char(1)
);
-- A customer's contacts (HireContact); pdf, csv, xsl, mdb 'Y'/'N'
CREATE TABLE contact (
    nsuk serial PRIMARY KEY,
    depot smallint,
    cod char(10),
    typ char(5),
    nam varchar(40),
    phone varchar(20),
    fax varchar(20),
    greeting varchar(40),
    email varchar(60),
    pdf char(1),
    csv char(1),
    xsl char(1),
    mdb char(1)
);

-- Customers, their sites, depots (rptInvoice, rptSiteAnalysis, rptPlantList)
CREATE TABLE cust (
    depot smallint NOT NULL,
    cod char(10) NOT NULL,
    nam varchar(40),
    add1 varchar(40),
    add2 varchar(40),
    add3 varchar(40),
    add4 varchar(40),
    account_type char(1) NOT NULL DEFAULT 'A', -- custlists (Customer): 'C' cash, 'A' account
    inv_location smallint,  -- custlists (Customer): depot its invoices are raised at
    PRIMARY KEY (depot, cod)
);
CREATE TABLE custsite (
    depot smallint NOT NULL,
    cust char(10) NOT NULL,
    site integer NOT NULL,
    description varchar(40),
    PRIMARY KEY (depot, cust, site)
);
CREATE TABLE depot (
    cod smallint PRIMARY KEY,
    descr varchar(40),
    add1 varchar(40),
    add2 varchar(40),
    add3 varchar(40),
    add4 varchar(40),
    phone varchar(20),
    fax varchar(20)
);

-- Invoices (rptInvoice). doc_type IN invoice, CA cash invoice, CR credit note;
-- ihead.typ 'M' or a STAT invoice; return_docket 99999999 means none.
CREATE TABLE ihead (
    doc_type char(2) NOT NULL,
    location smallint NOT NULL,
    cust char(10) NOT NULL,
    ref integer NOT NULL,
    ac_location smallint,
    site integer,
    dat date,
    contract integer,
    goods numeric(12,2),
    vat numeric(12,2),
    tot numeric(12,2),
    order_no varchar(20),
    operator integer,
    return_docket integer,
    typ char(1),
    PRIMARY KEY (doc_type, location, cust, ref)
);
-- VAT rates by code (1, 2, 3 read by rptInvoice)
CREATE TABLE vat (
    cod smallint PRIMARY KEY,
    rate numeric(5,2)
);
-- Contract headers
CREATE TABLE chead (
    contract integer,
    dat date,
    tim char(5),
    manual_ref varchar(20)
);
-- Plant hire lines; charge_period S, W, H or F
CREATE TABLE ihdetail (
    doc_type char(2) NOT NULL,
    location smallint NOT NULL,
    cust char(10) NOT NULL,
    ref integer NOT NULL,
    line_number smallint NOT NULL,
    plant_desc char(10),
    plant_ref varchar(20),
    qty integer,
    date_out date,
    date_in date,
    time_in char(5),
    time_charged numeric(8,2),
    charge_period char(1),
    rate numeric(12,2),
    discount numeric(5,2),
    vcode smallint,
    goods numeric(12,2),
    vat numeric(12,2),
    return_docket integer,
    note integer
);
-- Plant descriptions
CREATE TABLE pdesc (
    cod char(10) PRIMARY KEY,
    desc1 varchar(40),
    desc2 varchar(40)
);
-- Sundry lines
CREATE TABLE iddetail (
    doc_type char(2) NOT NULL,
    location smallint NOT NULL,
    cust char(10) NOT NULL,
    ref integer NOT NULL,
    line_number smallint NOT NULL,
    pdesc char(10),
    reg varchar(20),
    qty integer,
    unit_sell numeric(12,2),
    vcode smallint,
    goods numeric(12,2),
    vat numeric(12,2)
);
-- Item (product) lines; note is a note.seq, 0 for none
CREATE TABLE iodetail (
    nsuk serial PRIMARY KEY,
    doc_type char(2) NOT NULL,
    location smallint NOT NULL,
    cust char(10) NOT NULL,
    ref integer NOT NULL,
    line_number smallint NOT NULL,
    product char(15),
    product_type integer,
    price numeric(12,2),
    qty integer,
    discount numeric(5,2),
    vcode smallint,
    goods numeric(12,2),
    vat numeric(12,2),
    note integer
);
CREATE TABLE product (
    nsuk serial PRIMARY KEY,
    cod char(15),
    description varchar(40)
);
CREATE TABLE product_type (
    nsuk serial PRIMARY KEY,
    product integer
);
-- Serial numbers allocated to item lines (iod_allocation.detail = iodetail.nsuk)
CREATE TABLE pt_serial (
    nsuk serial PRIMARY KEY,
    serial_no varchar(30)
);
CREATE TABLE iod_allocation (
    pt_serial integer,
    detail integer
);
-- Note text, one row per line
CREATE TABLE note (
    seq integer NOT NULL,
    lin smallint NOT NULL,
    txt varchar(80),
    PRIMARY KEY (seq, lin)
);

-- Site hire analysis (rptSiteAnalysis)
CREATE TABLE siteha (
    depot smallint NOT NULL,
    cod char(10) NOT NULL,
    site integer NOT NULL,
    period date NOT NULL,
    pdesc char(10),
    dayes integer,
    goods numeric(12,2)
);

-- Plant list work table, filled by gen_plantlist and jfreeplist, read by rptPlantList
CREATE TABLE jfplist (
    cust_name varchar(40),
    cust_add1 varchar(40),
    cust_add2 varchar(40),
    cust_add3 varchar(40),
    cust_add4 varchar(40),
    cust_depot smallint,
    cust_cod char(10),
    depot_name varchar(40),
    depot_add1 varchar(40),
    depot_add2 varchar(40),
    depot_add3 varchar(40),
    depot_add4 varchar(40),
    depot_phone varchar(20),
    depot_fax varchar(20),
    run_time char(5),
    site_ref integer,
    site_name varchar(40),
    description varchar(81),
    qty integer,
    date_started date,
    contract integer,
    pdesc char(10),
    pregister varchar(20),
    weekly_rate numeric(12,2),
    charge_to_date numeric(12,2),
    weekly_charge numeric(12,2),
    order_no varchar(20),
    invchr_to_date numeric(12,2)
);

-- Stores the full e-mail body of one rpt_distribution row
-- (ReportDistribution: {call updateBodyText(?,?)}).
CREATE PROCEDURE updateBodyText(body text, nsuk integer)
LANGUAGE plpgsql AS $$
BEGIN
    UPDATE rpt_distribution r SET body = updateBodyText.body WHERE r.nsuk = updateBodyText.nsuk;
END;
$$;

-- Hire movements, the plant register and nominal postings (Hmhead, rptHireMovement,
-- rptPlantRegister2, rptUnpostedNominals)
-- Hire movement documents: nsuk is the document number; typ 'O' order, 'R' return.
CREATE TABLE hmhead (
    nsuk serial PRIMARY KEY,
    typ char(1) NOT NULL,
    depot smallint NOT NULL,
    cust char(10) NOT NULL,
    contract integer,
    dat date,
    tim char(5),
    location smallint,
    operator char(10),
    manual_ref varchar(20)
);
CREATE TABLE hmdetail (
    nsuk serial PRIMARY KEY,
    hmhead integer NOT NULL,
    line_no smallint,
    pdesc char(10),
    reg varchar(20),
    qty integer
);
-- The depot's plant items; asset_reg 'H' or 'M'; pdesc is the plant description code.
CREATE TABLE plant_register (
    nsuk serial PRIMARY KEY,
    depot smallint NOT NULL,
    asset_reg char(1) NOT NULL,
    pdesc char(10) NOT NULL,
    reg varchar(20) NOT NULL,
    serial_no varchar(30),
    purchased date,
    cost numeric(12,2) NOT NULL DEFAULT 0
);
-- Nominal postings; posted 'N' until posted to the nominal ledger.
CREATE TABLE nominal_posting (
    nsuk serial PRIMARY KEY,
    nominal char(10) NOT NULL,
    dat date,
    ref varchar(20),
    description varchar(40),
    debit numeric(12,2) NOT NULL DEFAULT 0,
    credit numeric(12,2) NOT NULL DEFAULT 0,
    posted char(1) NOT NULL
);

-- ===========================================================================
-- Contract lines and the plant list procedures (gen_plantlist, jfreeplist -> jfplist, read by
-- rptPlantList)
-- ===========================================================================
-- Contract lines: the plant a customer hires. On hire while date_in is null.
-- invoiced: hire already invoiced on the line; invoiced_to: the date it is invoiced up to.
CREATE TABLE cdetail (
    nsuk serial PRIMARY KEY,
    contract integer NOT NULL,
    depot smallint NOT NULL,
    cust char(10) NOT NULL,
    site integer,
    pdesc char(10),
    pregister varchar(20),
    qty integer,
    date_out date,
    date_in date,
    weekly_rate numeric(12,2),
    order_no varchar(20),
    invoiced numeric(12,2),
    invoiced_to date
);

-- The customer's plant on hire as gen_plantlist found it, for jfreeplist.
CREATE TABLE genplist (
    depot smallint,
    cust char(10),
    site integer,
    contract integer,
    date_started date,
    pdesc char(10),
    pregister varchar(20),
    qty integer,
    weekly_rate numeric(12,2),
    weekly_charge numeric(12,2),
    charge_to_date numeric(12,2),
    invchr_to_date numeric(12,2),
    order_no varchar(20),
    run_time char(5)
);

-- Finds one customer's plant on hire: weekly_charge = qty x weekly rate; charge_to_date = the
-- hire not yet invoiced, by the day, from invoiced_to (or the date out) to today;
-- invchr_to_date = the hire invoiced so far.
CREATE FUNCTION gen_plantlist(p_depot integer, p_cod text) RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
    DELETE FROM genplist;
    INSERT INTO genplist (depot, cust, site, contract, date_started, pdesc, pregister, qty,
                          weekly_rate, weekly_charge, charge_to_date, invchr_to_date, order_no, run_time)
    SELECT d.depot, d.cust, d.site, d.contract, d.date_out, d.pdesc, d.pregister, d.qty,
           d.weekly_rate, d.qty * d.weekly_rate,
           round(d.qty * d.weekly_rate * (current_date - coalesce(d.invoiced_to, d.date_out)) / 7.0, 2),
           coalesce(d.invoiced, 0), d.order_no, to_char(localtime, 'HH24:MI')
      FROM cdetail d
     WHERE d.depot = p_depot AND d.cust = p_cod AND d.date_in IS NULL;
END;
$$;

-- Fills jfplist from what gen_plantlist found, with the customer, depot, site and plant
-- description joined in.
CREATE FUNCTION jfreeplist() RETURNS void
LANGUAGE plpgsql AS $$
BEGIN
    DELETE FROM jfplist;
    INSERT INTO jfplist (cust_name, cust_add1, cust_add2, cust_add3, cust_add4, cust_depot, cust_cod,
                         depot_name, depot_add1, depot_add2, depot_add3, depot_add4, depot_phone, depot_fax,
                         run_time, site_ref, site_name, description, qty, date_started, contract, pdesc,
                         pregister, weekly_rate, charge_to_date, weekly_charge, order_no, invchr_to_date)
    SELECT c.nam, c.add1, c.add2, c.add3, c.add4, g.depot, g.cust,
           dp.descr, dp.add1, dp.add2, dp.add3, dp.add4, dp.phone, dp.fax,
           g.run_time, g.site, s.description, trim(coalesce(p.desc1, '') || ' ' || coalesce(p.desc2, '')),
           g.qty, g.date_started, g.contract, g.pdesc,
           g.pregister, g.weekly_rate, g.charge_to_date, g.weekly_charge, g.order_no, g.invchr_to_date
      FROM genplist g
      LEFT JOIN cust c ON c.depot = g.depot AND c.cod = g.cust
      LEFT JOIN depot dp ON dp.cod = g.depot
      LEFT JOIN custsite s ON s.depot = g.depot AND s.cust = g.cust AND s.site = g.site
      LEFT JOIN pdesc p ON p.cod = g.pdesc;
END;
$$;

-- ===========================================================================
-- Tenders, price list details and charge rates (Tender, PriceListDetail, ChargeRate,
-- Hrates; the vat and pricelist tables are defined above)
-- ===========================================================================
-- The tender of the price list with the same cod; allow_disc 'Y'/'N'.
CREATE TABLE tender (
    cod char(10) PRIMARY KEY,
    description varchar(40),
    allow_disc char(1)
);
-- What a price list covers: a product (its product.cod) or a product type (product_type.nsuk).
CREATE TABLE pricelist_detail (
    nsuk serial PRIMARY KEY,
    pricelist integer NOT NULL REFERENCES pricelist ON DELETE CASCADE,
    product varchar(15),
    product_type integer
);
-- Rates of a price list by plant description (new contract style).
CREATE TABLE charge_rate (
    nsuk serial PRIMARY KEY,
    pricelist integer NOT NULL REFERENCES pricelist ON DELETE CASCADE,
    pdesc varchar(10)
);
-- Rates of a tender by plant description (old contract style).
CREATE TABLE hrates (
    nsuk serial PRIMARY KEY,
    tender char(10) NOT NULL REFERENCES tender ON DELETE CASCADE,
    pdesc varchar(10)
);
