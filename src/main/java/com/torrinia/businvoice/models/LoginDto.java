/*
 * Carries company id, user, password and branch id as the Gson-serialized body of the obtenerToken
 * and listarSucursalesUsuario requests. The company id comes from BuildConfig.EMPRESA_ID unless a
 * caller passes another value.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;
import com.torrinia.businvoice.BuildConfig;

public class LoginDto {

    /**
     * The initializer runs for the no-arg and three-arg constructors. Only the four-arg
     * constructor or setEmpresaId can replace it, and either one can set it to null.
     */
    @SerializedName("empresaId")
    private String empresaId = BuildConfig.EMPRESA_ID;

    @SerializedName("usuario")
    private String usuario;

    @SerializedName("clave")
    private String clave;

    @SerializedName("id_sucursal")
    private String idSucursal;

    public LoginDto() {}

    public LoginDto(String usuario, String clave, String idSucursal) {
        this.usuario = usuario;
        this.clave = clave;
        this.idSucursal = idSucursal;
    }

    public LoginDto(String empresaId, String usuario, String clave, String idSucursal) {
        this.empresaId = empresaId;
        this.usuario = usuario;
        this.clave = clave;
        this.idSucursal = idSucursal;
    }

    /**
     * Falls back to BuildConfig.EMPRESA_ID when the field is null. Gson serializes the field
     * itself, not this getter, so a null field is left out of the JSON body.
     */
    public String getEmpresaId() {
        return (empresaId != null) ? empresaId : BuildConfig.EMPRESA_ID;
    }

    public void setEmpresaId(String empresaId) {
        this.empresaId = empresaId;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(String idSucursal) {
        this.idSucursal = idSucursal;
    }
}
