package ie.galrirel.accounts.common;

import static org.junit.Assert.*;

import ie.galrirel.TestDb;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/** The pricing rules of PriceItem with Money and Vat (VAT code 1 at 21%, code 5 at 13.5%). */
public class PriceItemTest {

    @BeforeClass
    public static void vatRates() throws Exception {
        TestDb.exec("DELETE FROM vat WHERE cod IN (1, 5)");
        TestDb.exec("INSERT INTO vat (cod, rate) VALUES (1, 21.00), (5, 13.50)");
    }

    private static void eq(String expected, BigDecimal actual) {
        assertEquals("expected " + expected + ", was " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    private static BigDecimal d(String s) {
        return new BigDecimal(s);
    }

    /** As PriceItem.main: list 500, cost 367.73, 10% off, VAT code 5. */
    @Test
    public void discountedSellPriceWithVat() {
        PriceItem pi = new PriceItem();
        pi.setListPrice(d("500"));
        pi.setCostPrice(d("367.73"));
        pi.setDiscountPercentage(d("10"));
        pi.setVatRate(5);
        eq("450", pi.getSellPriceExVat());
        eq("82.27", pi.getMargin());
        assertEquals(d("60.75"), pi.getVatValue());
        assertEquals(d("510.75"), pi.getSellPriceIncVat());
    }

    @Test
    public void discountByAmountAndNewListPrice() {
        PriceItem pi = new PriceItem(d("400"), d("500"), d("0"), (short) 1);
        pi.setDiscount(d("50"));
        eq("10", pi.getDiscountPercentage());
        eq("450", pi.getSellPriceExVat());
        eq("50", pi.getMargin());
        // a new list price keeps the discount amount, not the percentage
        pi.setListPrice(d("600"));
        eq("550", pi.getSellPriceExVat());
    }

    @Test
    public void markupMarginAndCost() {
        PriceItem pi = new PriceItem(d("80"), d("500"), d("10"), (short) 1);
        pi.setMarkupPercentage(d("25"));
        eq("20", pi.getMargin());
        eq("100", pi.getSellPriceExVat());
        eq("0", pi.getDiscount());
        eq("0", pi.getDiscountPercentage());
        eq("500", pi.getListPrice());
        eq("20", pi.getMarginPercentage());
        eq("25", pi.getMarkupPercentage());
        pi.setMargin(d("40"));
        eq("120", pi.getSellPriceExVat());
        // a new cost keeps the sell price and moves the margin
        pi.setCostPrice(d("100"));
        eq("120", pi.getSellPriceExVat());
        eq("20", pi.getMargin());
    }

    @Test
    public void sellPriceIncVatReplacesListPrice() {
        PriceItem pi = new PriceItem(d("80"), d("500"), d("10"), d("121"));
        eq("100", pi.getSellPriceExVat());
        eq("100", pi.getListPrice());
        eq("0", pi.getDiscountPercentage());
        eq("20", pi.getMargin());
        assertEquals(d("121.00"), pi.getSellPriceIncVat());
        assertEquals(d("21.00"), pi.getVatValue());
        // VAT2 is inc-VAT less base: it differs from the VAT at the rate by the rounding
        pi.setSellPriceExVat(d("10.004"));
        assertEquals(d("2.10"), pi.getVatValue());
        eq("2.096", pi.getVatValue2());
        assertEquals(d("12.10"), pi.getSellPriceIncVat());
    }

    @Test
    public void sellPriceExVatKeepsListPriceAndDiscount() {
        PriceItem pi = new PriceItem(d("400"), d("500"), d("10"), d("450"), 1, d("2"));
        eq("500", pi.getListPrice());
        eq("10", pi.getDiscountPercentage());
        eq("50", pi.getDiscount());
        eq("450", pi.getSellPriceExVat());
        eq("50", pi.getMargin());
    }

    @Test
    public void zeroCostAndZeroListPrice() {
        PriceItem pi = new PriceItem();
        // zero cost: the markup gives a zero sell price (at 8 places), neither percentage divides by it
        pi.setMarkupPercentage(d("25"));
        eq("0", pi.getSellPriceExVat());
        eq("100", pi.getMarkupPercentage());
        eq("0", pi.getMarginPercentage());
        // zero list price (held as 0.00000000): a discount percentage is only stored
        pi.setSellPriceExVat(d("0"));
        pi.setMargin(d("30"));
        pi.setDiscountPercentage(d("10"));
        eq("10", pi.getDiscountPercentage());
        eq("30", pi.getSellPriceExVat());
    }

    @Test
    public void copyIsIndependent() {
        PriceItem pi = new PriceItem(d("80"), d("500"), d("10"), (short) 1);
        PriceItem copy = pi.getCopy();
        copy.setSellPriceExVat(d("200"));
        copy.setVatRate(5);
        eq("450", pi.getSellPriceExVat());
        eq("500", pi.getListPrice());
        assertEquals(1, pi.getVatRate().getCod());
        assertEquals(d("544.50"), pi.getSellPriceIncVat());
        assertEquals(d("227.00"), copy.getSellPriceIncVat());
    }
}
