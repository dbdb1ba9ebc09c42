/*
 * Serves an in-memory imitation of the app's REST API over the JDK HTTP server. atender, which is
 * synchronized so requests run one at a time, splits the query string, parses any body as a JSON
 * object, and passes the method plus the slash-trimmed path to rutear. rutear tries each pattern
 * through coincide and calls the matching handler. Only the two login routes run before
 * autenticar, so any other route, even an unknown one, answers 401 without a valid token before it
 * could reach 404. Handlers read fixed data from the seed, keep sales and parcels in documentos
 * (numbered per series through correlativos), and build ticket print lines from those same
 * records. A thrown Fallo becomes its status and message, and any other runtime error becomes a
 * 400.
 */
package com.torrinia.businvoice.apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the bus company's REST API, the server behind network/IApiService, which can't be
 * reached from here. It serves the endpoints the app's screens reach, on the JDK's HTTP server at
 * 127.0.0.1, with its data in memory, seeded from seed.json beside this class: users and their
 * branches, document types, payment methods, places and routes, buses, a daily timetable, people
 * by DNI, companies by RUC and parcel concepts. Sales, parcels, confirmations and annulments live
 * as long as the process. Tokens are JWTs (HS256) signed with a key drawn at start; every endpoint
 * but the two login ones answers 401 without one. Errors are 4xx with {"message": ...}.
 * <p>
 * A schedule (programación) of the timetable exists for any date; its id is the date's epoch day
 * times 100 plus the timetable line (1-based). Sale and parcel ids are the series plus the 7-digit
 * number (e.g. B0010000001). Print lines follow the format utils/printer/Ticket reads.
 * <p>
 * Alone: {@code java -cp <these classes>:<gson jar> com.torrinia.businvoice.apistub.ApiStub [port]}
 * (or -Dapistub.port=; 0 picks a free one; default 8099).
 */
public class ApiStub {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter FECHA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int IZQ = 1, DER = 2, CENTRO = 3;

    private final JsonObject seed;
    private final HttpServer server;
    private final String logo = dibujarLogo();
    private final Map<String, Documento> documentos = new LinkedHashMap<>();
    private final Map<String, Integer> correlativos = new HashMap<>();
    private byte[] secreto = nuevoSecreto();

    /** A ticket (tipo P) or a parcel / excess baggage (tipo E). */
    private static class Documento {
        String id, tipo, cpeTipo, serie, usuario, cajero, sucursal, formaPago, origen, destino;
        String docTipo, docNumero, nombre, telefono, edad;               // pasajero o remitente
        String consignadoTipo, consignadoNumero, consignadoNombre;
        String ruc, razonSocial, direccion;                              // solo factura
        String descripcion, ventaId, supervisor;                         // ventaId: boleto del exceso
        int numero, programacionId, asiento, impresiones = 1;
        double total;
        boolean anulado;
        LocalDateTime emision, confirmacion;
        JsonArray detalles = new JsonArray();

        String numeroDocumento() { return serie + "-" + String.format("%07d", numero); }

        boolean factura() { return "01".equals(cpeTipo); }
    }

    /** An error answer: status and message. */
    private static class Fallo extends RuntimeException {
        final int code;

        Fallo(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiStub(int port) throws IOException {
        try (InputStream in = ApiStub.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::atender);
        server.start();
    }

    public static ApiStub start(int port) throws IOException {
        return new ApiStub(port);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("apistub.port", 8099);
        System.out.println("API stand-in listening at " + start(port).url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Draws a new signing key, so every token issued so far gets 401 from now on. */
    public synchronized void revokeTokens() {
        secreto = nuevoSecreto();
    }

    // ── HTTP ────────────────────────────────────────────────────────────────

    private synchronized void atender(HttpExchange ex) throws IOException {
        int code = 200;
        Object respuesta;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String par : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = par.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String texto = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = texto.isBlank() ? new JsonObject() : new JsonParser().parse(texto).getAsJsonObject();
            String pedido = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            respuesta = rutear(pedido, query, body, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Fallo f) {
            code = f.code;
            respuesta = obj("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 400;
            respuesta = obj("message", "Solicitud no válida: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(respuesta).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object rutear(String pedido, Map<String, String> q, JsonObject b, String auth) {
        String[] a;
        if (coincide(pedido, "POST api/usuario/sucursales") != null) return sucursales(b);
        if (coincide(pedido, "POST api/token") != null) return token(b);
        JsonObject u = autenticar(auth);
        if (coincide(pedido, "GET api/tipo-documento-identidad") != null) return seed.get("tiposDocumento");
        if (coincide(pedido, "GET api/forma-pago") != null) return seed.get("formasPago");
        if (coincide(pedido, "GET api/origen") != null) return lugares("origen", r -> true);
        if ((a = coincide(pedido, "GET api/destino/*")) != null) {
            String origen = a[0];
            return lugares("destino", r -> str(r, "origen").equals(origen));
        }
        if ((a = coincide(pedido, "GET api/programacion/*/*/*/*")) != null)
            return programaciones(a[0], a[1], fecha(a[2]), Integer.parseInt(a[3]));
        if ((a = coincide(pedido, "GET api/bus/*/*/*")) != null) return mapaBus(Integer.parseInt(a[0]));
        if ((a = coincide(pedido, "GET api/dni/*")) != null) return persona(a[0]);
        if ((a = coincide(pedido, "GET api/ruc/*")) != null) return empresa(a[0]);
        if (coincide(pedido, "POST api/venta-pasaje") != null) return venderPasaje(b, u);
        if (coincide(pedido, "GET api/venta-pasaje") != null) return infoPasaje(documento(q.get("id"), "P"));
        if ((a = coincide(pedido, "GET api/venta-pasaje/source-print/*")) != null) return reimprimir(a[0], "P", u);
        if ((a = coincide(pedido, "POST api/venta-pasaje/Anular/*")) != null) return anular(a[0], "P", u);
        if (coincide(pedido, "POST api/confirmar-venta") != null) return confirmar(q.get("id"), u);
        if (coincide(pedido, "GET api/encomienda/conceptos") != null) return seed.get("conceptos");
        if (coincide(pedido, "POST api/encomienda") != null) return registrarEncomienda(b, u);
        if (coincide(pedido, "GET api/encomienda") != null) return infoEncomienda(documento(q.get("id"), "E"));
        if ((a = coincide(pedido, "GET api/encomienda/source-print/*")) != null) return reimprimir(a[0], "E", u);
        if ((a = coincide(pedido, "POST api/encomienda/Anular/*")) != null) return anular(a[0], "E", u);
        if ((a = coincide(pedido, "GET api/liquidacion/Programacion/*")) != null)
            return liquidacionProgramacion(Integer.parseInt(a[0]));
        if ((a = coincide(pedido, "GET api/liquidacion/*/Buses")) != null) return busesDeFecha(fecha(a[0]));
        if ((a = coincide(pedido, "GET api/liquidacion/*/Programaciones")) != null)
            return programacionesDeFecha(fecha(a[0]));
        if ((a = coincide(pedido, "GET api/liquidacion/*/Bus/*")) != null) return liquidacionBus(fecha(a[0]), a[1]);
        if ((a = coincide(pedido, "GET api/liquidacion/*")) != null) return liquidacionUsuario(fecha(a[0]), u);
        throw new Fallo(404, "Ruta no encontrada: " + pedido);
    }

    /** The '*' segments of patron that pedido fills, or null when it doesn't match. */
    private static String[] coincide(String pedido, String patron) {
        String[] p = pedido.split("[ /]"), m = patron.split("[ /]");
        if (p.length != m.length) return null;
        List<String> capturas = new ArrayList<>();
        for (int i = 0; i < m.length; i++) {
            if (m[i].equals("*")) capturas.add(p[i]);
            else if (!m[i].equals(p[i])) return null;
        }
        return capturas.toArray(new String[0]);
    }

    // ── Sesión ──────────────────────────────────────────────────────────────

    private JsonObject usuarioValido(JsonObject b) {
        JsonObject u = buscar("usuarios", "usuario", str(b, "usuario"));
        if (u == null || !str(u, "clave").equals(str(b, "clave"))) throw new Fallo(400, "Usuario o clave incorrectos");
        return u;
    }

    private JsonArray sucursales(JsonObject b) {
        JsonArray lista = new JsonArray();
        for (JsonElement id : usuarioValido(b).getAsJsonArray("sucursales")) {
            lista.add(obj("id_sucursal", id.getAsString(),
                    "sucursal", str(buscar("sucursales", "id", id.getAsString()), "nombre")));
        }
        return lista;
    }

    private JsonObject token(JsonObject b) {
        JsonObject u = usuarioValido(b);
        String pedida = str(b, "id_sucursal");
        if (vacio(pedida)) throw new Fallo(400, "Seleccione una sucursal");
        String sucursal = null;
        for (JsonElement id : u.getAsJsonArray("sucursales")) {
            if (id.getAsString().equalsIgnoreCase(pedida)) sucursal = id.getAsString();
        }
        if (sucursal == null) throw new Fallo(400, "La sucursal " + pedida + " no está asignada al usuario");
        long ahora = Instant.now().getEpochSecond();
        JsonObject claims = obj("usuario", str(u, "usuario"), "nombre", str(u, "nombre"), "sucursal", sucursal,
                "tipoUsuario", str(u, "tipoUsuario"), "reimprimirPasaje", u.get("reimprimirPasaje"),
                "anularPasaje", u.get("anularPasaje"), "iat", ahora, "exp", ahora + 12 * 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String firmado = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        return obj("accessToken", firmado + "." + b64.encodeToString(firmar(firmado)));
    }

    /** The claims of the bearer token, when this stand-in signed it and it hasn't expired. */
    private JsonObject autenticar(String auth) {
        try {
            String[] partes = auth.substring("Bearer ".length()).trim().split("\\.");
            if (MessageDigest.isEqual(firmar(partes[0] + "." + partes[1]), Base64.getUrlDecoder().decode(partes[2]))) {
                JsonObject c = new JsonParser().parse(
                        new String(Base64.getUrlDecoder().decode(partes[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                if (c.get("exp").getAsLong() > Instant.now().getEpochSecond()) return c;
            }
        } catch (RuntimeException ignored) {
            // sin token, o con uno mal formado
        }
        throw new Fallo(401, "Token no válido o expirado");
    }

    private byte[] firmar(String datos) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secreto, "HmacSHA256"));
            return mac.doFinal(datos.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] nuevoSecreto() {
        byte[] s = new byte[32];
        new SecureRandom().nextBytes(s);
        return s;
    }

    // ── Rutas, programaciones y buses ───────────────────────────────────────

    /** The places at one end (origen or destino) of the routes that pass the filter, once each. */
    private JsonArray lugares(String extremo, Predicate<JsonObject> filtro) {
        JsonArray lista = new JsonArray();
        for (JsonElement r : seed.getAsJsonArray("rutas")) {
            JsonObject lugar = buscar("lugares", "id", str(r.getAsJsonObject(), extremo));
            if (filtro.test(r.getAsJsonObject()) && !lista.contains(lugar)) lista.add(lugar);
        }
        return lista;
    }

    private JsonObject ruta(String origen, String destino) {
        for (JsonElement r : seed.getAsJsonArray("rutas")) {
            JsonObject o = r.getAsJsonObject();
            if (str(o, "origen").equals(origen) && str(o, "destino").equals(destino)) return o;
        }
        throw new Fallo(400, "No hay ruta de " + origen + " a " + destino);
    }

    private JsonArray programaciones(String origen, String destino, LocalDate f, int horaInicio) {
        JsonArray lista = new JsonArray();
        JsonArray horarios = seed.getAsJsonArray("horarios");
        for (int i = 0; i < horarios.size(); i++) {
            JsonObject h = horarios.get(i).getAsJsonObject();
            if (str(h, "origen").equals(origen) && str(h, "destino").equals(destino)
                    && Integer.parseInt(str(h, "hora").substring(0, 2)) >= horaInicio) {
                lista.add(programacion((int) f.toEpochDay() * 100 + i + 1));
            }
        }
        return lista;
    }

    /** The timetable line of a schedule id; 404 when there is none. */
    private JsonObject horario(int programacionId) {
        JsonArray horarios = seed.getAsJsonArray("horarios");
        int i = programacionId % 100 - 1;
        if (programacionId <= 0 || i < 0 || i >= horarios.size()) {
            throw new Fallo(404, "No existe la programación " + programacionId);
        }
        return horarios.get(i).getAsJsonObject();
    }

    private static LocalDate fechaViaje(int programacionId) {
        return LocalDate.ofEpochDay(programacionId / 100);
    }

    private JsonObject programacion(int id) {
        JsonObject h = horario(id);
        return obj("programacionId", id, "progitem", id % 100,
                "nombre_origen", lugar(str(h, "origen")), "nombre_destino", lugar(str(h, "destino")),
                "fechaStr", fechaViaje(id).toString(), "horaStr", str(h, "hora"), "bus", str(busDe(id), "codigo"),
                "tarifa", ruta(str(h, "origen"), str(h, "destino")).get("tarifa"));
    }

    private JsonObject busDe(int programacionId) {
        return buscar("buses", "id", str(horario(programacionId), "bus"));
    }

    /** Every seat of a bus as {piso (0-based), fila, columna, número}, numbered across floors. */
    private static List<int[]> asientos(JsonObject bus) {
        List<int[]> lista = new ArrayList<>();
        JsonArray pisos = bus.getAsJsonArray("pisos");
        for (int piso = 0; piso < pisos.size(); piso++) {
            JsonObject p = pisos.get(piso).getAsJsonObject();
            String patron = str(p, "patron");
            for (int fila = 1; fila <= p.get("filas").getAsInt(); fila++) {
                for (int col = 1; col <= patron.length(); col++) {
                    if (patron.charAt(col - 1) == 'X') lista.add(new int[]{piso, fila, col, lista.size() + 1});
                }
            }
        }
        return lista;
    }

    private Documento ocupante(int programacionId, int asiento) {
        return documentos.values().stream().filter(d -> d.tipo.equals("P") && !d.anulado
                && d.programacionId == programacionId && d.asiento == asiento).findFirst().orElse(null);
    }

    private JsonObject mapaBus(int programacionId) {
        JsonObject bus = busDe(programacionId);
        JsonArray[] pisos = {new JsonArray(), new JsonArray()};
        for (int[] a : asientos(bus)) {
            Documento d = ocupante(programacionId, a[3]);
            pisos[a[0]].add(obj("fila", a[1], "columna", a[2], "asiento", a[3], "estado", d == null ? 0 : 1,
                    "ventaId", d == null ? null : d.id, "nombCliente", d == null ? null : d.nombre,
                    "dniCliente", d == null ? null : d.docNumero));
        }
        return obj("codigo", str(bus, "codigo"), "placa", str(bus, "placa"),
                "totalPisos", bus.getAsJsonArray("pisos").size(), "itemsPrimerPiso", pisos[0], "itemsSegundoPiso", pisos[1]);
    }

    // ── Consultas DNI / RUC ─────────────────────────────────────────────────

    private JsonObject persona(String dni) {
        JsonObject p = buscar("personas", "dni", dni);
        if (p == null) throw new Fallo(404, "No se encontró a la persona con documento " + dni);
        int edad = Period.between(LocalDate.parse(str(p, "nacimiento")), LocalDate.now()).getYears();
        return obj("nombre", str(p, "nombre"), "celular", str(p, "celular"), "edad", String.valueOf(edad),
                "ruc", str(p, "ruc"), "razonSocial", str(buscar("empresas", "ruc", str(p, "ruc")), "razonSocial"));
    }

    private JsonObject empresa(String ruc) {
        if (!rucValido(ruc)) throw new Fallo(400, "RUC no válido");
        JsonObject e = buscar("empresas", "ruc", ruc);
        if (e == null) throw new Fallo(404, "No se encontró el RUC " + ruc);
        return obj("nombreORazonSocial", str(e, "razonSocial"), "direccion", str(e, "direccion"),
                "direccionCompleta", str(e, "direccion") + " " + str(e, "departamento") + " - "
                        + str(e, "provincia") + " - " + str(e, "distrito"));
    }

    /** Check digit of a RUC (prefix 10, 15, 17 or 20, 11 digits), as SUNAT defines it. */
    private static boolean rucValido(String ruc) {
        if (ruc == null || !ruc.matches("(10|15|17|20)\\d{9}")) return false;
        int[] coef = {5, 4, 3, 2, 7, 6, 5, 4, 3, 2};
        int suma = 0;
        for (int i = 0; i < 10; i++) suma += (ruc.charAt(i) - '0') * coef[i];
        return (11 - suma % 11) % 10 == ruc.charAt(10) - '0';
    }

    // ── Venta de pasajes y encomiendas ──────────────────────────────────────

    private Documento nuevo(String tipo, String cpeTipo, JsonObject u) {
        if (!"01".equals(cpeTipo) && !"03".equals(cpeTipo)) throw new Fallo(400, "Tipo de comprobante no válido: " + cpeTipo);
        Documento d = new Documento();
        d.tipo = tipo;
        d.cpeTipo = cpeTipo;
        d.usuario = str(u, "usuario");
        d.cajero = str(u, "nombre");
        d.sucursal = str(u, "sucursal");
        d.emision = LocalDateTime.now().withSecond(0).withNano(0);
        return d;
    }

    private void factura(Documento d, String ruc, String razonSocial, String direccion) {
        if (!d.factura()) return;
        if (!rucValido(ruc)) throw new Fallo(400, "RUC no válido");
        if (vacio(razonSocial)) throw new Fallo(400, "Ingrese la razón social");
        d.ruc = ruc;
        d.razonSocial = razonSocial;
        d.direccion = direccion;
    }

    private String tipoDocumento(String id) {
        JsonObject t = buscar("tiposDocumento", "id", id);
        if (t == null) throw new Fallo(400, "Tipo de documento de identidad no válido");
        return str(t, "nombre");
    }

    /** Gives the document the next number of its series and keeps it. */
    private void emitir(Documento d) {
        d.serie = str(seed.getAsJsonObject("series"), d.tipo + d.cpeTipo);
        d.numero = correlativos.merge(d.serie, 1, Integer::sum);
        d.id = d.serie + String.format("%07d", d.numero);
        documentos.put(d.id, d);
    }

    private JsonObject venderPasaje(JsonObject b, JsonObject u) {
        int programacionId = b.get("programacionId").getAsInt(), asiento = b.get("asiento").getAsInt();
        JsonObject h = horario(programacionId);
        if (asientos(busDe(programacionId)).stream().noneMatch(a -> a[3] == asiento)) {
            throw new Fallo(400, "El asiento " + asiento + " no existe en el bus");
        }
        if (ocupante(programacionId, asiento) != null) throw new Fallo(409, "El asiento " + asiento + " ya fue vendido");
        JsonObject fp = buscar("formasPago", "id", str(b, "formaPago"));
        if (fp == null) throw new Fallo(400, "Forma de pago no válida");
        if (!"CONTADO".equalsIgnoreCase(str(fp, "nombre")) && vacio(str(b, "fotoPago"))) {
            throw new Fallo(400, "Adjunte la imagen del pago");
        }
        if (vacio(str(b, "pasajeroNombre")) || vacio(str(b, "pasajeroNumeroDocumento"))) {
            throw new Fallo(400, "Ingrese el documento y el nombre del pasajero");
        }
        if (num(b, "cpeImporteTotal") <= 0) throw new Fallo(400, "La tarifa debe ser mayor a 0");
        double exceso = num(b, "excesoImporteTotal");
        if (exceso > 0 && vacio(str(b, "excesoDescripcion"))) throw new Fallo(400, "Ingrese la descripción del exceso");

        Documento d = nuevo("P", str(b, "cpeTipoDocumentoId"), u);
        factura(d, str(b, "pasajeroRuc"), str(b, "pasajeroRazonSocial"), str(b, "pasajeroDireccion"));
        d.docTipo = tipoDocumento(str(b, "pasajeroTipoDocumento"));
        d.docNumero = str(b, "pasajeroNumeroDocumento");
        d.nombre = str(b, "pasajeroNombre");
        d.telefono = vacio(str(b, "pasajeroTelefono")) ? null : str(b, "pasajeroTelefono");
        d.edad = str(b, "pasajeroEdad");
        d.formaPago = str(fp, "nombre");
        d.total = num(b, "cpeImporteTotal");
        d.programacionId = programacionId;
        d.asiento = asiento;
        d.origen = str(h, "origen");
        d.destino = str(h, "destino");
        d.descripcion = "SERVICIO DE TRANSPORTE " + lugar(d.origen) + " - " + lugar(d.destino);
        emitir(d);

        JsonObject r = obj("boletoViaje", lineas(d), "exceso", new JsonArray());
        if (exceso > 0) {
            // El exceso es un comprobante aparte (tipo E), del mismo pasajero, viaje y forma de pago.
            Documento e = nuevo("E", d.cpeTipo, u);
            factura(e, d.ruc, d.razonSocial, d.direccion);
            e.docTipo = e.consignadoTipo = d.docTipo;
            e.docNumero = e.consignadoNumero = d.docNumero;
            e.nombre = e.consignadoNombre = d.nombre;
            e.formaPago = d.formaPago;
            e.programacionId = d.programacionId;
            e.origen = d.origen;
            e.destino = d.destino;
            e.ventaId = d.id;
            e.descripcion = "EXCESO DE EQUIPAJE: " + str(b, "excesoDescripcion");
            e.detalles.add(obj("cant", 1, "descr", str(b, "excesoDescripcion"), "punit", exceso));
            e.total = exceso;
            emitir(e);
            r.add("exceso", GSON.toJsonTree(lineas(e)));
        }
        return r;
    }

    private List<String> registrarEncomienda(JsonObject b, JsonObject u) {
        Documento d = nuevo("E", str(b, "cpe_tipo_documento_id"), u);
        JsonArray detalles = b.has("detalles") ? b.getAsJsonArray("detalles") : new JsonArray();
        if (detalles.size() == 0) throw new Fallo(400, "Agregue al menos un detalle");
        for (JsonElement e : detalles) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, "cant") <= 0 || num(o, "punit") <= 0 || vacio(str(o, "descr"))) {
                throw new Fallo(400, "Detalle no válido: cantidad, descripción y precio son obligatorios");
            }
            d.detalles.add(obj("cant", o.get("cant").getAsInt(), "descr", str(o, "descr"), "punit", num(o, "punit")));
            d.total += o.get("cant").getAsInt() * num(o, "punit");
        }
        if (vacio(str(b, "remitente_nombre")) || vacio(str(b, "remitente_numero_documento"))
                || vacio(str(b, "consignado_nombre")) || vacio(str(b, "consignado_numero_documento"))) {
            throw new Fallo(400, "Ingrese el documento y el nombre del remitente y del consignado");
        }
        factura(d, str(b, "encomienda_ruc"), str(b, "encomienda_razon_social"), str(b, "encomienda_direccion"));
        d.docTipo = tipoDocumento(str(b, "remitente_tipo_documento"));
        d.docNumero = str(b, "remitente_numero_documento");
        d.nombre = str(b, "remitente_nombre");
        d.consignadoTipo = tipoDocumento(str(b, "consignado_tipo_documento"));
        d.consignadoNumero = str(b, "consignado_numero_documento");
        d.consignadoNombre = str(b, "consignado_nombre");
        d.origen = str(b, "origen_id");
        d.destino = str(b, "destino_id");
        ruta(d.origen, d.destino);
        d.programacionId = (int) num(b, "programacionId");
        if (d.programacionId != 0) {
            JsonObject h = horario(d.programacionId);
            if (!str(h, "origen").equals(d.origen) || !str(h, "destino").equals(d.destino)) {
                throw new Fallo(400, "La programación no corresponde a la ruta");
            }
        }
        d.formaPago = "CONTADO";
        d.descripcion = vacio(str(b, "cpe_descripcion")) ? "ENCOMIENDA" : str(b, "cpe_descripcion");
        emitir(d);
        return lineas(d);
    }

    private Documento documento(String id, String tipo) {
        Documento d = id == null ? null : documentos.get(id);
        if (d == null || !d.tipo.equals(tipo)) throw new Fallo(404, "No existe el documento " + id);
        return d;
    }

    private List<String> reimprimir(String id, String tipo, JsonObject u) {
        Documento d = documento(id, tipo);
        if (!u.get("reimprimirPasaje").getAsBoolean()) throw new Fallo(400, "No tiene permiso para reimprimir");
        if (d.anulado) throw new Fallo(400, "El documento " + d.numeroDocumento() + " está anulado");
        d.impresiones++;
        return lineas(d);
    }

    private JsonObject anular(String id, String tipo, JsonObject u) {
        Documento d = documento(id, tipo);
        if (!u.get("anularPasaje").getAsBoolean()) throw new Fallo(400, "No tiene permiso para anular");
        if (d.anulado) throw new Fallo(400, "El documento " + d.numeroDocumento() + " ya está anulado");
        d.anulado = true;
        return obj("message", "Documento " + d.numeroDocumento() + " anulado");
    }

    private JsonObject confirmar(String id, JsonObject u) {
        Documento d = id == null ? null : documentos.get(id);
        if (d == null || !d.tipo.equals("P") || d.anulado) throw new Fallo(404, "Boleto no existe o está anulado");
        if (d.supervisor == null) {
            d.supervisor = str(u, "nombre");
            d.confirmacion = LocalDateTime.now().withNano(0);
        }
        return infoPasaje(d);
    }

    // ── Detalle de documentos (CPE) ─────────────────────────────────────────

    private JsonObject cpe(Documento d) {
        JsonObject emp = seed.getAsJsonObject("empresa");
        double gravada = redondear(d.total / 1.18);
        return obj("id", d.id, "empresaNombre", str(emp, "nombre"), "empresaDireccion", str(emp, "direccion"),
                "empresaRuc", str(emp, "ruc"), "cpeTipoDocumentoId", d.cpeTipo,
                "cpeNombreDocumento", nombreComprobante(d), "cpeNumeroDocumento", d.numeroDocumento(),
                "cpeFechaEmision", d.emision.format(FECHA_HORA), "cpeTotalOperacionesGravadas", monto(gravada),
                "cpeTotalOperacionesExoneradas", monto(0), "cpeTotalOperacionesInafectas", monto(0),
                "cpeTasaIgv", "18.00", "cpeSumatoriaIgv", monto(d.total - gravada),
                "cpeDescripcionServicio", d.descripcion, "cpeImporteServicio", monto(d.total),
                "cpeImporteTotal", monto(d.total), "cpeFormaPago", d.formaPago, "cpeSimboloMoneda", "S/",
                "cpeUrlConsulta", str(emp, "urlConsulta"), "cpeResumenQr", resumenQr(d), "cpeCajero", d.cajero,
                "nro_impresiones", d.impresiones);
    }

    /** SUNAT's QR text: RUC|tipo|serie|número|IGV|total|fecha|tipo doc. cliente|nro. doc. cliente| */
    private String resumenQr(Documento d) {
        return String.join("|", str(seed.getAsJsonObject("empresa"), "ruc"), d.cpeTipo, d.serie,
                String.format("%07d", d.numero), monto(d.total - redondear(d.total / 1.18)), monto(d.total),
                d.emision.toLocalDate().toString(),
                d.factura() ? "6" : str(buscar("tiposDocumento", "nombre", d.docTipo), "id"),
                d.factura() ? d.ruc : d.docNumero) + "|";
    }

    private JsonObject infoPasaje(Documento d) {
        JsonObject o = cpe(d);
        JsonObject extra = obj("cpeFechaRegistro", d.emision.format(FECHA_HORA),
                "pasajeroTipoDocumento", d.docTipo, "pasajeroNumeroDocumento", d.docNumero,
                "pasajeroNombre", d.nombre, "pasajeroTelefono", d.telefono, "pasajeroEdad", d.edad,
                "pasajeroRuc", d.ruc, "pasajeroRazonSocial", d.razonSocial, "pasajeroDireccion", d.direccion,
                "pasajePuntoOrigen", lugar(d.origen), "pasajePuntoLlegada", lugar(d.destino),
                "pasajeFechaViaje", fechaViaje(d.programacionId) + " " + str(horario(d.programacionId), "hora"),
                "pasajeNumeroAsiento", String.valueOf(d.asiento), "bus", str(busDe(d.programacionId), "codigo"),
                "supervisor", d.supervisor,
                "fechaConfirmacion", d.confirmacion == null ? null : d.confirmacion.format(FECHA_HORA));
        extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private JsonObject infoEncomienda(Documento d) {
        JsonObject o = cpe(d);
        JsonObject extra = obj("clienteTipoDocumento", d.factura() ? "RUC" : d.docTipo,
                "clienteNumeroDocumento", d.factura() ? d.ruc : d.docNumero,
                "clienteNombre", d.factura() ? d.razonSocial : d.nombre, "clienteDireccion", d.direccion,
                "puntoOrigen", lugar(d.origen), "puntoLlegada", lugar(d.destino), "detalles", d.detalles);
        extra.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    private static String nombreComprobante(Documento d) {
        return d.factura() ? "FACTURA ELECTRÓNICA" : "BOLETA DE VENTA ELECTRÓNICA";
    }

    // ── Liquidaciones ───────────────────────────────────────────────────────

    /** Documents listed by type; the totals leave the annulled ones out. */
    private JsonObject liquidacion(List<Documento> docs) {
        JsonArray facturas = new JsonArray(), boletas = new JsonArray();
        double totalFacturas = 0, totalBoletas = 0, efectivo = 0;
        for (Documento d : docs) {
            (d.factura() ? facturas : boletas).add(obj("id", d.id, "tipo", d.tipo, "anulado", d.anulado,
                    "tipoDocumento", d.factura() ? "FACTURA" : "BOLETA", "fechaHora", d.emision.format(FECHA_HORA),
                    "numeroDocumento", d.numeroDocumento(), "moneda", "S/", "asiento", d.asiento, "importe", d.total,
                    "bus", d.programacionId == 0 ? "" : str(busDe(d.programacionId), "codigo"), "formaPago", d.formaPago));
            if (d.anulado) continue;
            if (d.factura()) totalFacturas += d.total;
            else totalBoletas += d.total;
            if ("CONTADO".equalsIgnoreCase(d.formaPago)) efectivo += d.total;
        }
        double total = totalFacturas + totalBoletas;
        return obj("facturas", facturas, "boletas", boletas, "importeTotalFacturas", redondear(totalFacturas),
                "importeTotalBoletas", redondear(totalBoletas), "importeTotal", redondear(total),
                "importeTotalEfectivo", redondear(efectivo), "importeTotalOtrosMedios", redondear(total - efectivo));
    }

    private JsonObject liquidacionUsuario(LocalDate f, JsonObject u) {
        JsonObject r = liquidacion(documentos.values().stream()
                .filter(d -> d.emision.toLocalDate().equals(f) && d.usuario.equals(str(u, "usuario")))
                .collect(Collectors.toList()));
        r.addProperty("usuario", str(u, "usuario"));
        r.addProperty("fechaStr", f.toString());
        return r;
    }

    /** Documents tied to the schedules of a travel date. */
    private List<Documento> deFechaViaje(LocalDate f) {
        return documentos.values().stream().filter(d -> d.programacionId != 0 && fechaViaje(d.programacionId).equals(f))
                .collect(Collectors.toList());
    }

    private JsonArray busesDeFecha(LocalDate f) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("buses")) {
            JsonObject bus = e.getAsJsonObject();
            if (deFechaViaje(f).stream().anyMatch(d -> busDe(d.programacionId) == bus)) {
                lista.add(obj("bus_id", str(bus, "id"), "nombre", str(bus, "codigo") + " - " + str(bus, "placa")));
            }
        }
        return lista;
    }

    private JsonArray programacionesDeFecha(LocalDate f) {
        JsonArray lista = new JsonArray();
        new TreeSet<>(deFechaViaje(f).stream().map(d -> d.programacionId).collect(Collectors.toList()))
                .forEach(id -> lista.add(programacion(id)));
        return lista;
    }

    private JsonObject liquidacionBus(LocalDate f, String busId) {
        JsonObject bus = buscar("buses", "id", busId);
        if (bus == null) throw new Fallo(404, "No existe el bus " + busId);
        JsonObject r = liquidacion(deFechaViaje(f).stream().filter(d -> busDe(d.programacionId) == bus)
                .collect(Collectors.toList()));
        r.addProperty("bus", str(bus, "codigo") + " - " + str(bus, "placa"));
        r.addProperty("fechaStr", f.toString());
        return r;
    }

    private JsonObject liquidacionProgramacion(int programacionId) {
        JsonObject p = programacion(programacionId);
        JsonObject r = liquidacion(documentos.values().stream().filter(d -> d.programacionId == programacionId)
                .collect(Collectors.toList()));
        r.addProperty("bus", str(p, "bus"));
        r.addProperty("origen", str(p, "nombre_origen"));
        r.addProperty("destino", str(p, "nombre_destino"));
        r.addProperty("fechaStr", str(p, "fechaStr") + " " + str(p, "horaStr"));
        return r;
    }

    // ── Líneas de impresión (formato que lee utils/printer/Ticket) ──────────

    private static String b64(Object o) {
        return Base64.getEncoder().encodeToString(String.valueOf(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String linea(String texto, boolean negrita, int alineacion) {
        return "PrintLine." + b64(texto) + "." + negrita + "." + b64(alineacion);
    }

    /** Up to five columns, each {texto, negrita, alineación, ancho}; widths plus one space each fit 32. */
    private static String columnas(Object[]... cols) {
        StringBuilder sb = new StringBuilder("PrintColumns");
        for (int i = 0; i < 5; i++) {
            sb.append('.').append(b64(i >= cols.length ? null : obj("Text", cols[i][0], "Bold", cols[i][1],
                    "Align", String.valueOf(cols[i][2]), "ColumnSize", cols[i][3])));
        }
        return sb.toString();
    }

    private static String importe(String etiqueta, double valor, boolean negrita) {
        return columnas(new Object[]{etiqueta, negrita, IZQ, 20}, new Object[]{monto(valor), negrita, DER, 10});
    }

    private List<String> lineas(Documento d) {
        JsonObject emp = seed.getAsJsonObject("empresa");
        boolean pasaje = d.tipo.equals("P");
        String comprobante = nombreComprobante(d).replace('Ó', 'O');
        List<String> l = new ArrayList<>(List.of("PrintImage." + logo + "." + b64(CENTRO),
                linea(str(emp, "nombre"), true, CENTRO), linea("RUC: " + str(emp, "ruc"), false, CENTRO),
                linea(str(emp, "direccion"), false, CENTRO),
                linea(str(buscar("sucursales", "id", d.sucursal), "nombre"), false, CENTRO), "PrintLineDashed",
                linea(comprobante, true, CENTRO), linea(d.numeroDocumento(), true, CENTRO)));
        if (d.impresiones > 1) l.add(linea("*** REIMPRESION " + (d.impresiones - 1) + " ***", true, CENTRO));
        l.add("PrintLineDashed");
        l.add(linea("FECHA EMISION: " + d.emision.format(FECHA_HORA), false, IZQ));
        if (d.ventaId != null) {
            l.add(linea("EXCESO DE EQUIPAJE - BOLETO " + documentos.get(d.ventaId).numeroDocumento(), true, IZQ));
        }
        l.add(linea((pasaje || d.ventaId != null ? "PASAJERO: " : "REMITENTE: ") + d.nombre, false, IZQ));
        l.add(linea(d.docTipo + ": " + d.docNumero + (pasaje ? "   EDAD: " + d.edad : ""), false, IZQ));
        if (!pasaje && d.ventaId == null) {
            l.add(linea("CONSIGNADO: " + d.consignadoNombre, false, IZQ));
            l.add(linea(d.consignadoTipo + ": " + d.consignadoNumero, false, IZQ));
        }
        if (d.factura()) {
            l.add(linea("RUC: " + d.ruc, false, IZQ));
            l.add(linea("RAZON SOCIAL: " + d.razonSocial, false, IZQ));
            if (!vacio(d.direccion)) l.add(linea("DIRECCION: " + d.direccion, false, IZQ));
        }
        l.add("PrintLineDashed");
        l.add(linea("ORIGEN: " + lugar(d.origen), false, IZQ));
        l.add(linea("DESTINO: " + lugar(d.destino), false, IZQ));
        if (d.programacionId != 0) {
            l.add(linea("SALIDA: " + fechaViaje(d.programacionId) + " " + str(horario(d.programacionId), "hora")
                    + "  BUS: " + str(busDe(d.programacionId), "codigo"), false, IZQ));
        }
        if (pasaje) l.add(linea("ASIENTO: " + d.asiento, true, IZQ));
        l.add("PrintLineDashed");
        if (pasaje) {
            l.add(importe("PASAJE " + lugar(d.origen) + " - " + lugar(d.destino), d.total, false));
        } else {
            l.add(columnas(new Object[]{"CANT", true, IZQ, 4}, new Object[]{"DESCRIPCION", true, IZQ, 15},
                    new Object[]{"IMPORTE", true, DER, 10}));
            for (JsonElement e : d.detalles) {
                JsonObject o = e.getAsJsonObject();
                l.add(columnas(new Object[]{str(o, "cant"), false, IZQ, 4}, new Object[]{str(o, "descr"), false, IZQ, 15},
                        new Object[]{monto(num(o, "cant") * num(o, "punit")), false, DER, 10}));
            }
        }
        double gravada = redondear(d.total / 1.18);
        l.addAll(List.of("PrintLineDashed", importe("OP. GRAVADA S/", gravada, false),
                importe("IGV 18% S/", d.total - gravada, false), importe("TOTAL S/", d.total, true),
                linea("FORMA DE PAGO: " + d.formaPago, false, IZQ), linea("CAJERO: " + d.cajero, false, IZQ),
                "PrintLine", "PrintQR." + b64(resumenQr(d)) + "." + b64(CENTRO),
                linea("Representacion impresa de la " + comprobante + ". Consulte en " + str(emp, "urlConsulta"),
                        false, CENTRO), "Cortar"));
        return l;
    }

    /** A small bus drawn as the company logo, PNG in Base64. */
    private static String dibujarLogo() {
        BufferedImage img = new BufferedImage(96, 40, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(Color.BLACK);
        g.fillRoundRect(4, 4, 88, 26, 10, 10);
        g.setColor(Color.WHITE);
        for (int x = 10; x < 80; x += 16) g.fillRect(x, 8, 12, 9);
        g.setColor(Color.BLACK);
        g.fillOval(16, 24, 14, 14);
        g.fillOval(66, 24, 14, 14);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ── Utilidades ──────────────────────────────────────────────────────────

    /** A JSON object from key, value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private JsonObject buscar(String lista, String campo, String valor) {
        for (JsonElement e : seed.getAsJsonArray(lista)) {
            if (valor != null && valor.equalsIgnoreCase(str(e.getAsJsonObject(), campo))) return e.getAsJsonObject();
        }
        return null;
    }

    private String lugar(String id) {
        return str(buscar("lugares", "id", id), "nombre");
    }

    private static String str(JsonObject o, String campo) {
        return o == null || !o.has(campo) || o.get(campo).isJsonNull() ? null : o.get(campo).getAsString();
    }

    private static double num(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsDouble() : 0;
    }

    private static boolean vacio(String s) {
        return s == null || s.isBlank();
    }

    private static double redondear(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String monto(double x) {
        return String.format(Locale.US, "%.2f", x);
    }

    private static LocalDate fecha(String texto) {
        try {
            return LocalDate.parse(texto);
        } catch (RuntimeException e) {
            throw new Fallo(400, "Fecha no válida: " + texto);
        }
    }
}
