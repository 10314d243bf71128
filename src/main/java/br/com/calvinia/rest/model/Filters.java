/*
 * Holds the catalog filter choices that Gson reads from JSON and copies them into a Catalog.
 * fillFilterMap collects each non-null field into a map keyed by CatalogFilter.Filters. It then
 * splits each value on '|' and adds one catalog filter per option. Fields left null add nothing,
 * and the same catalog passed in is returned.
 */
package br.com.calvinia.rest.model;

import br.com.calvinia.utils.Catalog;
import br.com.calvinia.utils.CatalogFilter;

import com.google.common.base.Splitter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Filters implements Serializable {

	private static final long serialVersionUID = 5599489190339216112L;


	@SerializedName("brand")
	private String brand;

	@SerializedName("color")
	private String color;

	@SerializedName("gender")
	private String gender;

	@SerializedName("merchandising")
	private String merchandising;

	@SerializedName("price")
	private String price;

	@SerializedName("size")
	private String size;

	@SerializedName("sport")
	private String sport;

	public Catalog fillFilterMap(Catalog catalog) {


		// A HashMap gives no fixed iteration order, so filters reach the catalog in an order
		// unrelated to the field order above.
		Map<CatalogFilter.Filters, String> keyValueMap = new HashMap<CatalogFilter.Filters, String>();

		if (brand != null)
			keyValueMap.put(CatalogFilter.Filters.BRAND, brand);

		if (gender != null)
			keyValueMap.put(CatalogFilter.Filters.GENDER, gender);

		if (price != null)
			keyValueMap.put(CatalogFilter.Filters.PRICE, price);

		if (color != null)
			keyValueMap.put(CatalogFilter.Filters.COLOR, color);

		if (size != null)
			keyValueMap.put(CatalogFilter.Filters.SIZE, size);

		if (merchandising != null)
			keyValueMap.put(CatalogFilter.Filters.MERCHANDISING, getMerchandising());

		if (sport != null)
			keyValueMap.put(CatalogFilter.Filters.SPORT, getSport());

		// each value may hold several options separated by '|'
		for (Map.Entry<CatalogFilter.Filters, String> mapEntry : keyValueMap.entrySet()) {
			// Guava's Splitter keeps empty pieces here: "red||blue" yields "red", "", "blue", and
			// an empty field yields a single "" option, each added as a filter.
			Iterable<String> valuesIterable = Splitter.on('|').split(mapEntry.getValue());
			for (String filterValue : valuesIterable) {
				catalog.addFilter(mapEntry.getKey(), filterValue);
			}
		}

		// The argument itself is changed and returned; no new Catalog is created.
		return catalog;
	}

	public Filters() {
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@Override
	public String toString() {
		// Only brand, price, color, size and gender appear in this text; merchandising and sport
		// are not printed.
		return "brand=" + this.brand + ", price=" + this.price + ", color=" + this.color + ", size=" + this.size + ", gender=" + this.gender;
	}

	public String getMerchandising() {
		return merchandising;
	}

	public void setMerchandising(String merchandising) {
		this.merchandising = merchandising;
	}

	public String getSport() {
		return sport;
	}

	public void setSport(String sport) {
		this.sport = sport;
	}





}
