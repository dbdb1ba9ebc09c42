/*
 * Gson model holding two string ids, under the keys boletoViajeId and excesoId. Each stays null
 * when its key is missing from the JSON, and the accessors only read and write the fields.
 */
package com.torrinia.businvoice.models;

import com.google.gson.annotations.SerializedName;

public class IdBoletoViajeYExceso {
    @SerializedName("boletoViajeId")
    private String boletoViajeId;

    @SerializedName("excesoId")
    private String excesoId;

    public String getBoletoViajeId() {
        return boletoViajeId;
    }

    public void setBoletoViajeId(String boletoViajeId) {
        this.boletoViajeId = boletoViajeId;
    }

    public String getExcesoId() {
        return excesoId;
    }

    public void setExcesoId(String excesoId) {
        this.excesoId = excesoId;
    }
}
