/*
 * Lets the user pick a default printer from three fixed kinds and, for kind 1, a Bluetooth printer
 * name, then stores the choice through Metodos and in the SessionManager singleton. Every listing
 * of Bluetooth printers goes through loadBluetoothPrinters, which requests permissions when they
 * are missing; the launcher registered in onCreate calls it again once all are granted. The name
 * field is a dropdown whose first entry is the "preguntar" string, which is saved as an empty
 * name. On save, the chosen kind is matched back to an Impresora by its displayed text.
 */
package com.torrinia.businvoice.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.torrinia.businvoice.R;
import com.torrinia.businvoice.databinding.DialogPrinterConfigBinding;
import com.torrinia.businvoice.models.Impresora;
import com.torrinia.businvoice.utils.Metodos;
import com.torrinia.businvoice.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class PrinterConfigDialogFragment extends DialogFragment {
    private DialogPrinterConfigBinding binding;
    private ActivityResultLauncher<String[]> permissionRequestLauncher;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires launchers to be registered before the fragment is started, which is
        // why this happens in onCreate rather than when a list is needed.
        permissionRequestLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                permisos -> {
                    // The printer list is loaded only if every requested permission was granted; a
                    // partial grant shows the denial toast.
                    if (permisos.values().stream().allMatch(granted -> granted)) {
                        loadBluetoothPrinters();
                    } else {
                        Toast.makeText(getContext(), R.string.permisos_bluetooth_denegados, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPrinterConfigBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ids match the stored default printer value; id 1 is the only kind that also uses a
        // printer name.
        List<Impresora> impresoras = new ArrayList<>();
        impresoras.add(new Impresora(1, "1 - Bluetouch"));
        impresoras.add(new Impresora(2, "2 - Sunmi Printer"));
        impresoras.add(new Impresora(3, "3 - Senraise Printer"));
        // Configurar adaptador del AutoCompleteTextView
        ArrayAdapter<Impresora> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                impresoras);
        binding.autoCompletePrinter.setAdapter(adapter);

        //cargar la impresora por defecto
        int idPrinterDefault = SessionManager.getInstance().getPrinterDefault();
        // A stored id that matches none of the three kinds leaves the field empty, which the save
        // button rejects.
        for (Impresora impresora : impresoras) {
            if (impresora.getId() == idPrinterDefault) {
                // Passing false keeps the dropdown from filtering and opening while the text is
                // set programmatically.
                binding.autoCompletePrinter.setText(impresora.getNombre(), false);
                break;
            }
        }

        //mostrar el  input de impresora si se selecciono
        View layoutPrinterName = binding.layoutPrinterName;
        if (idPrinterDefault == 1) {
            layoutPrinterName.setVisibility(View.VISIBLE);
            String printerName = SessionManager.getInstance().getPrinterDefaultName();
            if (Metodos.isNullOrEmpty(printerName)) {
                // With no stored name, the "preguntar" text is shown; it becomes an empty name
                // again when saved.
                binding.inputPrinterName.setText(getString(R.string.preguntar));
            } else {
                binding.inputPrinterName.setText(printerName);
            }
            // The dropdown needs the dialog's window, which exists only once the view is attached.
            binding.inputPrinterName.post(this::loadBluetoothPrinters);
        } else {
            layoutPrinterName.setVisibility(View.GONE);
        }

        // Picking kind 1 restores the stored name and lists printers at once; other kinds only
        // hide the name field, and its text is ignored on save because only id 1 stores a name.
        binding.autoCompletePrinter.setOnItemClickListener((parent, view1, position, id) -> {
            Impresora impresora = (Impresora) parent.getItemAtPosition(position);
            if (impresora.getId() == 1) {
                layoutPrinterName.setVisibility(View.VISIBLE);
                //setear preguntar o la impresora guardada
                String printerName = SessionManager.getInstance().getPrinterDefaultName();
                if (Metodos.isNullOrEmpty(printerName)) {
                    binding.inputPrinterName.setText(getString(R.string.preguntar), false);
                } else {
                    binding.inputPrinterName.setText(printerName, false);
                }
                //cargar las impresoras
                loadBluetoothPrinters();
            } else {
                layoutPrinterName.setVisibility(View.GONE);
            }
        });

        // Listener para el input de impresora
        binding.inputPrinterName.setOnClickListener(v -> loadBluetoothPrinters());
        // Click and focus both reload the list, so each opening rebuilds the adapter from the
        // current Bluetooth connections.
        binding.inputPrinterName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                loadBluetoothPrinters();
            }
        });

        //guardar la impresora seleccionada
        binding.btnGuardar.setOnClickListener(v -> {
            String printerSeleccionada = binding.autoCompletePrinter.getText().toString();
            if (Metodos.isNullOrEmpty(printerSeleccionada)) {
                Toast.makeText(getContext(), R.string.seleccione_una_impresora, Toast.LENGTH_SHORT).show();
                return;
            }
            Impresora item = null;
            // The text can also be typed, so it is matched against the display names, and text
            // matching no kind is rejected with the same toast.
            for (Impresora impresora : impresoras) {
                if (impresora.getNombre().equals(printerSeleccionada)) {
                    item = impresora;
                    break;
                }
            }
            if (item == null) {
                Toast.makeText(getContext(), R.string.seleccione_una_impresora, Toast.LENGTH_SHORT).show();
                return;
            }
            if (item.getId() == 1) {
                String printerName = binding.inputPrinterName.getText() != null ?
                        binding.inputPrinterName.getText().toString() : "";
                // The "preguntar" entry is stored as an empty name, and an empty stored name shows
                // "preguntar" the next time the dialog opens.
                if (printerName.equals(getString(R.string.preguntar))) printerName = "";
                Metodos.guardarPrinterDefaultName(requireContext(), printerName);
                SessionManager.getInstance().setPrinterDefaultName(printerName);
            }
            // The name is stored before the id, so a kind 1 choice has its name saved by the time
            // the default id changes.
            Metodos.guardarPrinterDefault(requireContext(), item.getId());
            SessionManager.getInstance().setPrinterDefault(item.getId());
            Toast.makeText(getContext(), R.string.impresora_guardada, Toast.LENGTH_SHORT).show();
            dismiss();
        });


        //cerrar el dialog
        binding.btnCancelar.setOnClickListener(v -> dismiss());
    }

    private boolean hasBluetoothPermissions() {
        // Below Android 12 (API 31) the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are
        // checked; from 12 on, the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Both permissions
        // of the pair must be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return ActivityCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ActivityCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(requireContext(),
                            Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void verificarPermisosBluetooth() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // Requests the same pair that hasBluetoothPermissions checks, so an all-granted
            // callback means the next check passes.
            permissionRequestLauncher.launch(new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            });
        } else {
            permissionRequestLauncher.launch(new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
            });
        }
    }

    private void loadBluetoothPrinters() {
        // Without permissions the method only starts the request and returns; the list is then
        // loaded from the permission callback.
        if (!hasBluetoothPermissions()) {
            verificarPermisosBluetooth();
            return;
        }
        BluetoothConnection[] printers = new BluetoothPrintersConnections().getList();
        if (printers != null && printers.length > 0) {
            // The array is one longer than the printer count, with "preguntar" at index 0; for
            // example, two printers give ["preguntar", name1, name2].
            String[] nombres = new String[printers.length + 1];
            nombres[0] = getString(R.string.preguntar);
            int i = 1;
            for (BluetoothConnection printer : printers) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                        ActivityCompat.checkSelfPermission(requireContext(),
                                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    // Losing BLUETOOTH_CONNECT stops the method before an adapter is built, so no
                    // list is shown.
                    return;
                }
                // A device that reports no name is listed by its address.
                String nombre = printer.getDevice().getName();
                nombres[i++] = nombre != null ? nombre : printer.getDevice().getAddress();
            }
            // Configurar el adaptador con las impresoras encontradas
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                    android.R.layout.simple_dropdown_item_1line,
                    nombres);
            // The new adapter replaces any earlier list in the name field.
            binding.inputPrinterName.setAdapter(adapter);
            binding.inputPrinterName.showDropDown();
        } else {
            // When no connections are found, only a toast appears and the field keeps its previous
            // adapter and text.
            Toast.makeText(requireContext(), "No se encontraron dispositivos bluetooth", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog takes 90% of the screen width and wraps its height, set in onStart once
            // the window exists.
            int ancho = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
            getDialog().getWindow().setLayout(ancho, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared so the destroyed view can be released; code that runs after this
        // point must not use it.
        binding = null;
    }
}
