/*
 * Holds a title and a text string, read under the JSON keys "title" and "text"; either may be null
 * when the server leaves it out.
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * Message the server attaches to a response for the user.
 */
public class MessageVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;

    private String text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
