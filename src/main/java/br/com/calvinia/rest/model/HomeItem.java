/*
 * One home-screen entry with a name, description, image, API query string and position. Gson maps
 * the JSON keys image, api_url and position onto the differently named fields image_markup,
 * queryString and placement. Fields without annotations, such as name, description and
 * drawableImageMock, are matched by their field names.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String description;

	@SerializedName("image")
	private String image_markup;

	@SerializedName("api_url")
	private String queryString;

	@SerializedName("position")
	private String placement;

	private int drawableImageMock;

	/**
	 * Sets four fields only; description stays null and drawableImageMock stays 0 until their
	 * setters are called.
	 */
	public HomeItem(String name, String ImageMarkup, String queryString, String placemente) {
		super();
		this.name = name;
		this.image_markup = ImageMarkup;
		this.queryString = queryString;
		this.placement = placemente;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_markup() {
		return image_markup;
	}

	public void setImage_markup(String image_markup) {
		this.image_markup = image_markup;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getPlacement() {
		return placement;
	}

	public void setPlacement(String placement) {
		this.placement = placement;
	}

	public int getDrawableImageMock() {
		return drawableImageMock;
	}

	public void setDrawableImageMock(int drawableImageMock) {
		this.drawableImageMock = drawableImageMock;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
