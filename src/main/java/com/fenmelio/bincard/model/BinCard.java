/*
 * Holds one card definition that Gson fills from the bin_card JSON by matching field names to
 * keys, so renaming a field breaks loading. BinCardChecker reads only regex; the other fields are
 * carried for callers.
 */
package com.fenmelio.bincard.model;

import java.util.List;

public class BinCard{
	
	private List<Integer> initNumber ;
	
	private Integer maxNumber;
	
	private Integer maxSecurityCardCode;
	
	/**
	 * BinCardChecker searches the number with this expression rather than matching the whole
	 * string, so an unanchored expression can match digits in the middle.
	 */
	private String regex;
	
	private String mask;

	/**
	 * Brand card, ex.: 
	 * Visa, MasterCard or other
	 */
	private String issuer;
	
	public String getIssuer() {
		return issuer;
	}
	
	public void setIssuer(String brand) {
		this.issuer = brand;
	}
	
	public List<Integer> getInitNumber() {
		return initNumber;
	}
	
	public void setInitNumber(List<Integer> initNumber) {
		this.initNumber = initNumber;
	}
	
	public Integer getMaxNumber() {
		return maxNumber;
	}

	public void setMaxNumber(Integer maxNumber) {
		this.maxNumber = maxNumber;
	}

	public Integer getMaxSecurityCardCode() {
		return maxSecurityCardCode;
	}
	
	public void setMaxSecurityCardCode(Integer maxSecurityCardCode) {
		this.maxSecurityCardCode = maxSecurityCardCode;
	}
	
	public String getRegex() {
		return regex;
	}
	
	public void setRegex(String regex) {
		this.regex = regex;
	}
	
	public String getMask() {
		return mask;
	}
	
	public void setMask(String mask) {
		this.mask = mask;
	}
	
}
