package com.torrinia.businvoice.network;

import com.torrinia.businvoice.models.BoletoViajeDto;
import com.torrinia.businvoice.models.BusDto;
import com.torrinia.businvoice.models.BusLiquidacion;
import com.torrinia.businvoice.models.ConceptoEncomiendaDto;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.EncomiendaDto;
import com.torrinia.businvoice.models.FormaPago;
import com.torrinia.businvoice.models.GenericResponseDto;
import com.torrinia.businvoice.models.InfoEncomienda;
import com.torrinia.businvoice.models.InfoPasaje;
import com.torrinia.businvoice.models.Liquidacion;
import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.models.PasajeroDto;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.models.ResponseConsultarRuc;
import com.torrinia.businvoice.models.SourcePrintBoletoViajeYExceso;
import com.torrinia.businvoice.models.Sucursal;
import com.torrinia.businvoice.models.TipoDocumentoIdentidad;
import com.torrinia.businvoice.models.TokenDto;
import com.torrinia.businvoice.models.Usuario;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints. The paths have no leading slash, so they are appended to the base URL's path
 * rather than to the host root.
 */
public interface IApiService {

    /**
     * Genera un token de autenticación mediante un objeto LoginDto.
     *
     * @param loginDto Objeto que contiene las credenciales del usuario.
     * @return Un Call que contiene el TokenDto.
     */
    @POST("api/token")
    Call<TokenDto> obtenerToken(@Body LoginDto loginDto);

    /**
     * Obtiene la lista de sucursales asociadas a un usuario.
     * Requiere un objeto LoginDto en el cuerpo de la petición.
     *
     * @param loginDto Datos para identificar al usuario.
     * @return Un Call que contiene la lista de objetos Sucursal.
     */
    @POST("api/usuario/sucursales")
    Call<List<Sucursal>> listarSucursalesUsuario(@Body LoginDto loginDto);


    /**
     * Consulta la información de una empresa a través de su Número de Documento (RUC).
     * Utiliza la ruta dinámica /api/ruc/{ruc}.
     *
     * @param ruc Número de RUC de la empresa a buscar.
     * @return Un Call que contiene la respuesta con los datos de la empresa (ResponseConsultarRuc).
     */
    @GET("api/ruc/{ruc}")
    Call<ResponseConsultarRuc> getEmpresa(@Path("ruc") String ruc);


    @GET("api/forma-pago")
    Call<List<FormaPago>> listarFormaPago();


    @GET("api/tipo-documento-identidad")
    Call<List<TipoDocumentoIdentidad>> listarTipoDocumentoIdentidad();


    @GET("api/dni/{dni}")
    Call<PasajeroDto> getPersonaPorDni(@Path("dni") String dni);


    // ── Origen y Destino ──────────────────────────────────────
    @GET("api/origen")
    Call<List<Origen>> listarOrigenes();

    @GET("api/destino/{origenId}")
    Call<List<Destino>> listarDestino(@Path("origenId") String origenId);

    // ── Programaciones ────────────────────────────────────────
    // GET /api/programacion/{origenId}/{destinoId}/{fecha}/{horaInicio}
    @GET("api/programacion/{origenId}/{destinoId}/{fecha}/{horaInicio}")
    Call<List<Programacion>> listarProgramacion(
            @Path("origenId") String origenId,
            @Path("destinoId") String destinoId,
            @Path("fecha") String fecha,
            @Path("horaInicio") int horaInicio
    );

    // ── Mapa de Buses ─────────────────────────────────────────
    // GET /api/bus/{programacionId}/{origenId}/{destinoId}
    @GET("api/bus/{programacionId}/{origenId}/{destinoId}")
    Call<BusDto> getMapaBus(
            @Path("programacionId") int programacionId,
            @Path("origenId") String origenId,
            @Path("destinoId") String destinoId
    );

    
    /**
     * Returns two print lists (trip and excess), unlike getSourcePrintPasaje, which returns a
     * single list.
     */
    @POST("api/venta-pasaje")
    Call<SourcePrintBoletoViajeYExceso> registrarViaje(@Body BoletoViajeDto boletoViajeDto);


    /**
     * The id travels as the ?id= query parameter, and the POST has no body.
     */
    @POST("api/confirmar-venta")
    Call<InfoPasaje> confirmarVenta(@Query("id") String id);


    /**
     * Same route as registrarViaje but GET, with the id in the query instead of in the path.
     */
    @GET("api/venta-pasaje")
    Call<InfoPasaje> getInfoPasaje(@Query("id") String id);


    @GET("api/venta-pasaje/source-print/{id}")
    Call<List<String>> getSourcePrintPasaje(@Path("id") String id);


    /**
     * Shares the api/venta-pasaje/ prefix with source-print/{id} and FotoPago/{id}. Those two
     * differ by their extra segment; here the single segment is an int.
     */
    @GET("api/venta-pasaje/{programacionId}")
    Call<List<InfoPasaje>> getVentasProgramacion(@Path("programacionId") int programacionId);


    /**
     * The path uses "Anular" with a capital letter. Server routes may be case-sensitive, so keep
     * the spelling.
     */
    @POST("api/venta-pasaje/Anular/{id}")
    Call<GenericResponseDto> anularPasaje(@Path("id") String id);


    @GET("api/liquidacion/{fecha}")
    Call<Liquidacion> getLiquidacion(@Path("fecha") String fecha);


    /**
     * Same element type as getVentasProgramacion, fetched from a different route.
     */
    @GET("api/manifiesto/{programacionId}")
    Call<List<InfoPasaje>> getManifiesto(@Path("programacionId") int programacionId);


    @GET("api/liquidacion/Programacion/{programacionId}")
    Call<Liquidacion> getLiquidacionByProgramacion(
            @Path("programacionId") int programacionId
    );

    /**
     * Obtiene la lista de programaciones de una fecha para liquidar.
     *
     * @param fecha Fecha de liquidación.
     * @return Permite interactuar con la lista de programaciones para liquidar.
     */
    @GET("api/liquidacion/{fecha}/Programaciones")
    Call<List<Programacion>> getProgramacionesPorFecha(
            @Path("fecha") String fecha
    );

    /**
     * Busca las liquidaciones de un usuario específico en una fecha determinada.
     *
     * @param fecha   La fecha.
     * @param usuario El nombre de usuario o login.
     * @return Permite interactuar con el objeto Liquidacion.
     */
    @GET("api/liquidacion/{fecha}/{usuario}")
    Call<Liquidacion> getLiquidacionUsuario(
            @Path("fecha") String fecha,
            @Path("usuario") String usuario
    );

    /**
     * Obtiene la lista de buses para liquidar en una fecha determinada.
     *
     * @param fecha La fecha.
     * @return Un objeto Call que contiene la respuesta con la lista de BusLiquidacion.
     */
    @GET("api/liquidacion/{fecha}/Buses")
    Call<List<BusLiquidacion>> getBusesPorFecha(
            @Path("fecha") String fecha
    );


    /**
     * Obtiene la liquidación detallada para un bus en una fecha específica.
     *
     * @param fecha La fecha.
     * @param busId El identificador del bus.
     * @return Un objeto Call que contiene la respuesta con los datos de la Liquidacion.
     */
    @GET("api/liquidacion/{fecha}/Bus/{busId}")
    Call<Liquidacion> getLiquidacionByBus(
            @Path("fecha") String fecha,
            @Path("busId") String busId
    );


    /**
     * Counterpart of anularPasaje for parcels, with the same capitalized "Anular" segment.
     */
    @POST("api/encomienda/Anular/{id}")
    Call<GenericResponseDto> anularEncomienda(
            @Path("id") String id
    );

    @GET("api/encomienda/conceptos")
    Call<List<ConceptoEncomiendaDto>> listarConceptosEncomienda();



    /**
     * Returns the print lines directly instead of a wrapper object like registrarViaje.
     */
    @POST("api/encomienda")
    Call<List<String>> registrarEncomienda(@Body EncomiendaDto encomiendaDto);

    @GET("api/encomienda")
    Call<InfoEncomienda> getInfoEncomienda(@Query("id") String id);

    @GET("api/encomienda/source-print/{id}")
    Call<List<String>> getSourcePrintEncomienda(@Path("id") String id);

    /**
     * Returns a raw ResponseBody so the image bytes skip the JSON converter. The caller must close
     * the body after reading it.
     */
    @GET("api/venta-pasaje/FotoPago/{id}")
    Call<ResponseBody> consultarFoto(@Path("id") String id);


    @GET("api/usuario")
    Call<List<Usuario>> listarUsuarios();

}
