package com.torrinia.businvoice.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.torrinia.businvoice.models.LoginDto;
import com.torrinia.businvoice.models.Sucursal;
import com.torrinia.businvoice.models.TokenDto;
import com.torrinia.businvoice.repository.LoginRepository;
import com.torrinia.businvoice.repository.UsuarioRepository;
import com.torrinia.businvoice.utils.Result;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * El resultado llega via LiveData<Result<T>> observado por la Activity.
 *
 * Estrategia: MutableLiveData + Transformations.switchMap
 *   - Cada operación tiene su MutableLiveData "trigger"
 *   - switchMap conecta el trigger con el LiveData<Result<T>> retornado por el repositorio
 */
public class LoginViewModel extends ViewModel {

    private final LoginRepository repository = new LoginRepository();
    private final UsuarioRepository usuarioRepository = new UsuarioRepository();

    // Triggers: cuando se emite un valor, se ejecuta el switchMap
    private final MutableLiveData<LoginDto> loginTrigger = new MutableLiveData<>();
    /**
     * This trigger is separate from login, so listing sucursales never starts a token request with
     * the same LoginDto.
     */
    private final MutableLiveData<LoginDto> sucursalesUsuarioTrigger = new MutableLiveData<>();

    // LiveData resultante — las Activities observan esto
    public LiveData<Result<TokenDto>> obtenerTokenResult() {
        // A new chain observed while loginTrigger still holds a LoginDto logs in again, so observe
        // one returned LiveData.
        return Transformations.switchMap(loginTrigger,
                (Function1<LoginDto, LiveData<Result<TokenDto>>>) repository::login);
    }

    public LiveData<Result<List<Sucursal>>> listarSucursalesUsuarioResult() {
        return Transformations.switchMap(sucursalesUsuarioTrigger,
                (Function1<LoginDto, LiveData<Result<List<Sucursal>>>>) usuarioRepository::listarSucursalesUsuario);
    }

    // ── Métodos para emitir el trigger ──────────────────────────

    public void obtenerToken(LoginDto loginDto) {
        // This must run on the main thread. Each call emits, even with the same LoginDto.
        loginTrigger.setValue(loginDto);
    }

    public void listarSucursalesUsuario(LoginDto loginDto) {
        sucursalesUsuarioTrigger.setValue(loginDto);
    }
}
