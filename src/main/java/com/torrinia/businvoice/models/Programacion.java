/*
 * Describes one schedule entry that Gson builds from the listarProgramacion and
 * getProgramacionesPorFecha responses. It is Parcelable so it can be passed between Android
 * components. writeToParcel flattens the fields, and CREATOR rebuilds them through the protected
 * Parcel constructor in the same order. The class has no setters, so its fields are filled only by
 * Gson or from a Parcel.
 */
package com.torrinia.businvoice.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrinia.businvoice.utils.Metodos;
import com.google.gson.annotations.SerializedName;

public class Programacion implements Parcelable {

    @SerializedName("programacionId")
    private int programacionId;

    @SerializedName("progitem")
    private int progitem;

    @SerializedName("nombre_origen")
    private String nombreOrigen;

    @SerializedName("nombre_destino")
    private String nombreDestino;

    @SerializedName("fechaStr")
    private String fechaStr;

    @SerializedName("horaStr")
    private String horaStr;

    @SerializedName("bus")
    private String bus;

    @SerializedName("tarifa")
    private double tarifa;

    public Programacion() {}

    /**
     * Reads must follow writeToParcel's order exactly: two ints, five strings, one double.
     * Swapping any two would shift values into the wrong fields.
     */
    protected Programacion(Parcel in) {
        programacionId = in.readInt();
        progitem = in.readInt();
        nombreOrigen = in.readString();
        nombreDestino = in.readString();
        fechaStr = in.readString();
        horaStr = in.readString();
        bus = in.readString();
        tarifa = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(programacionId);
        dest.writeInt(progitem);
        dest.writeString(nombreOrigen);
        dest.writeString(nombreDestino);
        dest.writeString(fechaStr);
        dest.writeString(horaStr);
        dest.writeString(bus);
        dest.writeDouble(tarifa);
    }

    /**
     * Returning 0 states that the flattened content holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name, CREATOR, when unmarshalling. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Creator<Programacion> CREATOR = new Creator<Programacion>() {
        @Override
        public Programacion createFromParcel(Parcel in) {
            return new Programacion(in);
        }

        @Override
        public Programacion[] newArray(int size) {
            return new Programacion[size];
        }
    };

    // Getters
    public int getProgramacionId() { return programacionId; }
    public int getProgitem() { return progitem; }
    public String getNombreOrigen() { return nombreOrigen; }
    public String getNombreDestino() { return nombreDestino; }
    /**
     * Returns "" whenever Metodos.isNullOrEmpty reports true, so callers can display or
     * concatenate the value without a null check. Other String getters, such as getBus, return the
     * field as is and may give null.
     */
    public String getFechaStr() {

        if(Metodos.isNullOrEmpty(fechaStr))
            return  "";

        return fechaStr; }
    /**
     * Same fallback as getFechaStr: a null or empty horaStr comes back as "".
     */
    public String getHoraStr() {
        if(Metodos.isNullOrEmpty(horaStr))
            return  "";

        return horaStr; }
    public String getBus() { return bus; }
    public double getTarifa() { return tarifa; }
}
