/*
 * Feeds a pasaje sale screen with listings of document types, payment forms, origins, destinations
 * and schedules, plus the bus map, DNI and RUC lookups, pasaje info and registration of a boleto.
 * Each trigger method stores its argument in a MutableLiveData, and the matching getter's
 * switchMap hands that value to a repository, forwarding the Result its LiveData emits. Requests
 * with several arguments are packed into ProgramacionParam or MapaBusParam, because a trigger
 * carries a single value. Only registrarViajeResult is a stored chain. Every other getter builds a
 * new chain per call, which reruns the repository for the trigger's last value.
 */
package com.torrinia.businvoice.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.torrinia.businvoice.models.BoletoViajeDto;
import com.torrinia.businvoice.models.BusDto;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.FormaPago;
import com.torrinia.businvoice.models.InfoPasaje;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.models.PasajeroDto;
import com.torrinia.businvoice.models.Programacion;
import com.torrinia.businvoice.models.ResponseConsultarRuc;
import com.torrinia.businvoice.models.SourcePrintBoletoViajeYExceso;
import com.torrinia.businvoice.models.TipoDocumentoIdentidad;
import com.torrinia.businvoice.repository.ConsultaDocumentoRepository;
import com.torrinia.businvoice.repository.MaestroRepository;
import com.torrinia.businvoice.repository.ProgramacionRepository;
import com.torrinia.businvoice.repository.UbicacionRepository;
import com.torrinia.businvoice.repository.VentaPasajeRepository;
import com.torrinia.businvoice.utils.Result;

import java.util.List;

import kotlin.jvm.functions.Function1;

public class VentaPasajeViewModel extends ViewModel {

    private final MaestroRepository      maestroRepository      = new MaestroRepository();
    private final UbicacionRepository    ubicacionRepository    = new UbicacionRepository();
    private final ProgramacionRepository programacionRepository  = new ProgramacionRepository();
    private final ConsultaDocumentoRepository consultaDocumentoRepository = new ConsultaDocumentoRepository();
    private final VentaPasajeRepository  ventaRepository        = new VentaPasajeRepository();

    /**
     * Keeps the last BoletoViajeDto for the view model's life. Each setValue, even with the same
     * dto, sends a new registration.
     */
    private final MutableLiveData<BoletoViajeDto> registrarViajeTrigger = new MutableLiveData<>();
    private final MutableLiveData<String>         infoPasajeTrigger     = new MutableLiveData<>();
    /**
     * Void triggers are fired with setValue(null). The null still counts as a new value, so each
     * call lists again.
     */
    private final MutableLiveData<Void>   tipoDocumentoTrigger = new MutableLiveData<>();
    private final MutableLiveData<Void>   formaPagoTrigger      = new MutableLiveData<>();
    private final MutableLiveData<Void>   origenesTrigger       = new MutableLiveData<>();
    private final MutableLiveData<String> destinosTrigger       = new MutableLiveData<>();
    /**
     * Holds all four programación filters in one object, since switchMap hands the transform a
     * single value.
     */
    private final MutableLiveData<ProgramacionParam> programacionTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> dniTrigger            = new MutableLiveData<>();
    private final MutableLiveData<String> rucTrigger            = new MutableLiveData<>();
    private final MutableLiveData<MapaBusParam> mapaBusTrigger  = new MutableLiveData<>();

    // ── LiveData públicos ────────────────────────────────────────────────────

    public LiveData<Result<List<TipoDocumentoIdentidad>>> listarTipoDocumentoIdentidadResult() {
        return Transformations.switchMap(tipoDocumentoTrigger,
                (Function1<Void, LiveData<Result<List<TipoDocumentoIdentidad>>>>) v -> maestroRepository.listarTipoDocumentoIdentidad());
    }

    public LiveData<Result<List<Origen>>> listarOrigenesResult() {
        return Transformations.switchMap(origenesTrigger,
                (Function1<Void, LiveData<Result<List<Origen>>>>) v -> ubicacionRepository.listarOrigenes());
    }

    public LiveData<Result<List<Destino>>> listarDestinoResult() {
        return Transformations.switchMap(destinosTrigger,
                (Function1<String, LiveData<Result<List<Destino>>>>) id -> ubicacionRepository.listarDestino(id));
    }

    public LiveData<Result<List<Programacion>>> listarProgramacionResult() {
        // A new ProgramacionParam replaces the earlier request's LiveData. If the fecha changes
        // before the first answer arrives, only the answer for the new fecha is forwarded.
        return Transformations.switchMap(programacionTrigger,
                (Function1<ProgramacionParam, LiveData<Result<List<Programacion>>>>) param ->
                programacionRepository.listarProgramacion(
                        param.origenId, param.destinoId, param.fecha, param.horaInicio));
    }

    public LiveData<Result<BusDto>> getMapaBusResult() {
        // Passes programacionId first, then origenId and destinoId, the order the repository
        // method takes. Reading the values by field name keeps the two String ids from being
        // swapped.
        return Transformations.switchMap(mapaBusTrigger,
                (Function1<MapaBusParam, LiveData<Result<BusDto>>>) param ->
                programacionRepository.getMapaBus(
                        param.programacionId, param.origenId, param.destinoId));
    }

    public void getMapaBus(int programacionId, String origenId, String destinoId) {
        // A fresh MapaBusParam is built per call, so each request gets its own values and no
        // object is shared between requests.
        mapaBusTrigger.setValue(new MapaBusParam(programacionId, origenId, destinoId));
    }

    public LiveData<Result<InfoPasaje>> getInfoPasajeResult() {
        // Each call builds a new chain, so a view that calls this again after getInfoPasaje reruns
        // the lookup for the stored boletoId.
        return Transformations.switchMap(infoPasajeTrigger,
                (Function1<String, LiveData<Result<InfoPasaje>>>) ventaRepository::getInfoPasaje);
    }

    public void getInfoPasaje(String boletoId) {
        infoPasajeTrigger.setValue(boletoId);
    }

    /**
     * One chain for the view model's life, so a view created again observes the last result and
     * does not send the stored BoletoViajeDto again.
     */
    private final LiveData<Result<SourcePrintBoletoViajeYExceso>> registrarViajeResult = Transformations.switchMap(registrarViajeTrigger,
            (Function1<BoletoViajeDto, LiveData<Result<SourcePrintBoletoViajeYExceso>>>) ventaRepository::registrarViaje);

    public LiveData<Result<SourcePrintBoletoViajeYExceso>> registrarViajeResult() {
        // Returns the stored chain, so every caller sees the same registration result.
        return registrarViajeResult;
    }

    public void registrarViaje(BoletoViajeDto dto) {
        // Must run on the main thread, because LiveData.setValue requires it.
        registrarViajeTrigger.setValue(dto);
    }

    // ── Consultar DNI

    public LiveData<Result<PasajeroDto>> getPersonaPorDniResult() {
        return Transformations.switchMap(dniTrigger,
                (Function1<String, LiveData<Result<PasajeroDto>>>) dni -> consultaDocumentoRepository.getPersonaPorDni(dni));
    }

    // ── Consultar RUC

    public LiveData<Result<ResponseConsultarRuc>> getEmpresaResult() {
        return Transformations.switchMap(rucTrigger,
                (Function1<String, LiveData<Result<ResponseConsultarRuc>>>) ruc -> consultaDocumentoRepository.getEmpresa(ruc));
    }

    // ── Formas de pago

    public LiveData<Result<List<FormaPago>>> listarFormaPagoResult() {
        // maestroRepository serves both document types and payment forms, each through its own
        // trigger, so one listing never reruns the other.
        return Transformations.switchMap(formaPagoTrigger,
                (Function1<Void, LiveData<Result<List<FormaPago>>>>) v -> maestroRepository.listarFormaPago());
    }

    public void listarFormaPago() { formaPagoTrigger.setValue(null); }

    // ── Métodos ──────────────────────────────────────────────────────────────

    public void listarTipoDocumentoIdentidad() { tipoDocumentoTrigger.setValue(null); }

    public void listarOrigenes() { origenesTrigger.setValue(null); }

    public void listarDestino(String id) { destinosTrigger.setValue(id); }

    public void listarProgramacion(String origenId, String destinoId, String fecha, int horaInicio) {
        // Passes the four values on unchanged, in the order ProgramacionParam's constructor takes
        // them.
        programacionTrigger.setValue(new ProgramacionParam(origenId, destinoId, fecha, horaInicio));
    }

    public void getPersonaPorDni(String dni) { dniTrigger.setValue(dni); }

    public void getEmpresa(String ruc) { rucTrigger.setValue(ruc); }

    // ── Parameter classes ────────────────────────────────────────────────────

    public static class ProgramacionParam {
        /**
         * Fields are final and set once in the constructor, so a param keeps the same values after
         * it is stored in the trigger.
         */
        public final String origenId, destinoId, fecha;
        public final int horaInicio;
        public ProgramacionParam(String origenId, String destinoId, String fecha, int horaInicio) {
            this.origenId = origenId; this.destinoId = destinoId; this.fecha = fecha; this.horaInicio = horaInicio;
        }
    }

    public static class MapaBusParam {
        /**
         * programacionId is a primitive int, so it can never be null, while origenId and destinoId
         * can.
         */
        public final int programacionId;
        public final String origenId, destinoId;
        public MapaBusParam(int programacionId, String origenId, String destinoId) {
            this.programacionId = programacionId; this.origenId = origenId; this.destinoId = destinoId;
        }
    }
}
