/*
 * Pairs each server error code with a Portuguese user message and finds an error by code through
 * messageForCode. Some codes carry an empty message.
 */
package br.com.calvinia.constants;

public enum ApiErrors {
    REQUIRED_USERNAME_PASSWORD("1120", "Email e/ou senha inválidos"),
    INVALID_TOKEN("1032", ""),
    REQUEST_TOKEN_NOT_FOUND("1024", ""),
    EMAIL_ALREADY_USE("1028", "Este email já está em uso"),
    TAX_IDENTIFICATION_ALREADY_USE("1027", "Este CPF / CNPJ já está em uso"),
    TAX_IDENTIFICATION_INVALID("1117", "Este CPF / CNPJ é inválido"),
    MISSING_POSTCODE("1027", "CEP inválido"),
    INVALID_POSTCODE("1027", "CEP inválido"),
    USER_ALREADY_CREATED("1026", "Este usuário já foi criado"),
    INVALID_PASSOWORD("1122", "Senha inválida. A senha deve ter no mínimo 6 caracteres"),
    INVALID_CRITERIA("1005", "Não foi encontrado nenhum produto!"),
    INVALID_COUPON("1067", "Cupom/Vale inválido"),
    INVALID_CREDIT_CARD_TYPE_("1038", "Cartão de crédito inválido"),
    INVALID_CREDIT_CARD_NUMBER("1039", "Número do cartão inválido"),
    INVALID_CREDIT_CARD_HOLDER("1044", "Nome do cartão inválido"),
    INVALID_CREDIT_CARD_EXPIRATION_MONTH("1045", "Mês do cartão inválido"),
    INVALID_CREDIT_CARD_EXPIRATION_YEAR("1046", "Ano do cartão inválido"),
    INVALID_CREDIT_SECURITY_CODE("1047", "Código de segurança inválido"),
    ADDRESS_NOT_FOUND_POSTCODE("1207", "Nenhum endereço encontrado para este CEP");

    private final String code;
    private final String message;

    ApiErrors(String code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches
     * ignoring case, or null for a null or unknown code. Codes repeat: "1027" always resolves to
     * TAX_IDENTIFICATION_ALREADY_USE, so MISSING_POSTCODE and INVALID_POSTCODE are never returned.
     */
    public static ApiErrors messageForCode(String code) {
        // Needed because the loop calls code.equalsIgnoreCase, which would throw on null.
        if (code == null) {
            return null;
        }
        for (ApiErrors error : ApiErrors.values()) {
            if (code.equalsIgnoreCase(error.code)) {
                return error;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
