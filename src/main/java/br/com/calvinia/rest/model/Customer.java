/*
 * Customer account model that travels both ways: the app fills it for registration or edits, and
 * Gson fills it from login responses. Snake_case keys are mapped through SerializedName. All
 * fields other than the newsletter flag are plain strings, so dates and tax ids pass through as
 * text without parsing.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Customer account, sent to register or edit and returned by login. token is the session token
 * for later requests; birthday comes back as "yyyy-MM-dd".
 */
public class Customer implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String email;

    private String password;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("tax_identification")
    private String taxIdentification;

    private String gender;

    /**
     * Kept as text; callers parse or format it themselves.
     */
    private String birthday;

    /**
     * Boxed so that "not given" is null; with Gson's default settings a null field is left out of
     * the JSON instead of being sent as false.
     */
    @SerializedName("is_newsletter_subscribed")
    private Boolean isNewsletterSubscribed;

    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTaxIdentification() {
        return taxIdentification;
    }

    public void setTaxIdentification(String taxIdentification) {
        this.taxIdentification = taxIdentification;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Gson reads fields directly, so this getter's name has no effect on the JSON key; the
     * SerializedName on the field sets it.
     */
    public Boolean getIsNewsletterSubscribed() {
        return isNewsletterSubscribed;
    }

    public void setIsNewsletterSubscribed(Boolean isNewsletterSubscribed) {
        this.isNewsletterSubscribed = isNewsletterSubscribed;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
