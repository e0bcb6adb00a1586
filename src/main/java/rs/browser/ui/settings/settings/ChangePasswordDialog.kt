/*
 * Shows a password dialog in one of two modes, reset or change, chosen by a Boolean kept in the
 * fragment arguments. Reset mode hides the old-password field and sends only the two new entries
 * to SettingsViewModel, while change mode sends all three. The OK button and the Done or Enter key
 * on the repeat field run the same check. The dialog closes only when the view model accepts.
 * Non-zero message ids the view model posts are shown as toasts.
 */
package rs.browser.ui.settings.settings

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import rs.browser.R
import rs.browser.utils.ScanManagerHelper
import rs.browser.utils.extensions.makeToast

@AndroidEntryPoint
class ChangePasswordDialog() :
    Hilt_ChangePasswordDialog(R.layout.dialog_change_password) {

    /** The mode travels in the arguments, which a recreated dialog gets back. */
    constructor(isReset: Boolean) : this() {
        arguments = bundleOf(IS_RESET to isReset)
    }

    /**
     * This is read from the arguments on every access, so an instance made with the no-argument
     * constructor and never given arguments throws from requireArguments when this is first read.
     */
    private val isReset get() = requireArguments().getBoolean(IS_RESET)

    companion object {

        const val CHANGE_PASS_TAG = "change_pass_tag"
        private const val IS_RESET = "is_reset"
    }

    /**
     * This view model is scoped to this fragment, not shared with the host screen.
     */
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * The three lateinit fields are assigned in setupEditTexts during onViewCreated, so reading
     * them earlier throws.
     */
    private lateinit var oldPass: EditText

    private lateinit var newPass: EditText

    private lateinit var newPassAgain: EditText

    private var oldPassText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because it must be in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.DialogFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupScanManager()
        setupEditTexts()
        setupButtons()
        setupToast()
        dialog?.setCanceledOnTouchOutside(true)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            // This opens the soft keyboard as the dialog appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return dialog
    }

    private fun setupToast() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, and an
        // id of 0 means no message.
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            if(it != 0) {
                requireContext().makeToast(it)
            }
        }
    }

    private fun setupButtons() {
        view?.findViewById<AppCompatButton>(R.id.change_ok)?.setOnClickListener {
            if(isReset) checkResetPass() else checkChangePass()
        }
        view?.findViewById<AppCompatButton>(R.id.change_cancel)?.setOnClickListener {
            dialog?.cancel()
        }
    }

    private fun checkResetPass() {
        // The old password plays no part here, and a rejected entry leaves the dialog open.
        if(viewModel.onCheckResetPassword(newPass.text.toString(), newPassAgain.text.toString())) dialog?.cancel()
    }

    private fun checkChangePass() {
        if(viewModel.onCheckChangePassword(oldPass.text.toString(), newPass.text.toString(), newPassAgain.text.toString())) dialog?.cancel()
    }

    private fun setupScanManager() {
        // A failure here is only printed, so the dialog still opens.
        try {
            ScanManagerHelper.scanToTextBox()
        } catch(e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupEditTexts() {
        view?.apply {
            // The old field is assigned even in reset mode, where it stays hidden, so the lateinit
            // read in checkChangePass is always initialized.
            oldPass = findViewById<EditText>(R.id.old_pass_et).apply {
                visibility = if (isReset) View.GONE else View.VISIBLE
            }
            findViewById<TextInputLayout>(R.id.ti_old_pass).apply {
                visibility = if (isReset) View.GONE else View.VISIBLE
            }
            oldPassText = findViewById<TextView>(R.id.tv_old_pass).apply {
                visibility = if (isReset) View.GONE else View.VISIBLE
            }
            newPassAgain = findViewById(R.id.new_pass_sec_et)
            newPassAgain.setOnEditorActionListener { _, actionId, event ->
                return@setOnEditorActionListener if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if(isReset) checkResetPass() else checkChangePass()
                    true
                } else {
                    false
                }
            }
            newPass = findViewById(R.id.new_pass_first_et)
            findViewById<TextInputLayout>(R.id.ti_old_pass).isPasswordVisibilityToggleEnabled = true
            findViewById<TextInputLayout>(R.id.ti_new_pass).isPasswordVisibilityToggleEnabled = true
            findViewById<TextInputLayout>(R.id.ti_new_pass_again).isPasswordVisibilityToggleEnabled = true
        }
    }
}
