/*
 * Describes one filter group from the API: its type and the items a user can pick, each with a
 * value and an optional label. The methods translate between raw values and display labels.
 * buildFiltersValuesString joins chosen labels with '|', the same separator Filters splits on.
 * Most lookups walk filterItems in order and stop at the first match.
 */
package br.com.calvinia.rest.model;

import br.com.calvinia.utils.CatalogFilter;

import com.google.common.base.Joiner;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ProductFilter implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to [0, 1]; Arrays.asList gives a fixed-size list, so add or remove on this default
	 * throws.
	 */
	@SerializedName("new_products")
	private List<Integer> newProducts = Arrays.asList(0, 1);

	@SerializedName("special_price")
	private List<Integer> specialPrice = Arrays.asList(0, 1);

	@SerializedName("filter_items")
	private List<ProductFilterItem> filterItems;

	@SerializedName("type")
	private String type;

	public int getFilterCount() {
		return filterItems.size();
	}

	/**
	 * Yields each item's label, or its value when the label is null or empty, in item order; the
	 * type argument does not affect the result.
	 */
	public List<String> getDataFor(CatalogFilter.Filters type) {

		List<String> list = new ArrayList<String>();

		for (ProductFilterItem filterItem : filterItems) {
			if (filterItem.getLabel() == null || filterItem.getLabel().isEmpty()) {
				list.add(filterItem.getValue());
			} else {
				list.add(filterItem.getLabel());
			}
		}

		return list;
	}

	/**
	 * Unlike getDataFor, null or empty labels are added as they are.
	 */
	public List<String> getLabelsFor(CatalogFilter.Filters type) {

		List<String> list = new ArrayList<String>();

		for (ProductFilterItem filterItem : filterItems) {
			list.add(filterItem.getLabel());
		}

		return list;
	}

	/**
	 * Maps each chosen value to its label, sorts, then joins: values "2" and "1" labelled "Red"
	 * and "Blue" give "Blue|Red". A value with no matching item becomes "", and the sort follows
	 * String order.
	 */
	public String buildFiltersValuesString(CatalogFilter.FilterMap filterMap, CatalogFilter.Filters filters) {

		List<String> filtersList = new ArrayList<String>();

		List<String> valuesList = filterMap.get(filters);
		for (String value : valuesList) {
			filtersList.add(valueForLabel(value));
		}

		Collections.sort(filtersList);
		return buildFiltersValuesString(filtersList);
	}

	public String buildFiltersValuesString(List<String> filtersList) {

		return Joiner.on('|').join(filtersList);
	}

	/**
	 * Since && binds tighter than ||, an item matches when its non-null label equals the argument
	 * or its value does; the first match's value is returned, else "". The argument must be
	 * non-null.
	 */
	public String labelForValue(String label) {

		for (ProductFilterItem filter : filterItems) {
			if (filter.getLabel() != null && label.equals(filter.getLabel()) || label.equals(filter.getValue())) {
				return filter.getValue();
			}
		}

		return "";
	}

	/**
	 * Returns the label of the first item whose value matches, the value itself when that label is
	 * null, or "" when nothing matches.
	 */
	public String valueForLabel(String value) {

		for (ProductFilterItem filter : filterItems) {
			if (filter.getValue() != null && value.equals(filter.getValue())) {
				if (filter.getLabel() != null) {
					return filter.getLabel();
				} else {
					return value;
				}
			}
		}

		return "";
	}

	public List<Integer> getNewProducts() {
		return newProducts;
	}

	public void setNewProducts(List<Integer> newProducts) {
		this.newProducts = newProducts;
	}

	public List<Integer> getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(List<Integer> specialPrice) {
		this.specialPrice = specialPrice;
	}

	public List<ProductFilterItem> getFilterItems() {
		return filterItems;
	}

	public void setFilterItems(List<ProductFilterItem> filterItems) {
		this.filterItems = filterItems;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns true if the current filter should show the alphabet navigation
	 * @return the showAlphabet boolean value
	 */
	public boolean showAlphabet() {
		return "brand".equals(type);
	}
}
