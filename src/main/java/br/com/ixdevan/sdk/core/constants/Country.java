/*
 * Maps each supported country to its two-letter region code and back, with UNDEFINED as a
 * country-less value.
 */
package br.com.ixdevan.sdk.core.constants;

public enum Country {

    /*
    Region codes supported
    AR      Argentina
    BR      Brasil
    CL      Chile
    CO      Colombia
    */

    ARGENTINA("AR"),
    BRAZIL("BR"),
    CHILE("CL"),
    COLOMBIA("CO"),
    UNDEFINED("UNDEFINED");

    private String mName;

    Country(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean is(Country country) {
        // Compares by stored code, and a null argument gives false rather than throwing.
        return country != null && mName.equals(country.mName);
    }

    public static Country fromName(String name){
        // Matching is exact and case-sensitive: "BR" gives BRAZIL, while "br" or any unlisted code
        // gives null. A null name throws NullPointerException from the String switch.
        switch (name) {
            case "AR":
                return ARGENTINA;
            case "BR":
                return BRAZIL;
            case "CL":
                return CHILE;
            case "CO":
                return COLOMBIA;
            case "UNDEFINED":
                return UNDEFINED;
            default:
                return null;
        }
    }
}
