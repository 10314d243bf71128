/*
 * Holds a customer address read from and sent to the API with Gson, with snake_case keys mapped
 * through SerializedName. getName and createAddressString build display text from the fields
 * without checking for nulls. Identity rests on id alone: equals and hashCode ignore every other
 * field, so an edited copy still matches the saved one. The nested Region enum converts between
 * the two-letter state ids kept in region and full state names by linear search.
 */
package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Customer address. region holds the state id (e.g. "SP"); the addresses inside an Order hold
 * the state name instead (e.g. "São Paulo").
 */
public class Address implements Serializable {

    /**
     * Changing this value makes Java-serialized Address objects written with the old value
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String postcode;

    /**
     * The street name.
     */
    private String address;

    /**
     * A missing JSON number leaves 0 here, and createAddressString then prints "0".
     */
    @SerializedName("street_number")
    private int streetNumber;

    private String complement;

    private String neighborhood;

    private String city;

    private String region;

    private String phone;

    @SerializedName("cell_phone")
    private String cellPhone;

    /**
     * Missing flags stay false; the two flags are independent, so one address can be the default
     * for both.
     */
    @SerializedName("is_default_billing")
    private boolean defaultBilling;

    @SerializedName("is_default_shipping")
    private boolean defaultShipping;

    public String getName() {
        // Concatenation prints a null part as text: first name "Ana" with no last name gives "Ana
        // null".
        return firstName + " " + lastName;
    }

    /**
     * One-line address, e.g. "Rua A, 10 / Apto 2 - Centro - Campinas/SP - 13010-000". Callers use
     * it as a map key, so it must tell addresses apart.
     */
    public String createAddressString() {
        StringBuilder sb = new StringBuilder();
        // The street number is always printed, and a null street shows as the word "null", e.g.
        // "null, 10".
        sb.append(address).append(", ").append(streetNumber);
        // Null and empty complements give the same string, so the result cannot tell them apart.
        if (complement != null && !complement.isEmpty()) {
            sb.append(" / ").append(complement);
        }
        // StringBuilder appends a null field as the word "null" instead of failing, so this never
        // throws but may produce text such as "- null -".
        sb.append(" - ").append(neighborhood)
                .append(" - ").append(city).append("/").append(region)
                .append(" - ").append(postcode);
        return sb.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(int streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public boolean isDefaultBilling() {
        return defaultBilling;
    }

    public void setDefaultBilling(boolean defaultBilling) {
        this.defaultBilling = defaultBilling;
    }

    public boolean isDefaultShipping() {
        return defaultShipping;
    }

    public void setDefaultShipping(boolean defaultShipping) {
        this.defaultShipping = defaultShipping;
    }

    /**
     * Addresses are the same when their ids are; two unsaved addresses (null id) are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test lets a subclass with the same id count as equal; unsaved addresses
        // fall through here and equal only themselves through the identity check above.
        if (!(obj instanceof Address) || id == null) {
            return false;
        }
        return id.equals(((Address) obj).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which keeps hashCode consistent with equals because an unsaved
        // address equals only itself.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Brazilian states in the order the state list shows them; a list position maps straight onto
     * values().
     */
    public enum Region {
        AC("AC", "Acre"),
        AL("AL", "Alagoas"),
        AP("AP", "Amapá"),
        AM("AM", "Amazonas"),
        BA("BA", "Bahia"),
        CE("CE", "Ceará"),
        DF("DF", "Distrito Federal"),
        ES("ES", "Espírito Santo"),
        GO("GO", "Goiás"),
        MA("MA", "Maranhão"),
        MT("MT", "Mato Grosso"),
        MS("MS", "Mato Grosso do Sul"),
        MG("MG", "Minas Gerais"),
        PA("PA", "Pará"),
        PB("PB", "Paraíba"),
        PR("PR", "Paraná"),
        PE("PE", "Pernambuco"),
        PI("PI", "Piauí"),
        RJ("RJ", "Rio de Janeiro"),
        RN("RN", "Rio Grande do Norte"),
        RS("RS", "Rio Grande do Sul"),
        RO("RO", "Rondônia"),
        RR("RR", "Roraima"),
        SC("SC", "Santa Catarina"),
        SP("SP", "São Paulo"),
        SE("SE", "Sergipe"),
        TO("TO", "Tocantins");

        /**
         * Two-letter code matching what Address.region holds; regionName is the spelled-out name.
         */
        private final String id;
        private final String regionName;

        Region(String id, String regionName) {
            this.id = id;
            this.regionName = regionName;
        }

        public String getId() {
            return id;
        }

        public String getRegionName() {
            return regionName;
        }

        public static List<String> allStates() {
            // A new list on each call, in declaration order, so index 0 is "Acre" and index 24 is
            // "São Paulo"; changing the list does not touch the enum.
            List<String> states = new ArrayList<String>();
            for (Region region : values()) {
                states.add(region.regionName);
            }
            return states;
        }

        /**
         * Null when no state has this id.
         */
        public static String nameRegionforRegionId(String id) {
            for (Region region : values()) {
                // The constant's id is the receiver, so a null argument matches nothing and ends
                // in null rather than an exception.
                if (region.id.equals(id)) {
                    return region.regionName;
                }
            }
            return null;
        }

        /**
         * Null when no state has this name.
         */
        public static String idRegionforRegionName(String name) {
            for (Region region : values()) {
                // Exact, case- and accent-sensitive match: "Sao Paulo" without the tilde finds
                // nothing and returns null.
                if (region.regionName.equals(name)) {
                    return region.id;
                }
            }
            return null;
        }
    }
}
