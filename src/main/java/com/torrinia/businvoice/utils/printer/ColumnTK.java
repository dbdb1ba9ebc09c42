/*
 * Describes one ticket column: its text, bold flag, alignment and width. Gson fills only the
 * @Expose fields, from the JSON keys Text, Bold, Align and ColumnSize, while code that builds a
 * column passes an Align value directly. getAlign reconciles the two alignment sources.
 */
package com.torrinia.businvoice.utils.printer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColumnTK {

    @Expose
    @SerializedName("Text")
    private String text;

    @Expose
    @SerializedName("Bold")
    private boolean bold;

    /**
     * Holds the JSON alignment code: "1" left, "2" right, "3" center, any other string Default.
     */
    @Expose
    @SerializedName("Align")
    private String alignStr;

    /**
     * Set only by the constructor. getAlign returns it when set.
     */
    private Align align;

    @Expose
    @SerializedName("ColumnSize")
    private int columnSize;

    public ColumnTK(String text, boolean bold, Align align, int columnSize) {
        this.text = text;
        this.bold = bold;
        this.align = align;
        this.columnSize = columnSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public Align getAlign() {
        // A column built by the constructor has no alignStr, so its align is returned.
        if (align != null) return align;
        // getAlign needs either align or alignStr set: with both null, the switch on a null string
        // throws NullPointerException.
        switch (alignStr){
            case "1":
                return Align.Left;
            case "2":
                return Align.Right;
            case "3":
                return Align.Center;
            default:
                return Align.Default;
        }
    }

    public int getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }
}
