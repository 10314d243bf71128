/*
 * Login request body with two strings, written under the keys "login" and "password" because
 * neither field is renamed; both stay null until set.
 */
package br.com.calvinia.rest.model;

import java.io.Serializable;

/**
 * Login request; login is the customer's e-mail.
 */
public class Login implements Serializable {

    private static final long serialVersionUID = 1L;

    private String login;

    private String password;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
