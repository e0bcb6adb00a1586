/*
 * Shows a password prompt dialog that opens the settings screen once the view model marks the
 * password as accepted. A password can arrive three ways: the OK button, the keyboard Done or
 * Enter key, or a barcode broadcast. Each way passes the text to onPasswordEnter and then checks
 * the local passOk flag, which the observer keeps in step with the view model's passOk LiveData.
 * The broadcast receiver is registered only between onResume and onPause.
 */
package rs.browser.ui.main.enterPassDialog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import rs.browser.R
import rs.browser.ui.settings.settings.SettingsActivity
import rs.browser.utils.extensions.makeToast

@AndroidEntryPoint
class EnterPassDialog : Hilt_EnterPassDialog(R.layout.dialog_enter_password) {
    companion object {
        const val TG = "enter_pass_dialog"
    }

    private val viewModel by viewModels<EnterPassViewModel>()
    private lateinit var etPassword: AppCompatEditText
    /**
     * Set only by the passOk observer in setupObservers. Every entry path reads it right after
     * calling onPasswordEnter.
     */
    private var passOk = false

    /**
     * Non-null only while the fragment is resumed, because onPause unregisters and clears it.
     */
    private var receiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a DialogFragment style must be applied before the dialog itself
        // is built.
        setStyle(STYLE_NORMAL, R.style.DialogFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPasswordField(view)
        setupTextView(view)
        setupObservers()
        setupButtons(view)
        // Tapping outside the dialog or pressing the cancel button both cancel it without opening
        // settings.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        view.findViewById<AppCompatButton>(R.id.input_cancel).setOnClickListener {
            dialog?.cancel()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupButtons(view: View) {
        view.findViewById<AppCompatButton>(R.id.input_ok).setOnClickListener {
            viewModel.onPasswordEnter(etPassword.text.toString())
            if (passOk) {
                dialog?.cancel()
                startSettingsActivity()
            }
        }
    }

    private fun setupTextView(view: View) {
        val textView = view.findViewById<TextView>(R.id.forgot_pass)
        textView.setOnClickListener {
            textView.text = viewModel.number
        }
    }

    private fun setupObservers() {
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            // Zero means there is no message to show. Any other value is passed to makeToast.
            if (it != 0) {
                requireContext().makeToast(it!!)
            }
        }
        viewModel.passOk.observe(viewLifecycleOwner) {
            passOk = it
        }
    }

    private fun setupPasswordField(view: View) {
        view.findViewById<TextInputLayout>(R.id.ti_password).setPasswordVisibilityToggleEnabled(true)
        val password = view.findViewById<AppCompatEditText>(R.id.password)
        password.setOnEditorActionListener { _, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_DONE || keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER) {
                viewModel.onPasswordEnter(etPassword.text.toString())
                if (passOk) {
                    dialog?.cancel()
                    startSettingsActivity()
                }
                true
            } else {
                false
            }
        }
        // Assigned after the listener is attached. This works because the listener reads
        // etPassword only when it fires, and by then the field is initialised.
        etPassword = password
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume, since onPause unregisters it.
        createAndRegisterReceiver()
    }

    override fun onPause() {
        receiver?.let {
            requireContext().unregisterReceiver(receiver)
        }
        // Cleared so that a later onPause does not unregister the same receiver a second time.
        receiver = null
        super.onPause()
    }

    private fun startSettingsActivity() {
        val intent = Intent(requireActivity(), SettingsActivity::class.java)
        startActivity(intent)
    }

    private fun createAndRegisterReceiver() {
        receiver = createBroadcastReceiver()

        val filter = IntentFilter("android.intent.ME_BARCODE_ACTION")
        requireContext().registerReceiver(receiver, filter)
    }

    // The password can also be entered by a barcode scanner broadcast.
    private fun createBroadcastReceiver() = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (it.action) {
                    "android.intent.ME_BARCODE_ACTION" -> {
                        val barCode = it.getStringExtra("barcode_string")
                        // A missing barcode_string extra is submitted as an empty string instead
                        // of being ignored.
                        viewModel.onPasswordEnter(barCode ?: "")
                        if (passOk) {
                            dialog?.cancel()
                            startSettingsActivity()
                        }
                    }
                }
            }
        }
    }

}
