package rs.browser.ui.settings.settings

import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rs.browser.R
import rs.browser.data.RedirectRepository
import rs.browser.data.WebsiteRepository
import rs.browser.exceptions.SettingsImportException
import rs.browser.utils.JSONHelper
import rs.browser.utils.extensions.hash

/**
 * ViewModel for keeping track of and manipulating app settings
 */
class SettingsViewModel @Inject constructor(
    private val repository: WebsiteRepository,
    private val redirectRepo: RedirectRepository
) : ViewModel() {

    @Inject
    lateinit var sharedPref: SharedPreferences

    private val _toastMessage = MutableLiveData(0)
    val toastMessage: LiveData<Int> = _toastMessage

    /**
     * Clears all websites and redirects from database
     */
    fun deleteAllWebsites() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteAll()
            redirectRepo.deleteAll()
        }
    }

    /**
     * Checks if the user inserted correct old password and set correctly new one
     * on success it saves new password to shared pref
     * @return true on success, false otherwise
     */
    fun onCheckChangePassword(oldPass: String, newPass: String, newPassAgain: String): Boolean {
        val storedPass = sharedPref.getString(Settings.Password.key, "admin".hash())
        if (oldPass.hash() != storedPass) {
            updateToastMessage(R.string.wrong_password)
            return false
        } else if (newPass != newPassAgain) {
            updateToastMessage(R.string.passwords_dont_match)
            return false
        } else {
            sharedPref.edit().putString(Settings.Password.key, newPass.hash()).apply()
            updateToastMessage(R.string.pass_changed)
            return true
        }
    }

    fun onCheckResetPassword(newPass: String, newPassAgain: String): Boolean {
        if(newPass != newPassAgain) {
            updateToastMessage(R.string.passwords_dont_match)
            return false
        } else {
            sharedPref.edit()
                .putString(Settings.Password.key, newPass.hash())
                .putBoolean(Settings.ResetPass.key, false)
                .apply()
            updateToastMessage(R.string.pass_changed)
        }

        return true
    }

    private fun updateToastMessage(newMessage: Int) {
        _toastMessage.postValue(newMessage)
    }

    /** Import data from the path sent via intent to local database
     * Support for file paths and URL's is provided
     * @param settings - string that represents local path or URL for settings file
     */
    fun implementSettingsFromIntent(settings: String) {
        val jsonHelper = JSONHelper(sharedPref)
        val isPath = !settings.startsWith("https")
        Log.d(SettingsActivity.TAG, "implementSettingsFromIntent: $settings")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val settingsList =
                    if(isPath) jsonHelper.importSettingsFromFile(File(settings))
                    else jsonHelper.importSettingsFromUrl(settings)
                for (site in settingsList) {
                    if (repository.isWebsiteInDb(site).isEmpty()) {
                        repository.insertWebsite(site)
                    }
                }
                updateToastMessage(R.string.settings_save_success)
            }
            // Thrown when the settings can't be read from the file or URL
            catch (e: SettingsImportException) {
                updateToastMessage(R.string.json_save_problem)
            }
        }
    }
}
