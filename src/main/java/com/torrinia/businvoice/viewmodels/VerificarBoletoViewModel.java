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

    public LiveData<Result<InfoPasaje>> confirmarVentaResult() {
        // Each call returns a new chain. Observing another while a boletoId is stored confirms
        // that venta again.
        return Transformations.switchMap(confirmarVentaTrigger,
                (Function1<String, LiveData<Result<InfoPasaje>>>) repository::confirmarVenta);
    }

    public void confirmarVenta(String boletoId) {
        // This must run on the main thread. Each call emits, so a repeat confirms again.
        confirmarVentaTrigger.setValue(boletoId);
    }
}
