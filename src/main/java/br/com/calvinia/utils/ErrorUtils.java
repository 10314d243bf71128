/*
 * Static helpers that search a list of API errors for codes and join the errors' codes or user
 * messages into text.
 */
package br.com.calvinia.utils;

import br.com.calvinia.rest.model.ErrorVO;

import java.util.List;

public final class ErrorUtils {
    
    private ErrorUtils() {}

    /**
     * False when either the list or the code is null.
     */
    public static final boolean hasCode(String code, List<ErrorVO> errors) {	
	boolean result = false;
	if (errors != null && code != null) {
	    for (ErrorVO error : errors) {
		if (code.equals(error.getCode())) {
		    result = true;
		    break;
		}
	    }
	}
	return result;
    }

    /**
     * True when any of the given codes matches any error's code. A null or empty code array gives
     * false, and each code must be non-null.
     */
    public static final boolean hasCode(List<ErrorVO> errors, String... code) {
	if (errors == null || code == null || code.length == 0) return false;
	
	boolean isFinded = false;
	for (String c : code) {
	    for (ErrorVO error : errors) {
		if (c.equals(error.getCode())) {
		    isFinded = true;
		    break;
		}
	    }
	}
	return isFinded;
    }
    
    /**
     * Each non-null message is followed by a newline, so a non-empty result ends with one, and no
     * messages give an empty string. The list must not be null.
     */
    public static final String buildMessage(List<ErrorVO> errors) {
	StringBuilder message = new StringBuilder();
	for (ErrorVO error : errors) {
	    if (error.getUserMessage() != null) {
		 message.append(error.getUserMessage()).append("\n");
	    }
	}
	
	return message.toString();
    }

    public static final String buildCode(List<ErrorVO> errors) {
        StringBuilder code = new StringBuilder();
        for (ErrorVO error : errors) {
            if (error.getCode() != null) {
                code.append(error.getCode()).append("\n");
            }
        }

        return code.toString();
    }    
}
