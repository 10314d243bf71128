package br.com.calvinia.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a bank slip. Every field is a String, so amounts and dates keep whatever text the
 * JSON carries and are never parsed here.
 */
public class BankslipCode implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The JSON key "linha_digitavel" fills this field; renaming the Java field does not change the
     * wire name, but changing the annotation does.
     */
    @SerializedName("linha_digitavel")
    private String code;

    /**
     * These six fields have no annotation, so Gson matches them by field name; renaming any of
     * them silently stops it from being filled.
     */
    private String agencia, banco, carteira, cedente, conta, instrucoes;

    @SerializedName("nosso_numero")
    private String nossoNumero;

    @SerializedName("sacado")
    private String sacado;

    @SerializedName("numero_documento")
    private String numeroDocumento;

    @SerializedName("data_credito")
    private String dataCredito;

    /**
     * Field name is spelled dataVencimeto; Gson binds it through the annotation, so the spelling
     * does not affect parsing.
     */
    @SerializedName("data_vencimento")
    private String dataVencimeto;

    @SerializedName("valor_pago")
    private String valorPago;

    @SerializedName("valor_documento")
    private String valorDocumento;

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @return the agencia
     */
    public String getAgencia() {
        return agencia;
    }

    /**
     * @param agencia the agencia to set
     */
    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    /**
     * @return the banco
     */
    public String getBanco() {
        return banco;
    }

    /**
     * @param banco the banco to set
     */
    public void setBanco(String banco) {
        this.banco = banco;
    }

    /**
     * @return the carteira
     */
    public String getCarteira() {
        return carteira;
    }

    /**
     * @param carteira the carteira to set
     */
    public void setCarteira(String carteira) {
        this.carteira = carteira;
    }

    /**
     * @return the cedente
     */
    public String getCedente() {
        return cedente;
    }

    /**
     * @param cedente the cedente to set
     */
    public void setCedente(String cedente) {
        this.cedente = cedente;
    }

    /**
     * @return the conta
     */
    public String getConta() {
        return conta;
    }

    /**
     * @param conta the conta to set
     */
    public void setConta(String conta) {
        this.conta = conta;
    }

    /**
     * @return the instrucoes
     */
    public String getInstrucoes() {
        return instrucoes;
    }

    /**
     * @param instrucoes the instrucoes to set
     */
    public void setInstrucoes(String instrucoes) {
        this.instrucoes = instrucoes;
    }


}
