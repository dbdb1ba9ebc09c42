/*
 * Holds one user record that Gson deserializes, for example from the list returned by
 * listarUsuarios. Each field maps to the JSON key in its annotation. Getters and setters read and
 * write the fields directly, with no validation or derived values.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

public class Usuario {

    @SerializedName("id")
    private int id;

    @SerializedName("login")
    private String login;

    /**
     * Holds the "pass" value exactly as it arrived in the JSON. This class does no transformation
     * on it.
     */
    @SerializedName("pass")
    private String pass;

    /**
     * The three branch fields are independent strings. Nothing here links them, orders them, or
     * requires any of them to be set.
     */
    @SerializedName("id_sucursal")
    private String idSucursal;

    @SerializedName("id_sucursal2")
    private String idSucursal2;

    @SerializedName("id_sucursal3")
    private String idSucursal3;

    @SerializedName("nombre")
    private String nombre;

    @SerializedName("estado")
    private String estado;

    @SerializedName("tipo_user")
    private String tipoUser;

    /**
     * Read as an int, so a missing key yields 0. A JSON value with a fraction would not fit this
     * type.
     */
    @SerializedName("consultar_liquidacion")
    private int consultarLiquidacion;

    /**
     * Unlike consultarLiquidacion, this flag comes in as a String. Its value is kept as text and
     * never converted.
     */
    @SerializedName("permite_conf_boleto")
    private String permiteConfBoleto;

    // Getters y Setters

    public int getId() { return id; }

    /**
     * The setters let code build or change a Usuario outside Gson, and none of them checks its
     * argument.
     */
    public void setId(int id) { this.id = id; }

    public String getLogin() { return login; }

    public void setLogin(String login) { this.login = login; }

    public String getPass() { return pass; }

    public void setPass(String pass) { this.pass = pass; }

    public String getIdSucursal() { return idSucursal; }

    public void setIdSucursal(String idSucursal) { this.idSucursal = idSucursal; }

    public String getIdSucursal2() { return idSucursal2; }

    public void setIdSucursal2(String idSucursal2) { this.idSucursal2 = idSucursal2; }

    public String getIdSucursal3() { return idSucursal3; }

    public void setIdSucursal3(String idSucursal3) { this.idSucursal3 = idSucursal3; }

    public String getNombre() { return nombre; }

    public void setNombre(String nombre) { this.nombre = nombre; }

    public String getEstado() { return estado; }

    public void setEstado(String estado) { this.estado = estado; }

    public String getTipoUser() { return tipoUser; }

    public void setTipoUser(String tipoUser) { this.tipoUser = tipoUser; }

    public int getConsultarLiquidacion() { return consultarLiquidacion; }

    public void setConsultarLiquidacion(int consultarLiquidacion) { this.consultarLiquidacion = consultarLiquidacion; }

    public String getPermiteConfBoleto() { return permiteConfBoleto; }

    public void setPermiteConfBoleto(String permiteConfBoleto) { this.permiteConfBoleto = permiteConfBoleto; }
}
