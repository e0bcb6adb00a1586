package rs.browser.ui.main.enterPassDialog

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import rs.browser.R
import rs.browser.ui.settings.settings.Settings
import rs.browser.utils.extensions.hash

const val TAG = "EnterPassViewModel"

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
     * What the forgot-password link shows: the one-time password kept in the settings while a
     * password reset is pending, else nothing.
     */
    val number: String
        get() = if (sharedPref.getBoolean(Settings.ResetPass.key, false))
            sharedPref.getString(Settings.OneTimePass.key, "") ?: ""
        else ""

    /**
     * Values are set, not posted, so the dialog reads the result as soon as this returns.
     */
    fun onPasswordEnter(text: String) {
        val storedPass = sharedPref.getString(Settings.Password.key, "admin".hash())
        val ok = text.hash() == storedPass
        _passOk.value = ok
        if (!ok) _toastMessage.value = R.string.wrong_password
    }
}
