/*
 * Wraps Joda-Money for one currency read from the app's string resources. Amounts are parsed from
 * decimal strings and printed as the localized symbol, a space and a pt-BR style amount. They can
 * also be split into at most twelve installments, each kept at or above a minimum.
 * calculateInstallments returns only the largest count that qualifies, while generateParcelsMap
 * returns every count that qualifies, keyed by a display label. The string fields are injected
 * after construction, and format(String) reads currencySymbol, so it needs them set first.
 */
package br.com.calvinia.utils;

import android.content.Context;

import br.com.calvinia.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.StringRes;
import org.joda.money.CurrencyUnit;
import org.joda.money.Money;
import org.joda.money.format.MoneyAmountStyle;
import org.joda.money.format.MoneyFormatter;
import org.joda.money.format.MoneyFormatterBuilder;

@EBean(scope = EBean.Scope.Singleton)
public class Finance {

	/**
	 * Resolved once in the constructor from the ISO code resource; every parsed or zero amount
	 * carries it.
	 */
	private final CurrencyUnit currencyUnit;
	private final MoneyFormatter formatter;

	@StringRes(R.string.locale_for_currency_formatter)
	String localeForCurrencyFormatter;

	@StringRes(R.string.currency_ISO_symbol)
	String currencyISOSymbol;

	@StringRes(R.string.prod_details_currency)
	String currencySymbol;

	public Finance(Context context) {
		String isoSymbol = context.getString(R.string.currency_ISO_symbol);

		currencyUnit = CurrencyUnit.getInstance(isoSymbol);

		// The amount uses a comma as the decimal mark and a dot for thousands, so 1234.5 prints
		// its amount part as 1.234,50.
		formatter = new MoneyFormatterBuilder().appendCurrencySymbolLocalized().appendLiteral(" ").appendAmount(MoneyAmountStyle.ASCII_DECIMAL_COMMA_GROUP3_DOT).toFormatter(new Locale("pt", "BR"));
	}

	public Money zero() {
		return Money.zero(currencyUnit);
	}

	// Picks the largest installment count (up to 12) whose installment is not below the minimum.
	public InstallmentsResult calculateInstallments(Money price, String minInstallmentAmountString) {
		Money minAmount = parse(minInstallmentAmountString);

		// Counting down from 12 makes the first match the most installments allowed. With price
		// 100.00 and minimum 15.00, counts 12 (8.33) down to 7 (14.29) fail, and the loop stops at
		// 6 with 16.67 each.
		for (int i = 12; i >= 1; i--) {
			Money installment = price.dividedBy(i, RoundingMode.HALF_DOWN);
			if (installment.isEqual(minAmount) || installment.isGreaterThan(minAmount)) {
				return new InstallmentsResult(i, installment);
			}
		}

		// Reached only when the price itself is under the minimum, since at count 1 the
		// installment equals the price.
		return new InstallmentsResult(1, price);
	}

	public final Money parse(String value) {
		// Null or empty gives zero. Otherwise the text must be a plain decimal such as 12.50, and
		// Money.of rejects more decimal places than the currency allows.
		return value == null || value.isEmpty() ? zero() : Money.of(currencyUnit, new BigDecimal(value));
	}

	public final String format(Money money) {
		return formatter.print(money);
	}
	
	// Values that already contain the currency symbol are returned unchanged.
	public final String format(String money) {
		// Null prints as a formatted zero, and any other text without the symbol is parsed first.
		return money == null ? format(zero()) : !money.contains(currencySymbol) ? format(parse(money)) : money;
	}

	public Map<String, String> generateParcelsMap(Money cartTotal, String minAmountString) {

		Money minAmount = parse(minAmountString);

		Map<String, String> parcelsMap = new HashMap<String, String>();

		int i;

		// Unlike calculateInstallments, this does not stop at the first match, so every count from
		// 1 to 12 whose share meets the minimum is added. The HashMap keeps no order, and the map
		// is empty when the total is below the minimum.
		for (i = 12; i >= 1; i--) {
			Money installment = cartTotal.dividedBy(i, RoundingMode.HALF_DOWN);
			if (installment.isEqual(minAmount) || installment.isGreaterThan(minAmount)) {
				parcelsMap.put(buildParcelMapKey(i, installment), Integer.toString(i));
			}
		}

		return parcelsMap;
	}

	public String buildParcelMapKey(Integer number, Money value) {
		// %02d pads the count, so 3 gives a key starting with 03x de, followed by the formatted
		// amount.
		return String.format(Locale.getDefault(), "%02dx de %s", number, format(value));
	}

	public String buildParcelMapKey(String number, String value) {
		// The count is not padded, and the value goes through format(String), so an already
		// formatted amount is kept as given.
		return String.format(Locale.getDefault(), "%sx de %s", number, format(value));
	}

	/**
	 * Holds the count and per-installment amount chosen by calculateInstallments.
	 */
	public class InstallmentsResult {
		private final int number;
		private final Money installment;

		public InstallmentsResult(int number, Money installment) {
			this.number = number;
			this.installment = installment;
		}

		public int getNumber() {
			return number;
		}

		public Money getInstallment() {
			return installment;
		}
	}
}
