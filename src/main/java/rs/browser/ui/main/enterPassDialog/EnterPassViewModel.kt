package rs.browser.ui.main.enterPassDialog

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import rs.browser.R
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.hash

class EnterPassViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var sharedPref: SharedPreferences

    /**
     * 0 means no message.
     */
    private val _toastMessage = MutableLiveData(0)
    val toastMessage: LiveData<Int> = _toastMessage

    private val _passOk = MutableLiveData(false)
    val passOk: LiveData<Boolean> = _passOk

    /**
     * What the forgot-password link shows: the one-time password kept in the settings, empty when
     * there is none.
     */
    val number: String
        get() = sharedPref.getString(Settings.OneTimePass.key, "") ?: ""

    /**
     * Values are set, not posted, so the dialog reads the result as soon as this returns. The
     * one-time password also lets the user in, and then asks for a new password (ResetPass).
     */
    fun onPasswordEnter(text: String) {
        val storedPass = sharedPref.getString(Settings.Password.key, "admin".hash())
        val isOneTimePass = number.isNotEmpty() && text == number
        if (isOneTimePass) sharedPref.edit().putBoolean(Settings.ResetPass.key, true).apply()
        val ok = isOneTimePass || text.hash() == storedPass
        _passOk.value = ok
        if (!ok) _toastMessage.value = R.string.wrong_password
    }
}
