package ie.galrirel.accounts.common;

import java.math.BigDecimal;

/**
 * An amount held as its base value excluding VAT, with the Vat that applies to it. The rate of a
 * Vat is a percentage (21.00 means 21%). VAT amounts and inc-VAT values are worked out to the
 * cent (2 decimal places, half up); the base value is kept as given.
 */
public class Money {

    private static final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100L);

    /** The currency base values are in (from the profile's CURRENCY entry, e.g. "EU"). */
    private static String baseCurrency;

    private BigDecimal baseValue;
    private Vat vat;

    public Money(BigDecimal baseValue) {
        this.baseValue = baseValue;
    }

    public static void setBaseCurrency(String currency) {
        baseCurrency = currency;
    }

    public BigDecimal getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(BigDecimal baseValue) {
        this.baseValue = baseValue;
    }

    public Vat getVat() {
        return vat;
    }

    public void setVat(Vat vat) {
        this.vat = vat;
    }

    /** The VAT on the base value at the rate: base x rate / 100, to the cent. */
    public BigDecimal getBaseVatValue() {
        return baseValue.multiply(vat.getRate()).divide(ONE_HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
    }

    /** The price including VAT: base x (100 + rate) / 100, to the cent. */
    public BigDecimal getBaseValueIncVat() {
        return baseValue.multiply(ONE_HUNDRED.add(vat.getRate())).divide(ONE_HUNDRED, 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The VAT as the inc-VAT price less the base value, so that base + this is exactly
     * getBaseValueIncVat(). It equals getBaseVatValue() unless the base has fractions of a cent
     * (base 10.004 at 21%: getBaseVatValue() 2.10, this 12.10 - 10.004 = 2.096).
     */
    public BigDecimal getBaseVatValue2() {
        return getBaseValueIncVat().subtract(baseValue);
    }

    /**
     * Sets the base from a price including VAT: incVat x 100 / (100 + rate), to 8 decimal places
     * (the precision PriceItem keeps), so getBaseValueIncVat() gives back a price in cents.
     */
    public void setBaseValueIncVat(BigDecimal incVat) {
        this.baseValue = incVat.multiply(ONE_HUNDRED).divide(ONE_HUNDRED.add(vat.getRate()), 8, BigDecimal.ROUND_HALF_UP);
    }
}
