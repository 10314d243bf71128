package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the error list the API sends in a failed response body, e.g.
 * [{"code": "POSTCODE_NOT_FOUND", "message": "..."}].
 */
public class ErrorVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Codes are text such as "POSTCODE_NOT_FOUND"; match them exactly.
     */
    private String code;

    /**
     * The annotation keeps the JSON key "message", so the field name can change freely.
     */
    @SerializedName("message")
    private String userMessage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
