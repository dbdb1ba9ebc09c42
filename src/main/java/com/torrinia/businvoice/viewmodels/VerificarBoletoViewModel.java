package com.torrinia.businvoice.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.torrinia.businvoice.models.InfoPasaje;
import com.torrinia.businvoice.repository.VentaPasajeRepository;
import com.torrinia.businvoice.utils.Result;

import kotlin.jvm.functions.Function1;

public class VerificarBoletoViewModel extends ViewModel {

    private final VentaPasajeRepository repository = new VentaPasajeRepository();
    private final MutableLiveData<String> confirmarVentaTrigger = new MutableLiveData<>();
    /**
     * One chain for the view model's life, so a view created again observes the last result and
     * does not confirm the venta again.
     */
    private final LiveData<Result<InfoPasaje>> confirmarVentaResult = Transformations.switchMap(confirmarVentaTrigger,
            (Function1<String, LiveData<Result<InfoPasaje>>>) repository::confirmarVenta);

    public LiveData<Result<InfoPasaje>> confirmarVentaResult() {
        return confirmarVentaResult;
    }

    public void confirmarVenta(String boletoId) {
        // This must run on the main thread. Each call emits, so a repeat confirms again.
        confirmarVentaTrigger.setValue(boletoId);
    }
}
