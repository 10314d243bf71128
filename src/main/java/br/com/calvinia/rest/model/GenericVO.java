/*
 * Base for response objects that may carry a server message under the JSON key "message";
 * containsMessage reports whether one was parsed.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenericVO implements Serializable {

	@SerializedName("message")
	private MessageVO userMessage;

	public MessageVO getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(MessageVO userMessage) {
		this.userMessage = userMessage;
	}

	public boolean containsMessage() {
		return userMessage != null;
	}
}
