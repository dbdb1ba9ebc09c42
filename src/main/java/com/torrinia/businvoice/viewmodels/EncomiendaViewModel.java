/*
 * Turns requests from an encomienda screen into repository calls and hands the answers back as
 * LiveData. Each trigger method stores its argument in a MutableLiveData. The matching ...Result
 * getter wraps that trigger with Transformations.switchMap, so each new trigger value calls a
 * repository method and the observer receives whatever Result that method's LiveData emits. Each
 * trigger keeps its last value, so a chain observed after the trigger was set still gets a result.
 * Every getter except registrarEncomiendaResult builds a fresh chain on each call.
 */
package com.torrinia.businvoice.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.torrinia.businvoice.models.ConceptoEncomiendaDto;
import com.torrinia.businvoice.models.Destino;
import com.torrinia.businvoice.models.EncomiendaDto;
import com.torrinia.businvoice.models.Origen;
import com.torrinia.businvoice.models.PasajeroDto;
import com.torrinia.businvoice.models.ResponseConsultarRuc;
import com.torrinia.businvoice.models.TipoDocumentoIdentidad;
import com.torrinia.businvoice.repository.ConsultaDocumentoRepository;
import com.torrinia.businvoice.repository.EncomiendaRepository;
import com.torrinia.businvoice.repository.MaestroRepository;
import com.torrinia.businvoice.repository.UbicacionRepository;
import com.torrinia.businvoice.utils.Result;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Combina todos los repositorios usados en la pantalla de encomiendas.
 *
 * El resultado fluye via LiveData<Result<T>> hasta las Activities.
 */
public class EncomiendaViewModel extends ViewModel {

    private final MaestroRepository maestroRepository = new MaestroRepository();
    private final UbicacionRepository ubicacionRepository = new UbicacionRepository();
    private final ConsultaDocumentoRepository consultaDocumentoRepository = new ConsultaDocumentoRepository();
    private final EncomiendaRepository encomiendaRepository = new EncomiendaRepository();

    // Triggers: cuando se emite un valor, se ejecuta el switchMap
    private final MutableLiveData<Void>   tipoDocumentoTrigger = new MutableLiveData<>();
    /**
     * Void triggers carry no data. The trigger methods set null, and setValue(null) still counts
     * as a new value, so every call runs the listing again.
     */
    private final MutableLiveData<Void>   origenesTrigger      = new MutableLiveData<>();
    private final MutableLiveData<Void>   conceptosTrigger     = new MutableLiveData<>();
    /**
     * Holds the origenId for destinos. When a second origenId arrives, switchMap drops the
     * LiveData of the first request, so an answer for origen A that lands after listarDestino(B)
     * never reaches the observer.
     */
    private final MutableLiveData<String> destinosTrigger      = new MutableLiveData<>();
    private final MutableLiveData<String> dniTrigger           = new MutableLiveData<>();
    private final MutableLiveData<String> rucTrigger           = new MutableLiveData<>();
    private final MutableLiveData<EncomiendaDto> registrarTrigger = new MutableLiveData<>();

    // ── Getters como LiveData (observados por las Activities)

    public LiveData<Result<List<TipoDocumentoIdentidad>>> listarTipoDocumentoIdentidadResult() {
        // Each call returns a new switchMap chain over the same trigger. Observing two of them
        // calls the repository twice per trigger value, so a view should call this once and keep
        // the result.
        return Transformations.switchMap(tipoDocumentoTrigger,
                (Function1<Void, LiveData<Result<List<TipoDocumentoIdentidad>>>>) v -> maestroRepository.listarTipoDocumentoIdentidad());
    }

    public LiveData<Result<List<Origen>>> listarOrigenesResult() {
        return Transformations.switchMap(origenesTrigger,
                (Function1<Void, LiveData<Result<List<Origen>>>>) v -> ubicacionRepository.listarOrigenes());
    }

    public LiveData<Result<List<Destino>>> listarDestinoResult() {
        return Transformations.switchMap(destinosTrigger,
                (Function1<String, LiveData<Result<List<Destino>>>>) origenId -> ubicacionRepository.listarDestino(origenId));
    }

    public LiveData<Result<List<ConceptoEncomiendaDto>>> listarConceptosResult() {
        return Transformations.switchMap(conceptosTrigger,
                (Function1<Void, LiveData<Result<List<ConceptoEncomiendaDto>>>>) v -> encomiendaRepository.listarConceptos());
    }

    public LiveData<Result<PasajeroDto>> getPersonaPorDniResult() {
        return Transformations.switchMap(dniTrigger,
                (Function1<String, LiveData<Result<PasajeroDto>>>) dni -> consultaDocumentoRepository.getPersonaPorDni(dni));
    }

    /**
     * One chain for the view model's life, so a view created again observes the last result and
     * does not send the last EncomiendaDto once more.
     */
    private final LiveData<Result<List<String>>> registrarEncomiendaResult = Transformations.switchMap(registrarTrigger,
            (Function1<EncomiendaDto, LiveData<Result<List<String>>>>) encomiendaRepository::registrarEncomienda);

    /**
     * Returns the stored chain, so every caller shares one LiveData, unlike the getters above that
     * build a new chain per call.
     */
    public LiveData<Result<List<String>>> registrarEncomiendaResult() {
        return registrarEncomiendaResult;
    }

    public LiveData<Result<ResponseConsultarRuc>> getEmpresaResult() {
        return Transformations.switchMap(rucTrigger,
                (Function1<String, LiveData<Result<ResponseConsultarRuc>>>) ruc -> consultaDocumentoRepository.getEmpresa(ruc));
    }

    // ── Métodos para disparar las consultas desde las Activities

    public void getEmpresa(String ruc) { rucTrigger.setValue(ruc); }

    /**
     * LiveData.setValue must run on the main thread, so each trigger method must be called from
     * it.
     */
    public void listarTipoDocumentoIdentidad() { tipoDocumentoTrigger.setValue(null); }

    public void listarOrigenes() { origenesTrigger.setValue(null); }

    public void listarDestino(String origenId) { destinosTrigger.setValue(origenId); }

    public void listarConceptos() { conceptosTrigger.setValue(null); }

    public void getPersonaPorDni(String dni) { dniTrigger.setValue(dni); }

    /**
     * MutableLiveData does not compare values, so calling this twice with the same dto sends the
     * registration twice.
     */
    public void registrarEncomienda(EncomiendaDto dto) { registrarTrigger.setValue(dto); }
}
