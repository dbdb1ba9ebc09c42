package com.torrinia.businvoice.utils.printer;

import android.os.Build;

import com.torrinia.businvoice.utils.Metodos;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class Ticket {
    private String vbLf = "\n";
    boolean existeError = false;
    private static final String eBoldOn = "<b>";
    private static final String eBoldOff = "</b>";

    private enum SizeText {
        sml, nml, big
    }

    StringBuilder sb;
    SizeText sizeText;
    private static int maxCharacterByLine = 47;
    private boolean useNativeEscPos;
    private static final int QR_MODULE_SIZE = 6;
    private static final int QR_MAX_DATA_LENGTH = 700;

    public Ticket(List<String> lineasTicket, boolean useEscPos){

        useNativeEscPos = useEscPos;
        sizeText = SizeText.nml;
        //TODO: Verificar con el ancho de papel
        maxCharacterByLine = 32;

        sb = new StringBuilder();
        for (String linea : lineasTicket) {
            var parametros = linea.split("\\.");
            switch (parametros[0])
            {
                case "PrintText":
                    this.printText(convertToString(parametros[1]), Boolean.parseBoolean(parametros[2]), convertToAlign(parametros[3]));
                    break;
                case "PrintLine":
                    if (parametros.length == 1){
                        printLine("",false, Align.Default);
                    }else {
                        this.printLine(convertToString(parametros[1]), Boolean.parseBoolean(parametros[2]), convertToAlign(parametros[3]));
                    }
                    break;
                case "PrintColumns":
                    this.printColumns(convertToColumnTK(parametros[1]), convertToColumnTK(parametros[2]), convertToColumnTK(parametros[3]),
                            convertToColumnTK(parametros[4]), convertToColumnTK(parametros[5]));
                    break;
                case "PrintLineDashed":
                    this.printLineDashed();
                    break;
                case "PrintDobleLineDashed":
                    this.printDobleLineDashed();
                    break;
                case "PrintQR":
                    this.printQR(convertToString(parametros[1]), convertToAlign(parametros[2]));
                    break;
                case "PrintImage":
                    this.printImage(parametros[1], convertToAlign(parametros[2]));
                    break;
                case "Cortar":
                    break;
                default:
                    if (parametros[0].equals("")) {
                        this.nmlText();
                    } else if (parametros[0].equals("")) {
                        this.smlText();
                    } else if (parametros[0].equals("")) {
                        this.bigText();
                    }
                    break;
            }
        }
    }


    private void printImage(String base64, Align align) {
        if (Metodos.isNullOrBlank(base64)) return;
        sb.append(getAlignmentPrefix(align)).append("<imgBase64>").append(base64).append("</imgBase64>").append(vbLf);
    }

    public String getEscPosSource(){
        if (!existeError)
            return sb.toString();
        else
            return null;
    }

    private void printLineDashed(){
        sb.append("[L]" + "-".repeat(maxCharacterByLine)).append("\n");
    }
    private void printDobleLineDashed(){
        sb.append("[L]" + "=".repeat(maxCharacterByLine)).append("\n");
    }

    private void printQR(String code, Align align) {
        final SizeText textoAnterior = sizeText;
        try {
            if (useNativeEscPos) {
                sizeText = SizeText.sml;
                String qrComando;
                if (puedeUsarQrNativo(code)) {
                    qrComando = getQrEscPosCommands(code);
                } else {
                    qrComando = "<qrcode size='25'>" + code + "</qrcode>";
                }
                sb.append(getAlignmentPrefix(align)).append(qrComando).append(vbLf);
            } else {
                sb.append(getAlignmentPrefix(align) + "<qrcode size='25'>" + code + "</qrcode>" + vbLf);
            }
        } finally {
            sizeText = textoAnterior;
        }
    }

    private boolean puedeUsarQrNativo(String code) {
        if (code == null || code.isEmpty() || code.length() > QR_MAX_DATA_LENGTH) return false;
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (c < 0x20 || c > 0x7E) return false; // solo ASCII imprimible
            if (c == '<' || c == '[') return false; // evitar colisiones con markup
        }
        int pL = (code.length() + 3) & 0xFF; // n+3 mod 256
        if (pL >= 0x80 && pL <= 0x9F) return false; // evitar rango 128-159
        return true;
    }

    private String getQrEscPosCommands(String code) {
        // Longitud de datos (n+3) en byte bajo y byte alto
        int n = code.length() + 3;
        int pL = n & 0xFF;
        int pH = n >> 8;

        return "\u001D(k\u0004\u0000\u0031\u0041\u0032\u0000"                   // GS ( k: modelo 2
                + "\u001D(k\u0003\u0000\u0031\u0043" + (char) QR_MODULE_SIZE       // tamaño de módulo
                + "\u001D(k\u0003\u0000\u0031\u0045\u0031"                         // corrección de errores M
                + "\u001D(k" + (char) pL + (char) pH + "\u0031\u0050\u0030" + code   // guardar datos
                + "\u001D(k\u0003\u0000\u0031\u0051\u0030";                        // imprimir
    }

    /**
     *
     * @param text Texto a imprimir
     * @param bold Se imprime en negrita
     * @param align Alineacion del texto
     * @param isLine Si es un salto de linea concatena un vbLf
     */
    private void print(String text, Boolean bold, Align align, Boolean isLine){
        // 1) Alineación (solo al inicio de una línea)
        String alineacion = getAlignmentPrefix(align);

        // 2) Tamaño de fuente
        String fontIni = "";
        String fontFin = "";
        switch (sizeText) {
            case sml:
                if (useNativeEscPos) {
                    fontIni = "";
                    fontFin = "";
                } else {
                    fontIni = "";
                    fontFin = "";
                }
                break;
            case big:
                // Only the ESC/POS parser reads font tags: the Sunmi and Senraise parsers would
                // print them as text.
                if (useNativeEscPos) {
                    fontIni = "<font size='big'>";
                    fontFin = "</font>";
                }
                break;
            case nml:
                fontIni = "";
                fontFin = "";
                break;
        }
        if (Metodos.isNullOrBlank(text)) {
            fontIni = "";
            fontFin = "";
        }

        // 3) Saltos de línea a texto
        String salto = isLine ? vbLf : "";
        alineacion = sb.length() == 0 || sb.toString().endsWith(vbLf) ? alineacion : "";

        // 4) Negrita
        if (bold) {
            sb.append(alineacion).append(eBoldOn).append(fontIni).append(text).append(fontFin).append(eBoldOff).append(salto);
        } else {
            sb.append(alineacion).append(fontIni).append(text).append(fontFin).append(salto);
        }
    }

    private String getAlignmentPrefix(Align align) {
        if (sizeText == SizeText.sml && useNativeEscPos) {
            switch (align) {
                case Center: return "\u001Ba\u0001";
                case Right: return "\u001Ba\u0002";
                case Default:
                case Left: return "\u001Ba\u0000";
            }
        }
        switch (align) {
            case Center: return "[C]";
            case Right: return "[R]";
            case Default:
            case Left: return "[L]";
        }
        return "";
    }

    private void printText(String text, Boolean bold, Align align) {
        print(text, bold,align, false);
    }
    private void printLine(String text, Boolean bold, Align align) { print(text, bold, align, true); }

    private void printColumns(ColumnTK colIzq, ColumnTK colCent, ColumnTK colDer, ColumnTK colCent2, ColumnTK colCent3) {
        int anchoFinal = 0;
        if (colIzq != null && colIzq.getColumnSize() > 0)
            anchoFinal += colIzq.getColumnSize();
        if (colCent != null && colCent.getColumnSize() > 0)
            anchoFinal += colCent.getColumnSize() + 1;
        if (colDer != null && colDer.getColumnSize() > 0)
            anchoFinal += colDer.getColumnSize() + 1;
        if (colCent2 != null && colCent2.getColumnSize() > 0)
            anchoFinal += colCent2.getColumnSize() + 1;
        if (colCent3 != null && colCent3.getColumnSize() > 0)
            anchoFinal += colCent3.getColumnSize() + 1;
        if (anchoFinal > maxCharacterByLine) {
            existeError = true;
            return;
        }
        List<String> textoLineaIzq = getLineas(colIzq);
        List<String> textoLineaCent = getLineas(colCent);
        List<String> textoLineaDer = getLineas(colDer);
        List<String> textoLineaCent2 = getLineas(colCent2);
        List<String> textoLineaCent3 = getLineas(colCent3);

        int cantRegistros = Math.max(Math.max(textoLineaIzq.size(), textoLineaCent.size()),
                Math.max(Math.max(textoLineaDer.size(), textoLineaCent2.size()), textoLineaCent3.size()));

        if (colIzq != null)
            completarFilas(textoLineaIzq, colIzq.getColumnSize(), cantRegistros);
        if (colCent != null)
            completarFilas(textoLineaCent, colCent.getColumnSize(), cantRegistros);
        if (colDer != null)
            completarFilas(textoLineaDer, colDer.getColumnSize(), cantRegistros);
        if (colCent2 != null)
            completarFilas(textoLineaCent2, colCent2.getColumnSize(), cantRegistros);
        if (colCent3 != null)
            completarFilas(textoLineaCent3, colCent3.getColumnSize(), cantRegistros);

        for (int i = 0; i < cantRegistros; i++) {
            StringBuilder stringBuilder = new StringBuilder();
            if (colIzq != null && colIzq.getColumnSize() > 0)
                stringBuilder.append(textoLineaIzq.get(i));
            if (colCent != null && colCent.getColumnSize() > 0)
                stringBuilder.append(textoLineaCent.get(i));
            if (colDer != null && colDer.getColumnSize() > 0)
                stringBuilder.append(textoLineaDer.get(i));
            if (colCent2 != null && colCent2.getColumnSize() > 0)
                stringBuilder.append(textoLineaCent2.get(i));
            if (colCent3 != null && colCent3.getColumnSize() > 0)
                stringBuilder.append(textoLineaCent3.get(i));

            print(stringBuilder.toString(), false, Align.Left, true);
        }
    }

    private void smlText() {
        sizeText = SizeText.sml;
    }
    private void nmlText() {
        sizeText = SizeText.nml;
    }
    private void bigText() {
        sizeText = SizeText.big;
    }

    private List<String> getLineas(ColumnTK column)
    {
        List<String> tmp = new ArrayList<>();
        if (column != null && column.getColumnSize() > 0) {
            String texto = column.getText();
            while (texto.trim().length() > 0) {
                String str = "";
                if (texto.length() > column.getColumnSize()) {
                    str = (texto.substring(0, column.getColumnSize()));
                    texto = texto.substring(column.getColumnSize()).trim();
                } else {
                    //completar con el valor default
                    switch (column.getAlign()) {
                        case Left: str = String.format("%-" + column.getColumnSize() + "s", texto);
                            break;
                        case Right: str = String.format("%" + column.getColumnSize() + "s", texto);
                            break;
                        default: str = String.format("%-" + column.getColumnSize() + "s", texto);
                            break;
                    }
                    texto = "";
                }
                if (column.isBold()){
                    tmp.add(eBoldOn + str + eBoldOff + " ");
                }else{
                    tmp.add(str + " ");
                }
            }
        }
        return tmp;
    }

    private void completarFilas(List<String> textoLinea, int ancho, int cantRegistros)
    {
        if (textoLinea.size() < cantRegistros)
        {
            int faltantes = cantRegistros - textoLinea.size();
            for (int i = 0; i < faltantes; i++) {
                textoLinea.add(" ".repeat(ancho + 1));
            }
        }
    }

    private ColumnTK convertToColumnTK(String base64) {
        String decodedString = convertToString(base64);
        Gson gson = new Gson();
        return gson.fromJson(decodedString, ColumnTK.class);
    }

    private String convertToString(String base64){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            byte[] decodedBytes = Base64.getDecoder().decode(base64);
            return new String (decodedBytes);
        }else{
            byte[] decodedBytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT); // usa DEFAULT
            return new String(decodedBytes);
        }
    }

    private Align convertToAlign(String base64) {
        String decodedString = convertToString(base64);
        switch (decodedString) {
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

}
