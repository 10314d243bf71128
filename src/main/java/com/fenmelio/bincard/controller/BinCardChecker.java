/*
 * Finds which card definition a card number belongs to, using a list of definitions read from the
 * classpath JSON resource "bin_card". newInstance loads that list into a static field shared by
 * every caller, so it must run before getBinCard is used. getBinCard returns the first definition
 * whose regex is found in the number.
 */
package com.fenmelio.bincard.controller;

import com.fenmelio.bincard.model.BinCard;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class BinCardChecker {

	private static List<BinCard> binCards;
	private static BinCardChecker instance = new BinCardChecker();
	
	private BinCardChecker(){
	}
	
	/**
	 * Return Instance Singleton pattern
	 */
	public static BinCardChecker newInstance() {
		loadBinCards();
		return instance;
	}
	
	/**
	 * Method check number BIN card, if pattern equals return
	 * @param cardNumber
	 */
	public BinCard getBinCard(String cardNumber) {
		Pattern pattern;
		for(BinCard card: binCards){
			// The pattern is recompiled for every card on every call, and find() accepts a match
			// anywhere in the number, so list order decides ties.
			pattern = Pattern.compile(card.getRegex());
			if(pattern.matcher(cardNumber).find())
				return card;
		}
		return null;
	}
	
	/**
	 * Generated list BIN cards from the classpath
	 * resource bin_card, format json
	 */
	private static void loadBinCards(){
		// The list is loaded only while null; if reading fails, the error is printed, the list
		// stays null and the next newInstance tries again.
		if(binCards == null){
			try (InputStream inputStream = Thread.currentThread().getContextClassLoader().getResourceAsStream("bin_card")) {
				Type listType = new TypeToken<List<BinCard>>() {}.getType();
				Gson gson = new Gson();
				String json = CharStreams.toString(new InputStreamReader(inputStream, "UTF-8"));
				binCards = gson.fromJson(json, listType);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
