/*
 * Runs the printer settings screen. It loads the owner's business profile and the saved printers
 * through view models built from the app container, and wires buttons that open the network,
 * barcode and receipt design screens or start a test print on the first primary printer. Screens
 * started for a result report back through onActivityResult, which picks its handling by request
 * code. Bluetooth permissions are requested in onCreate and answered in
 * onRequestPermissionsResult. savePrinter and onDestroy share loadingDialog: once it is non-null,
 * ReceiptFormatter's cache is cleared before each later print and when the screen is destroyed.
 */
package com.pos.goe.ui.settings.printer

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.adapter.BusinessProfileViewModel
import com.google.android.material.snackbar.Snackbar
import com.pos.goe.R
import com.pos.goe.data.model.base.BusinessModel
import com.pos.goe.ui.settings.printer.bluetooth.ListPrinterBluetoothActivity
import app.ui.binding.ActivityPrinterBinding as ViewPagerBinding
import di.AppContainer
import app.printer.PrinterEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.Observer as LiveDataObserver
import app.coroutines.PermissionUtils
import printer.settings.PrinterViewModel
import app.receipt2.PosHelper as NumberFormatter
import app.receipt2.ReceiptFormatter
import java.io.Serializable
import java.util.UUID
import printer.settings.PrinterStateCallback
import printer.settings.printReceiptCoroutine
import printer.settings.PrinterMenuClickListener
import app.settings.getJwtModel
import app.settings.get

class PrinterActivity : BaseActivity() {

    /**
     * Set only by the business LiveData observer, so it stays null until that emits, or for good
     * when the session has no ownerUid; the receipt design screen receives whatever value it holds
     * at tap time.
     */
    var businessModel: BusinessModel? = null
    private lateinit var viewModel: PrinterViewModel
    private lateinit var businessViewModel: BusinessProfileViewModel
    lateinit var binding: ViewPagerBinding
    /**
     * Flipped on every toggleCard call; it starts false.
     */
    private var cardHidden = false
    /**
     * Null until the first test print; after that its non-null value is what triggers
     * ReceiptFormatter.clearCache in savePrinter and onDestroy.
     */
    var loadingDialog: ReceiptFormatter? = null

    companion object {
        /**
         * Index into the primary printer list, so a test print always uses the first primary
         * printer.
         */
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ViewPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize ViewModel using the AppContainer pattern like other activities
        val appContainer = AppContainer.getInstance(this)
        // Both view models come from the same container used as the factory, so they are scoped to
        // this activity and survive configuration changes.
        viewModel = ViewModelProvider(this, appContainer).get(PrinterViewModel::class)
        businessViewModel = ViewModelProvider(this, appContainer).get(BusinessProfileViewModel::class)
        // With a null ownerUid no business is loaded and businessModel stays null.
        val ownerUid = getSessionManager().getJwtModel().ownerUid
        if (ownerUid != null) {
            businessViewModel.setOwnerUid(ownerUid)

            businessViewModel.getBusiness().observe(this, LiveDataObserver {
                businessModel = it
            })
        }

        try {
            // The saved printers fill the list and the receipt printer choice (PrinterStateCallback). A
            // failure to get the list is only logged, so the screen still opens.
            viewModel.repository.getPrinters().observe(this, LiveDataObserver(PrinterStateCallback(this, 1)))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getSessionManager().getJwtModel().let {
            val cashier = it.role
            // The match is exact and case sensitive, so "owner" or "cashier" leaves the settings
            // icon at its layout visibility.
            if ("Owner" == cashier || "Cashier" == cashier) {
                binding.imgSettings.visibility = View.VISIBLE
                binding.imgSettings.setOnClickListener {
                }
            }
        }

        // network printer
        binding.fabAddPrinter.setOnClickListener {
            val intent =
                Intent(
                    this@PrinterActivity,
                    ListPrinterNetworkActivity::class.java
                )
            // Request code 1 is answered in onActivityResult, but only when the result code is
            // also 1.
            startActivityForResult(intent, 1)
        }

        // barcode printer
        binding.btnBarcodePrinter.setOnClickListener {
            val intent =
                Intent(this@PrinterActivity, ListPrinterBarcodeNetworkActivity::class.java)
            // Request code 11 pairs with the two-flag snackbar branch in onActivityResult.
            startActivityForResult(intent, 11)
        }

        // bluetooth barcode printer
        binding.btnBluetoothBarcode.setOnClickListener {
            // The dialog only informs: both buttons just dismiss it and nothing else is started.
            val builder = AlertDialog.Builder(this)
            builder.setTitle(getString(R.string.bluetooth_windows_11))
            builder.setMessage(getString(R.string.bluetooth_windows_11_message))

            builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                dialog.dismiss()
            }

            builder.setNegativeButton(android.R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }

            builder.show()
        }

        // hide Printer path
        binding.layoutPrinterPath.setOnClickListener {
            toggleCard()
        }

        binding.layoutReceiptDesign.setOnClickListener {
            val intent =
                Intent(this@PrinterActivity, ReceiptDesignActivity::class.java)
            // The cast to a nullable Parcelable lets a null businessModel pass as the extra
            // without throwing.
            intent.putExtra("Business Receipt Report", businessModel as android.os.Parcelable?)
            startActivity(intent)
        }

        binding.layoutTestPrint.setOnClickListener {
            try {
            // Every tap registers another observer tied to this activity's lifecycle, and the
            // dialog opens when the primary printer list is delivered: a non-empty list asks for
            // confirmation and then prints printers[0], while an empty one offers choices.
            viewModel.repository.getPrimaryPrinters().observe(
                this, LiveDataObserver { printers ->
                    if (printers.isNotEmpty()) {
                        // Show confirmation dialog
                        AlertDialog.Builder(this)
                            .setTitle("Confirm Print")
                            .setMessage("Are you sure you want to print the receipt?")
                            .setPositiveButton("Print") { _, _ ->
                                savePrinter(printers[DEFAULT_VALUE])
                            }
                            .setNegativeButton("Cancel", null)
                            .show()
                    } else {
                        // No primary printer found, show options dialog
                        AlertDialog.Builder(this)
                            .setTitle("No Primary Printer")
                            .setMessage("Primary printer is not selected. What would you like to do?")
                            .setPositiveButton("Select Printer") { _, _ ->
                                // Navigate to printer settings
                                val intent = Intent(this, PrinterActivity::class.java)
                                // This opens a new instance of this same settings screen on top of
                                // the current one.
                                startActivity(intent)
                            }
                            .setNeutralButton("Use Default Text Printer") { _, _ ->
                            }
                            .setNegativeButton("Cancel", null)
                            .show()
                    }
                }
            )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Ask for the Bluetooth permissions on Android 12+ if they are missing
        if (!PermissionUtils.hasBluetoothPermissions(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 10 is the one checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.BLUETOOTH_SCAN"
                ), 10
            )
        }
        // The back button, and the card's ways to add a printer: LAN, Bluetooth (system settings,
        // then the paired devices) and USB.
        binding.backButton.setOnClickListener(PrinterMenuClickListener(this, 2))
        binding.lanOption.setOnClickListener(PrinterMenuClickListener(this, 4))
        binding.bluetoothOption.setOnClickListener(PrinterMenuClickListener(this, 5))
        binding.usbOption.setOnClickListener(PrinterMenuClickListener(this, 6))
    }

    fun toggleCard() {
        // Toggle visibility based on the state
        binding.cardPrinterPath.visibility = if (cardHidden) View.GONE else View.VISIBLE
        cardHidden = !cardHidden
    }


    @SuppressLint("ResourceType")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 shows a message, so a cancelled or otherwise finished screen gives no
        // feedback.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // A null intent or a missing extra both fall to the failure message.
                val msg = if (data?.getBooleanExtra("", false) == true) {
                    getString(R.string.save_printer_success)
                } else {
                    getString(R.string.save_printer_fail)
                }
                Snackbar.make(binding.root, msg, Snackbar.LENGTH_SHORT).show()
            }
        }
        if (requestCode == 11) {
            if (resultCode == 1) {
                val msg = data?.getBooleanExtra("", false)
                val bluetoothDisabled = data?.getBooleanExtra("", false)
                // Each flag shows its own snackbar only when it is true; a null intent leaves both
                // null and nothing is shown.
                if (msg == true) {
                    Snackbar.make(
                        binding.root,
                        getString(2131952443),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
                if (bluetoothDisabled == true) {
                    Snackbar.make(
                        binding.root,
                        getString(2131952440),
                        Snackbar.LENGTH_SHORT
                    ).show()
                }
            }
        }

        // Bluetooth permissions: list the paired devices as printers
        if (requestCode == 2) {
            // The permission state is checked again here; when it is still missing this branch
            // does nothing and shows no message.
            if (PermissionUtils.hasBluetoothPermissions(this)) {
                val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // The adapter can be null on devices without Bluetooth; printers is then null and
                // the picker still opens, with an empty list.
                val bluetoothAdapter = bluetoothManager.getAdapter()

                val printers = bluetoothAdapter?.bondedDevices
                val model = ArrayList<PrinterEntity>()
                printers?.let { pair ->
                    for (device in pair) {
                        // Every pass creates a new random serial, so the same paired device gets a
                        // different serial each time the list is built.
                        val mSerial = UUID.randomUUID().toString()
                        val mDevice = device.name
                        val mMacAddress = device.address
                        val defaultText = NumberFormatter.getCurrentTimestamp()
                        // Every bonded device gets the same type string and fixed numeric
                        // settings, its own name and MAC address, and the current timestamp from
                        // NumberFormatter.
                        model.add(
                            PrinterEntity(
                                mSerial, "bluetooth", mDevice, mMacAddress, 203,
                                72f, 32, defaultText
                            )
                        )
                    }
                }

                val builder = Intent(this, ListPrinterBluetoothActivity::class.java)
                // The whole ArrayList goes as a single extra; the picker is started with request
                // code 22.
                builder.putExtra("list printer bluetooth", model)

                startActivityForResult(builder, 22)
            }
        }

        // This is the same request code as the block above, so for one result both blocks run: the
        // device list may be rebuilt and the picker opened, and the result code 222 message may
        // also be shown.
        if (requestCode == 2) {
            if (resultCode == 222) {
                val msg = if (data?.getBooleanExtra("add printer bluetooth", false) == true) {
                    getString(R.string.save_printer_success)
                } else {
                    getString(R.string.save_printer_fail)
                }
                Snackbar.make(binding.root, msg, Snackbar.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * A first call finds loadingDialog null and skips clearing; every later call clears the cache
     * left by the previous formatter before making a new one. The print runs on the IO dispatcher
     * within lifecycleScope, so it is cancelled if the activity is destroyed.
     */
    fun savePrinter(printer: PrinterEntity) {
        if (loadingDialog != null) {
            ReceiptFormatter.clearCache()
        }
        loadingDialog = ReceiptFormatter()

        lifecycleScope.launch(Dispatchers.IO) {
            printer.printReceiptCoroutine(this@PrinterActivity)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 10) {
            // The result is judged by checking the permissions again, not by grantResults, so a
            // partial grant counts as denied whenever PermissionUtils still reports them missing.
            if (PermissionUtils.hasBluetoothPermissions(this)) {
                // Permissions granted, enable Bluetooth features
                val msg = resources.getString(R.string.bluetooth_permissions_granted)
                Snackbar.make(binding.root, msg, Snackbar.LENGTH_SHORT).show()
            } else {
                // Permissions denied, show a message to the user
                val msg = resources.getString(R.string.bluetooth_permissions_denied)
                Snackbar.make(binding.root, msg, Snackbar.LENGTH_SHORT).show()
                android.support.v4.media.session.a_2.C(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache is cleared only if a test print was started on this screen.
        if (loadingDialog != null) {
            ReceiptFormatter.clearCache()
        }
    }
}
