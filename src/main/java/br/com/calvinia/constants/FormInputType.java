/*
 * Maps form field kinds to their constant strings and back.
 */
package br.com.calvinia.constants;

public enum FormInputType {
    BIRTHDAY("birthday"),
    GENDER("gender"),
    NEWSLETTER("newsletter"),
    EMAIL("email"),
    CPF("cpf"),
    CATALOG_ORDER("catalogOrder"),
    STATE("state"),
    EMAIL_OR_CPF("emailOrCpf"),
    CEP("cep"),
    PHONE("phone");

    private final String constant;

    FormInputType(String constant) {
        this.constant = constant;
    }

    /**
     * Exact, case-sensitive match: "emailOrCpf" gives EMAIL_OR_CPF, while "emailorcpf", an unknown
     * string or null gives null.
     */
    public static final FormInputType forConstant(String input) {

        for (FormInputType type : FormInputType.values()) {
            if (type.getConstant().equals(input)) {
                return type;
            }
        }
        return null;
    }

    public String getConstant() {
        return constant;
    }
}
