/*
 * Maps each liquidación, bus, programación, info, anulación and print request onto a repository
 * call through one MutableLiveData trigger per operation. A trigger method stores its argument,
 * with two-argument requests packed into a String array, and the matching getter's switchMap
 * passes the stored value to the repository and forwards its Result. Triggers keep their last
 * value, so any new chain built on one calls the repository again with that value. The anulación
 * chains are built once as fields, while the other getters return a new chain per call and should
 * each be observed once.
 */
package com.torrinia.businvoice.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.torrinia.businvoice.models.BusLiquidacion;
import com.torrinia.businvoice.models.GenericResponseDto;
import com.torrinia.businvoice.models.InfoEncomienda;
import com.torrinia.businvoice.models.InfoPasaje;
import com.torrinia.businvoice.models.Liquidacion;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.repository.EncomiendaRepository;
import com.torrinia.businvoice.repository.LiquidacionRepository;
import com.torrinia.businvoice.repository.VentaPasajeRepository;
import com.torrinia.businvoice.utils.Result;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Expone LiveData<Result<T>> para cada operación de liquidaciones y anulaciones.
 *
 * Repositorios:
 *   LiquidacionRepository  — liquidaciones y buses/programaciones por fecha
 *   EncomiendaRepository   — información, anulación e impresión de encomiendas
 *   VentaPasajeRepository  — información, anulación e impresión de boletos de pasaje
 */
public class LiquidacionesViewModel extends ViewModel {

    private final LiquidacionRepository    repository              = new LiquidacionRepository();
    private final EncomiendaRepository     encomiendaRepository    = new EncomiendaRepository();
    private final VentaPasajeRepository    ventaPasajeRepository   = new VentaPasajeRepository();

    // Triggers
    private final MutableLiveData<String>   liquidacionTrigger            = new MutableLiveData<>();
    /**
     * Boxed Integer because LiveData holds objects; getLiquidacionByProgramacion boxes its int id
     * on setValue.
     */
    private final MutableLiveData<Integer>  programacionTrigger           = new MutableLiveData<>();
    /**
     * Holds the pair {fecha, usuarioId}. The array is read by position, so the lambda in
     * getLiquidacionUsuarioResult and the builder in getLiquidacionUsuario must agree on that
     * order.
     */
    private final MutableLiveData<String[]> usuarioTrigger                = new MutableLiveData<>();
    private final MutableLiveData<String>   busesTrigger                  = new MutableLiveData<>();
    private final MutableLiveData<String>   programacionesTrigger         = new MutableLiveData<>();
    private final MutableLiveData<String[]> busTrigger                    = new MutableLiveData<>();
    /**
     * Info, anulación and print each have their own trigger per guiaId or boletoId, so opening the
     * info of a guía never fires its anulación or print request.
     */
    private final MutableLiveData<String>   infoEncomiendaTrigger         = new MutableLiveData<>();
    private final MutableLiveData<String>   infoPasajeTrigger             = new MutableLiveData<>();
    private final MutableLiveData<String>   anularEncomiendaTrigger       = new MutableLiveData<>();
    private final MutableLiveData<String>   anularPasajeTrigger           = new MutableLiveData<>();
    private final MutableLiveData<String>   sourcePrintEncomiendaTrigger  = new MutableLiveData<>();
    private final MutableLiveData<String>   sourcePrintPasajeTrigger      = new MutableLiveData<>();

    // ── LiveData públicos ────────────────────────────────────────────────────

    public LiveData<Result<Liquidacion>> getLiquidacionResult() {
        // repository::getLiquidacion receives the fecha string exactly as stored by
        // getLiquidacion. Each new fecha replaces the earlier request's LiveData, so only the
        // latest fecha's answer is forwarded.
        return Transformations.switchMap(liquidacionTrigger,
                (Function1<String, LiveData<Result<Liquidacion>>>) repository::getLiquidacion);
    }

    public LiveData<Result<Liquidacion>> getLiquidacionByProgramacionResult() {
        return Transformations.switchMap(programacionTrigger,
                (Function1<Integer, LiveData<Result<Liquidacion>>>) repository::getLiquidacionByProgramacion);
    }

    public LiveData<Result<Liquidacion>> getLiquidacionUsuarioResult() {
        // pair[0] is fecha and pair[1] is usuarioId. getLiquidacionUsuario always builds a
        // two-element array, so both indices are in range.
        return Transformations.switchMap(usuarioTrigger,
                (Function1<String[], LiveData<Result<Liquidacion>>>) pair -> repository.getLiquidacionUsuario(pair[0], pair[1]));
    }

    public LiveData<Result<List<BusLiquidacion>>> getBusesPorFechaResult() {
        // Buses and programaciones take the same fecha but use separate triggers, so asking for
        // one never reruns the other.
        return Transformations.switchMap(busesTrigger,
                (Function1<String, LiveData<Result<List<BusLiquidacion>>>>) repository::getBusesPorFecha);
    }

    public LiveData<Result<List<Programacion>>> getProgramacionesPorFechaResult() {
        return Transformations.switchMap(programacionesTrigger,
                (Function1<String, LiveData<Result<List<Programacion>>>>) repository::getProgramacionesPorFecha);
    }

    public LiveData<Result<Liquidacion>> getLiquidacionByBusResult() {
        // Here pair[0] is fecha and pair[1] is busId, as in the usuario pair.
        return Transformations.switchMap(busTrigger,
                (Function1<String[], LiveData<Result<Liquidacion>>>) pair -> repository.getLiquidacionByBus(pair[0], pair[1]));
    }

    public LiveData<Result<InfoEncomienda>> getInfoEncomiendaResult() {
        return Transformations.switchMap(infoEncomiendaTrigger,
                (Function1<String, LiveData<Result<InfoEncomienda>>>) encomiendaRepository::getInfoEncomienda);
    }

    public LiveData<Result<InfoPasaje>> getInfoPasajeResult() {
        return Transformations.switchMap(infoPasajeTrigger,
                (Function1<String, LiveData<Result<InfoPasaje>>>) ventaPasajeRepository::getInfoPasaje);
    }

    /**
     * One chain each for the view model's life, so a view created again observes the last result
     * and does not repeat the anulación of a stored guiaId or boletoId.
     */
    private final LiveData<Result<GenericResponseDto>> anularEncomiendaResult = Transformations.switchMap(anularEncomiendaTrigger,
            (Function1<String, LiveData<Result<GenericResponseDto>>>) encomiendaRepository::anularEncomienda);
    /**
     * Kept apart from anularEncomiendaResult, so a boletoId is never sent to the encomienda
     * anulación and the two results never mix.
     */
    private final LiveData<Result<GenericResponseDto>> anularPasajeResult = Transformations.switchMap(anularPasajeTrigger,
            (Function1<String, LiveData<Result<GenericResponseDto>>>) ventaPasajeRepository::anularPasaje);

    /**
     * Returns the stored field, so every caller shares the same chain and result.
     */
    public LiveData<Result<GenericResponseDto>> getAnularEncomiendaResult() {
        return anularEncomiendaResult;
    }

    public LiveData<Result<GenericResponseDto>> getAnularPasajeResult() {
        return anularPasajeResult;
    }

    public LiveData<Result<List<String>>> getSourcePrintEncomiendaResult() {
        // Each call builds a new chain. A chain made after a guiaId was set runs getSourcePrint
        // again for that guiaId.
        return Transformations.switchMap(sourcePrintEncomiendaTrigger,
                (Function1<String, LiveData<Result<List<String>>>>) encomiendaRepository::getSourcePrint);
    }

    public LiveData<Result<List<String>>> getSourcePrintPasajeResult() {
        return Transformations.switchMap(sourcePrintPasajeTrigger,
                (Function1<String, LiveData<Result<List<String>>>>) ventaPasajeRepository::getSourcePrint);
    }

    // ── Métodos para disparar acciones ───────────────────────────────────────

    public void getLiquidacion(String fecha)           { liquidacionTrigger.setValue(fecha); }
    public void getLiquidacionByProgramacion(int id)   { programacionTrigger.setValue(id); }

    public void getLiquidacionUsuario(String fecha, String usuarioId) {
        // Packs fecha first and usuarioId second, the order getLiquidacionUsuarioResult reads
        // back.
        usuarioTrigger.setValue(new String[]{fecha, usuarioId});
    }

    public void getBusesPorFecha(String fecha)         { busesTrigger.setValue(fecha); }
    public void getProgramacionesPorFecha(String fecha){ programacionesTrigger.setValue(fecha); }

    public void getLiquidacionByBus(String fecha, String busId) {
        // The order {fecha, busId} must match getLiquidacionByBusResult. A fresh array is built
        // per call, so no array is shared between requests.
        busTrigger.setValue(new String[]{fecha, busId});
    }

    public void getInfoEncomienda(String guiaId)       { infoEncomiendaTrigger.setValue(guiaId); }
    public void getInfoPasaje(String boletoId)          { infoPasajeTrigger.setValue(boletoId); }
    /**
     * setValue notifies even for an equal value, so two calls with the same guiaId send two
     * anulación requests.
     */
    public void anularEncomienda(String guiaId)         { anularEncomiendaTrigger.setValue(guiaId); }
    public void anularPasaje(String boletoId)           { anularPasajeTrigger.setValue(boletoId); }
    /**
     * Like the other trigger methods, this must run on the main thread because LiveData.setValue
     * requires it.
     */
    public void getSourcePrintEncomienda(String guiaId) { sourcePrintEncomiendaTrigger.setValue(guiaId); }
    public void getSourcePrintPasaje(String boletoId)   { sourcePrintPasajeTrigger.setValue(boletoId); }
}
