package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.math.BigDecimal;
import java.util.Observable;

/**
 * An item that has the standard elements of costPrice, listPrice, discountPercentage and sellPrice.
 */
public class PriceItem
extends Observable
implements Cloneable
{
	private BigDecimal costPrice = new BigDecimal(0);
	private BigDecimal listPrice = new BigDecimal(0);
	private BigDecimal margin = new BigDecimal(0);

	private Money selling = null;

	private BigDecimal quantity = new BigDecimal(1);
	private BigDecimal discPercent = new BigDecimal(0);
	private BigDecimal discount = new BigDecimal(0);

	private Vat sellingVat = null;

	private static BigDecimal ZERO = BigDecimal.valueOf(0L);
	private static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100L);

	/**
	 * This attribute determines whether the user can change the Vat rate.
	 */
	private boolean vatChangeable = true;

	/**
	 * Default constructor
	 */
	public PriceItem()
	{
	}

	/**
	 * @param costPrice the cost of the item
	 * @param listPrice the list price (retail price for the customer)
	 * @param discPercent the percentage discount off list price
	 * @param vatCode the code for the Vat rate
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, short vatCode)
	{
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		this.setVatRate(vatCode);
		this.setDiscountPercentage(discPercent);
	}

	/**
	 * @param costPrice the cost of the item
	 * @param listPrice the list price (retail price for the customer)
	 * @param discPercent the percentage discount off list price
	 * @param vatCode	the Vat code
	 * @param quantity	the quantity requested
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, short vatCode, BigDecimal quantity)
	{
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		this.setVatRate(vatCode);
		this.setDiscountPercentage(discPercent);
		this.setQuantity(quantity);
	}

	/**
	 * @param costPrice the cost of the item
	 * @param listPrice the list price (retail price for the customer)
	 * @param discPercent the percentage discount off list price
	 * @param vatCode	the Vat code
	 * @param quantity	the quantity requested
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, int vatCode, BigDecimal quantity)
	{
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		this.setVatRate(vatCode);
		this.setDiscountPercentage(discPercent);
		this.setQuantity(quantity);
	}

	/**
	 * @param costPrice the cost of the item
	 * @param listPrice the list price (retail price for the customer)
	 * @param sellPriceIncVat the price of the item including Vat
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal sellPriceIncVat)
	{
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		// setSellPriceIncVat goes through setSellPriceExVat with the list price changing. The
		// listPrice passed in is therefore replaced by the ex-VAT sell price, and the discount is
		// zeroed.
		this.setSellPriceIncVat(sellPriceIncVat);
	}

	/**
	 * @param costPrice the cost of the item
	 * @param listPrice the list price (retail price for the customer)
	 * @param discPercent the discount percentage
	 * @param sellPriceIncVat the price of the item including Vat
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, BigDecimal sellPriceIncVat)
	{
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		this.setDiscountPercentage(discPercent);
		// The discount set just above is cleared here, and the list price is replaced, for the
		// same reason as in the three-argument constructor.
		this.setSellPriceIncVat(sellPriceIncVat);
	}

	/**
	 * @param costPrice the cost of the item
	 * @param listPrice the list price (retail price for the customer)
	 * @param discPercent the discount percentage
	 * @param sellPriceExVat the price of the item excluding Vat
	 * @param vatCode	the Vat code
	 * @param quantity	the quantity requested
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, BigDecimal sellPriceExVat, int vatCode, BigDecimal quantity)
	{
		// Cost and list price are assigned directly before any setter runs, because the setters
		// read them to work out the discount and margin.
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		this.setDiscountPercentage(discPercent);
		this.setSellPriceExVat(sellPriceExVat, false);
		// The VAT is set after the price. Until then getSelling uses VAT code 1, and changing the
		// rate leaves the ex-VAT base value as it was.
		this.setVatRate(vatCode);
		this.setQuantity(quantity);
	}

	/**
	 * Notifies all the Observers
	 */
	public void announce()
	{
		// Observable.notifyObservers does nothing unless the changed flag is set, and it clears
		// the flag afterwards. Every announce therefore reaches the observers.
		this.setChanged();
		this.notifyObservers();
	}

	/**
	 * @param flag if true the Vat can be changeable by the user
	 */
	public void setVatChangeable(boolean flag)
	{
		this.vatChangeable = flag;
	}

	/**
	 * True if the user is allowed to change the Vat rate
	 */
	public boolean isVatChangeable()
	{
		return this.vatChangeable;
	}

	/**
	 * Set the Vat according to the code
	 * @param vatcode
	 */
	public void setVatRate(short vatcode)
	{
		sellingVat = Vat.findbyPK(vatcode);
		this.setVatRate(sellingVat);
	}

	/**
	 * Set the Vat according to the code
	 * @param vatcode
	 */
	public void setVatRate(int vatcode)
	{
		// The cast keeps only the low 16 bits, so codes outside the short range wrap.
		sellingVat = Vat.findbyPK((short)vatcode);
		this.setVatRate(sellingVat);
	}


	/**
	 * @param quantity the quantity of the item being used
	 */
	public void setQuantity(BigDecimal quantity)
	{
		// A null quantity is ignored and observers are not told.
		if (quantity != null)
		{
			this.quantity = quantity;
			this.announce();
		}
	}

	/**
	 * @return the current quantity
	 */
	public BigDecimal getQuantity()
	{
		return this.quantity;
	}

	/**
	 * Returns the quantity for displaying to the user.  Reformats the number
	 * @return the quantity to 2 decimal places
	 */
	public final BigDecimal getQuantityDisplay()
	{
		BigDecimal val = this.getQuantity();
		return val == null ? null : val.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @return The cost price of this item per unit
	 */
	public final BigDecimal getCostPrice()
	{
		return this.costPrice;
	}

	/**
	 * Returns the cost price value for display, i.e. rounded to 4dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getCostPriceDisplay()
	{
		BigDecimal val = this.getCostPrice();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @param costPrice Sets the costPrice
	 */
	public final void setCostPrice(BigDecimal costPrice)
	{
		if (costPrice == null)
			throw new RuntimeException("Cost Price can not be NULL");

		this.costPrice = costPrice;
		// The margin is recalculated against the current ex-VAT sell price, so a change of cost
		// keeps the sell price and moves the margin. Calling getSelling here creates the Money at
		// zero if none exists yet.
		this.margin = this.getSelling().getBaseValue().subtract(this.costPrice);
		this.announce();
	}

	/**
	 * @return the price being listed
	 */
	public final BigDecimal getListPrice()
	{
		return this.listPrice;
	}

	/**
	 * Returns the list price value for display, i.e. rounded to 4dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getListPriceDisplay()
	{
		BigDecimal val = this.getListPrice();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @param listPrice the price to set as the listPrice
	 */
	public final void setListPrice(BigDecimal listPrice)
	{
		if (listPrice == null)
			throw new RuntimeException("List Price can not be NULL");

		this.listPrice = listPrice;
		// The existing discount amount is kept rather than the percentage, and the percentage is
		// not recalculated. A discount of 50 on a new list price of 600 gives 550.
		this.setSellPriceExVat(this.listPrice.subtract(this.discount), false);
	}

	/**
	 * @return the margin of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getMargin()
	{
		return this.margin;
	}


	/**
	 * Returns the margin value for display, i.e. rounded to 4dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getMarginDisplay()
	{
		BigDecimal val = this.getMargin();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * <p>Margin is calculated as (sell price ex Vat) - (cost price)
	 * @param margin
	 */
	public final void setMargin(BigDecimal margin)
	{
		// A null margin is ignored silently, whereas the other price setters throw.
		if (margin == null)
			return;

		this.margin = margin;
		this.discount = new BigDecimal(0);
		this.discPercent = new BigDecimal(0);
		// The sell price is set directly on the Money and the list price is left unchanged, while
		// the discount is dropped.
		this.getSelling().setBaseValue(this.getCostPrice().add(margin));
		this.announce();
	}

	/**
	 * The mark up percentage is the margin calculated as a percentage over the cost price,
	 * whereas the discount is calculated as a percentage over the list price
	 *
	 * @return the mark up percent
	 */
	public final BigDecimal getMarkupPercentage()
	{
		if (this.getCostPrice() == null)
			return ONE_HUNDRED;
			
		// A zero cost would make the division fail, so 100 is returned instead.
		if (this.getCostPrice().compareTo(ZERO) == 0)
			return ONE_HUNDRED;
			
		// Example: a margin of 20 on a cost of 80 gives 0.25000000 × 100, which is 25.
		return this.getMargin().divide(this.getCostPrice(), 8, BigDecimal.ROUND_HALF_UP).multiply(ONE_HUNDRED);
	}

	/**
	 * Returns the mark up value for display, i.e. rounded to 4dp
	 * @return the mark up percent to 4 decimal places
	*/
	public final BigDecimal getMarkupPercentageDisplay()
	{
		BigDecimal val = this.getMarkupPercentage();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @param markupPercent
	 */
	public final void setMarkupPercentage(BigDecimal markupPercent)
	{
		if (markupPercent == null)
			throw new RuntimeException("Markup Percentage can not be NULL");

		// Example: a markup of 25 on a cost of 80 gives a margin of 20.00000000 and a sell price
		// of 100 ex VAT.
		this.margin = markupPercent.multiply(this.getCostPrice()).divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);
		this.discount = new BigDecimal(0);
		this.discPercent = new BigDecimal(0);
		this.getSelling().setBaseValue(this.getCostPrice().add(this.margin));
		this.announce();
	}

	/**
	 * @return the percent discount
	 */
	public final BigDecimal getDiscountPercentage()
	{
		return this.discPercent;
	}

	/**
	 * Returns the Percent discount for display, i.e. rounded to 2dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getDiscountPercentageDisplay()
	{
		BigDecimal val = this.getDiscountPercentage();
		return val == null ? null : val.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * set the discount rate as a percentage, the discount is based on the list price
	 *
	 * @param percent discount rate
	 */
	public final void setDiscountPercentage(BigDecimal percent)
	{
		if (percent == null)
			throw new RuntimeException("Discount Percentage can not be NULL");

		this.discPercent = percent;

		// With a zero list price only the percentage is stored. The discount amount and sell price
		// keep their previous values.
		if (this.listPrice.compareTo(ZERO) == 0)
			return;
	
		// Example: 10 percent of a list price of 500 gives a discount of 50.00000000 and a sell
		// price of 450.00000000 ex VAT.
		if(!this.discPercent.equals(ZERO))
			this.discount = this.discPercent.multiply(this.listPrice).divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);
		else
			this.discount = ZERO;
	
		this.setSellPriceExVat(this.listPrice.subtract(this.discount), false);
	}

	/**
	 * @return the discount amount
	 */
	public BigDecimal getDiscount()
	{
		return this.discount;
	}

	/**
	 * Returns the amount discount for display, i.e. rounded to 4dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public BigDecimal getDiscountDisplay()
	{
		BigDecimal val = this.getDiscount();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * set the discount rate as a cash amount, the discount is based on the list price
	 * @param discount
	 * @throws RuntimeException if the <code>discount</code> is <code>null</code>
	 */
	public void setDiscount(BigDecimal discount)
	{
		if (discount == null)
			throw new RuntimeException("Discount can not be NULL");
	
		this.discount = discount;
		BigDecimal percent = null;

		// beware the potential exception on /0 that could occur if the listPrice is 0
		if (this.listPrice.compareTo(new BigDecimal(0)) != 0)
			percent = this.discount.divide(this.listPrice, 8, BigDecimal.ROUND_HALF_UP);
		else
			percent = this.discount.divide(new BigDecimal(1), 8, BigDecimal.ROUND_HALF_UP);
			
		this.discPercent = percent.multiply(ONE_HUNDRED);
	
		this.setSellPriceExVat(this.listPrice.subtract(this.discount), false);
	}

	/**
	 * the margin percentage represents the percentage of the sell value that is profit
	 * It is <u>NOT</u> used to change the <code>sellPriceExVat</code>
	 * The margin is calculated as a percentage over the ex Vat <code>sellPriceExVat</code>
	 *
	 * @return the percent margin
	 */
	public final BigDecimal getMarginPercentage()
	{
		if (this.getSelling().getBaseValue().compareTo(ZERO) == 0)
			return ZERO;

		// Example: a margin of 20 on a sell price of 100 gives 20. A zero sell price returns 0
		// rather than dividing.
		return this.getMargin().divide(this.getSelling().getBaseValue(), 8, BigDecimal.ROUND_HALF_UP).multiply(ONE_HUNDRED);
	}

	/**
	 * Returns the margin percentage for display, i.e. rounded to 4dp
	 * @return the percent margin to 4 decimal places
	 */
	public final BigDecimal getMarginPercentageDisplay()
	{
		BigDecimal val = this.getMarginPercentage();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Set the <code>Money</code> value <code>sell.baseValue</code> exVat
	 * @param priceExVat
	 */
	public final void setSellPriceExVat(BigDecimal priceExVat)
	{
		this.setSellPriceExVat(priceExVat, true);
	}

	/**
	 * Set the <code>Money</code> sell Price value <code>sell.baseValue</code> exVat
	 * optionally change the <code>listPrice</code>
	 *
	 * @param priceExVat
	 * @param listPriceChange alter the list price
	 */
	public final void setSellPriceExVat(BigDecimal priceExVat, boolean listPriceChange)
	{
		this.getSelling().setBaseValue(priceExVat);
		// Every path that sets the ex-VAT price also resets margin to sell minus cost. For
		// example, a sell price of 450 and a cost of 400 give a margin of 50.
		this.margin = priceExVat.subtract(this.getCostPrice());

		// When true, the price is treated as a new list price and the discount is cleared. When
		// false, the list price and discount stay as they are, and the price is taken to be list
		// minus discount.
		if (listPriceChange)
		{
			this.discount = ZERO;
			this.discPercent = ZERO;
			// The list price is held at 8dp, so 450 becomes 450.00000000.
			this.listPrice = priceExVat.add(ZERO).setScale(8, BigDecimal.ROUND_HALF_UP);
		}
		this.announce();
	}

	/**
	 * Set the <code>selling</code> this can never be used outside the control
	 * of this <code>PriceItem</code>.
	 * @param selling
	 */
	private final void setSelling(Money selling)
	{
		this.selling = selling;
	}


	/**
	 * @return The Money value of <code>PriceItem</code> if it has not already been set it will be
	 *  defaulted to <code>ZERO</code> and with the Vat of code 1 if no Vat is set
	 */
	public final Money getSelling()
	{
		// The Money is created on first use. If no rate has been chosen, VAT code 1 is attached.
		if (this.selling == null)
		{
			this.selling = new Money(ZERO);
			
			if (this.sellingVat == null)
				this.sellingVat = Vat.findbyPK((short)1);
				
			this.selling.setVat(this.sellingVat);
		}
		return this.selling;
	}

	/**
	 *	@return Get sale price exVat as a BigDecimal
	 */
	public final BigDecimal getSellPriceExVat()
	{
		return this.getSelling().getBaseValue();
	}

	/**
	 * Returns the Sell Price ExVat value for display, i.e. rounded to 4dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getSellPriceExVatDisplay()
	{
		BigDecimal val = this.getSellPriceExVat();
		return val == null ? null : val.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @param priceIncVat the price of the item including Vat
	 */
	public final void setSellPriceIncVat(BigDecimal priceIncVat)
	{
		// The Money derives the ex-VAT base from the inc-VAT price. That base is then pushed
		// through setSellPriceExVat so the margin and list price follow.
		this.getSelling().setBaseValueIncVat(priceIncVat);
		this.setSellPriceExVat(this.selling.getBaseValue());
	}


	/**
	 *	@return Get sale price including Vat a BigDecimal
	 */
	public final BigDecimal getSellPriceIncVat()
	{
		return this.getSelling().getBaseValueIncVat();
	}

	/**
	 * Returns the Sell Price IncVat value for display, i.e. rounded to 2dp
	 * @return the value of the <code>PriceItem</code> as a <code>BigDecimal</code>
	 */
	public final BigDecimal getSellPriceIncVatDisplay()
	{
		BigDecimal val = this.getSellPriceIncVat();
		return val == null ? null : val.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * @param vatMod a new Vat rate
	 */
	public final void setVatRate(Vat vatMod)
	{
		this.sellingVat = vatMod;
		this.getSelling().setVat(vatMod);
		this.announce();
	}

	/**
	 * @return current Vat rate
	 */
	public final Vat getVatRate()
	{
		return this.getSelling().getVat();
	}

	/**
	 * Return the calculated Vat value based on the selling Vat rate.
	 * @return <code>BigDecimal</code> - Vat value
	 */
	public final BigDecimal getVatValue()
	{
		return this.getSelling().getBaseVatValue();
	}

	public final BigDecimal getVatValue2()
	{
		return this.getSelling().getBaseVatValue2();
	}

	public String toString()
	{
		return new StringBuffer()
			.append("List Price: ").append(this.getListPrice()).append("\n")
			.append("Cost: ").append(this.getCostPrice()).append("\n")
			.append("Sell Price Ex: ").append(this.getSellPriceExVat()).append("\n")
			.append("Discount: ").append(this.getDiscount()).append("\n")
			.append("Discount % : ").append(this.getDiscountPercentage()).append("\n")
			.append("Sell Price Inc: ").append(this.getSellPriceIncVat()).append("\n")
			.append("Vat: ").append(this.getVatRate().getRate()).append("\n")
			.append("Vat Code: ").append(this.getVatRate().getCod()).append("\n")
			.append("Margin: ").append(this.getMargin()).append("\n")
			.append("Quantity: ").append(this.getQuantity()).toString();
	}
	
	public PriceItem getCopy()
	{
		try
		{
			// The clone copies fields one by one. Without the new Money below, both items would
			// share one. The Vat object and the Observable's observer list remain shared.
			PriceItem copy = (PriceItem)this.clone();
			// the copy gets its own Money so that changes do not affect this item
			Money m = new Money(this.getSelling().getBaseValue());
			// A missing rate defaults to code 1, and that default is also stored on this item.
			if (this.sellingVat == null)
				this.sellingVat = Vat.findbyPK((short)1);
			m.setVat(this.sellingVat);
			copy.setSelling(m);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException("Error cloning PriceItem", e);
		}
	}


	public static void main(String[] arg)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("swanpo");
		Money.setBaseCurrency("EU");
	
		PriceItem pi = new PriceItem();
		pi.setListPrice(new BigDecimal(500));
		pi.setCostPrice(new BigDecimal("367.73"));
		// The list price is set before cost, so the cost change only moves the margin. The
		// discount then gives 450 ex VAT, and the VAT rate set afterwards leaves that base
		// unchanged.
		pi.setDiscountPercentage(new BigDecimal(10));
		pi.setVatRate(5);
		System.out.println(pi.toString() + "\n\n");

		System.out.println("ExVat : " + pi.getSellPriceExVat());
		System.out.println("Vat : " + pi.getVatValue());
		System.out.println("IncVat : " + pi.getSellPriceIncVat());
	
	}

};
