package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * Logout response; it carries nothing beyond the optional message.
 */
public class LogoutVO extends GenericVO implements Serializable {

    /**
     * Declares no fields of its own; everything parsed comes through GenericVO.
     */
    private static final long serialVersionUID = 1L;

}
