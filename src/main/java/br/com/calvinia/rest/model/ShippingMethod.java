/*
 * One shipping option returned by the API and mapped by Gson: its label, delivery time range,
 * freight amounts, totals, coupons and accepted payment methods. Amounts are kept as strings, and
 * the free-freight and no-payment checks compare them with the literal "0.00". Three helpers
 * filter paymentMethods by PaymentMethod.PaymentType. equals and hashCode cover all nine JSON
 * fields, with the nested DeliveryTime compared by its own equals. ZERO is static, so neither
 * serialization nor these comparisons include it.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingMethod implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("label")
	private String label;

	@SerializedName("delivery_time")
	private DeliveryTime deliveryTime;

	@SerializedName("payment_methods")
	private List<PaymentMethod> paymentMethods;

	@SerializedName("coupons")
	private List<Coupon> coupons;

	@SerializedName("freight_method")
	private String freightMethod;

	@SerializedName("freight_original")
	private String freightOriginal;

	@SerializedName("freight_calculated")
	private String freightCalculated;

	@SerializedName("items_total")
	private String itemsTotal;

	@SerializedName("grand_total")
	private String grandTotal;

	/**
	 * Compared as text, not as a number: "0.00" matches, while "0", "0.0" or "0,00" do not.
	 */
	private static final String ZERO = "0.00";


	/**
	 * Always returns a new list, empty when paymentMethods is null; only CREDIT_CARD_PAYMENT
	 * entries are kept, so recurring-card entries are left out.
	 */
	public List<PaymentMethod> getCreditCards() {

		List<PaymentMethod> payments;

		if (paymentMethods == null) {
			payments = new ArrayList<PaymentMethod>();
		} else {
			payments = new ArrayList<PaymentMethod>();

			for (PaymentMethod method : paymentMethods) {

				if (method.getType() == PaymentMethod.PaymentType.CREDIT_CARD_PAYMENT) {

					payments.add(method);
				}
			}
		}

		return payments;
	}


	/**
	 * Returns the first BOLETO_PAYMENT entry, or null when the list is null or has none.
	 */
	public PaymentMethod getBankslip() {

		if (paymentMethods != null) {

			for (PaymentMethod paymentMethod : paymentMethods) {

				if (paymentMethod.getType() == PaymentMethod.PaymentType.BOLETO_PAYMENT) {
					return paymentMethod;
				}
			}
			return null;
		} else {
			return null;
		}
	}



	/**
	 * True as soon as one CREDIT_CARD_RECURRING_PAYMENT entry is found; a null list gives false.
	 */
	public boolean hasRecurrentCards() {

		boolean retorno = false;

		if (paymentMethods != null) {

			for (PaymentMethod paymentMethod : paymentMethods) {

				if (paymentMethod.getType() == PaymentMethod.PaymentType.CREDIT_CARD_RECURRING_PAYMENT) {

					retorno = true;
					break;
				}
			}

		} else {

			retorno = false;
		}

		return retorno;
	}


	public String getFreightMethod() {
		return freightMethod;
	}

	public void setFreightMethod(String freightMethod) {
		this.freightMethod = freightMethod;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getFreightOriginal() {
		return freightOriginal;
	}

	public void setFreightOriginal(String freightOriginal) {
		this.freightOriginal = freightOriginal;
	}

	public String getFreightCalculated() {
		return freightCalculated;
	}

	public void setFreightCalculated(String freightCalculated) {
		this.freightCalculated = freightCalculated;
	}

	public String getItemsTotal() {
		return itemsTotal;
	}

	public void setItemsTotal(String itemsTotal) {
		this.itemsTotal = itemsTotal;
	}

	public String getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(String grandTotal) {
		this.grandTotal = grandTotal;
	}

	public DeliveryTime getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(DeliveryTime deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public List<PaymentMethod> getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	@Override
	public int hashCode() {

		// Uses the usual 31-multiplier hash with null fields counting 0; a field added to equals
		// must also be added here to keep equal objects hashing alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((coupons == null) ? 0 : coupons.hashCode());
		result = prime * result
				+ ((deliveryTime == null) ? 0 : deliveryTime.hashCode());
		result = prime
				* result
				+ ((freightCalculated == null) ? 0 : freightCalculated
				.hashCode());
		result = prime * result
				+ ((freightMethod == null) ? 0 : freightMethod.hashCode());
		result = prime * result
				+ ((freightOriginal == null) ? 0 : freightOriginal.hashCode());
		result = prime * result
				+ ((grandTotal == null) ? 0 : grandTotal.hashCode());
		result = prime * result
				+ ((itemsTotal == null) ? 0 : itemsTotal.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((paymentMethods == null) ? 0 : paymentMethods.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (obj == null)
			return false;

		// Exact class comparison, so an instance of a subclass never equals a plain
		// ShippingMethod.
		if (getClass() != obj.getClass())
			return false;

		ShippingMethod other = (ShippingMethod) obj;
		// Each field below is compared null-safely: both null counts as equal, one null does not.
		if (coupons == null) {
			if (other.coupons != null)
				return false;
		} else if (!coupons.equals(other.coupons))
			return false;

		if (deliveryTime == null) {
			if (other.deliveryTime != null)
				return false;
		} else if (!deliveryTime.equals(other.deliveryTime))
			return false;

		if (freightCalculated == null) {
			if (other.freightCalculated != null)
				return false;
		} else if (!freightCalculated.equals(other.freightCalculated))
			return false;

		if (freightMethod == null) {
			if (other.freightMethod != null)
				return false;
		} else if (!freightMethod.equals(other.freightMethod))
			return false;

		if (freightOriginal == null) {
			if (other.freightOriginal != null)
				return false;
		} else if (!freightOriginal.equals(other.freightOriginal))
			return false;

		if (grandTotal == null) {
			if (other.grandTotal != null)
				return false;
		} else if (!grandTotal.equals(other.grandTotal))
			return false;

		if (itemsTotal == null) {
			if (other.itemsTotal != null)
				return false;
		} else if (!itemsTotal.equals(other.itemsTotal))
			return false;

		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label)) {
			return false;
		}

		if (paymentMethods == null) {
			if (other.paymentMethods != null)
				return false;
		} else if (!paymentMethods.equals(other.paymentMethods))
			return false;

		return true;
	}


	/**
	 * Needs freightCalculated to be set, since equals is called on it; returns a boxed Boolean.
	 */
	public Boolean isFreeFreight() {
		return freightCalculated.equals(ZERO);
	}

	/**
	 * Here the constant is the receiver, so a null grandTotal gives false; "0.00" gives true, "0"
	 * gives false.
	 */
	public Boolean isNoPayment() {
		return ZERO.equals(grandTotal);
	}

	/**
	 * Minimum and maximum delivery time as nullable Integers. Without annotations, Gson maps them
	 * from the JSON keys min and max.
	 */
	public static class DeliveryTime implements Serializable {

		private static final long serialVersionUID = 1L;

		private Integer min;

		private Integer max;

		public Integer getMin() {
			return min;
		}

		public void setMin(Integer min) {
			this.min = min;
		}

		public Integer getMax() {
			return max;
		}

		public void setMax(Integer max) {
			this.max = max;
		}

		@Override
		public int hashCode() {

			// Hashes max first, then min, each null counting 0, consistent with the field checks
			// in equals below.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((max == null) ? 0 : max.hashCode());
			result = prime * result + ((min == null) ? 0 : min.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {

			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			// As in the outer class, only an object of exactly this class can be equal.
			if (getClass() != obj.getClass()) {
				return false;
			}

			DeliveryTime other = (DeliveryTime) obj;
			if (max == null) {
				if (other.max != null)
					return false;
			} else if (!max.equals(other.max))
				return false;

			if (min == null) {
				if (other.min != null)
					return false;
			} else if (!min.equals(other.min))
				return false;

			return true;
		}
	}

}
