package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * A saved credit card. flag is the brand name (e.g. "visa") and mask the printable number (e.g.
 * "**** **** **** 1234").
 */
public class CreditCardVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String flag;

    /**
     * Only the masked form of the number is held, so it can be displayed as it is.
     */
    private String mask;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }
}
