/*
 * Backs a file picker for importing website settings from a JSON file. It browses folders starting
 * from a default storage directory and keeps the visited path in folderTree, so back navigation
 * returns one step at a time. List clicks reach it through the returned PickerClickListener, which
 * either opens a folder or records the chosen JSON file and its position. getSettingsFromJson
 * parses that file into importedWebsites, and it must run before replaceAllWebsites or
 * addAllWebsites, which write whatever that list holds. Errors surface as string resource ids in
 * toastMessage.
 */
package rs.browser.ui.settings.picker

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import rs.browser.R
import rs.browser.data.WebsiteRepository
import rs.browser.data.WebsiteRoom
import rs.browser.ui.settings.picker.data.FileItem
import rs.browser.ui.settings.picker.data.FolderItem
import rs.browser.ui.settings.picker.data.JsonItem
import rs.browser.utils.JSONHelper

const val TAG = "PickerDialogViewModel"

@HiltViewModel
class PickerDialogViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val repository: WebsiteRepository
) : ViewModel() {

    /**
     * Initialise variables for Default Folder & SharedPreferences
     */
    private val defaultFolder = getDefaultFolder(context)

    @Inject
    lateinit var sharedPref: SharedPreferences

    private val _toastMessage = MutableLiveData<Int>(0)
    val toastMessage: LiveData<Int> = _toastMessage

    /**
     * getFolderList and getJsonList read this value, and postValue updates it later on the main
     * thread, so a folder set by setNewFolder appears only after that delivery.
     */
    private val _folder = MutableLiveData(defaultFolder)
    val folder: LiveData<FolderItem> = _folder

    /**
     * -1 means nothing is selected, and resetSelectedItem restores it on every folder change or
     * back press.
     */
    private val _selectedItem = MutableLiveData<Int>(-1)
    val selectedItem: LiveData<Int> = _selectedItem

    private val _selectedFile = MutableLiveData<JsonItem>(JsonItem("", ""))
    val selectedFile: LiveData<JsonItem> = _selectedFile

    val isBackActive = MutableLiveData<Boolean>(false)

    /**
     * Holds the visited folders. onBackPressed never pops below one entry, so the default folder
     * stays at the bottom.
     */
    private val folderTree = mutableListOf(defaultFolder)

    private var importedWebsites: List<WebsiteRoom> = ArrayList()

    /**
     * A null current path makes it!! throw, which posts a toast and yields an empty list. If
     * listFiles returns null, the result is also an empty list, but with no toast.
     */
    fun getFolderList() = folder.value?.path.let {
        try {
            File(it!!).listFiles()?.filter { it.isDirectory }?.map {
                FolderItem(it.name, it.path)
            }
        } catch (ex: NullPointerException) {
            updateToastMessage(R.string.no_read_storage_permission)
            null
        }
    } ?: emptyList()

    fun setNewFolder(folder: FolderItem) {
        _folder.postValue(folder)
        // This avoids a duplicate top entry. For example, with [root, A], back removes A and calls
        // setNewFolder(root), and since root is already last the tree stays [root].
        if (folder != folderTree.last()) {
            folderTree.add(folder)
        }
        // This is always true here, because the tree is never empty; onBackPressed clears it once
        // only the root remains.
        isBackActive.value = folderTree.isNotEmpty()
        resetSelectedItem()
    }

    fun onBackPressed() {
        if (folderTree.size > 1) {
            folderTree.removeLast()
            setNewFolder(folderTree.last())
            if (folderTree.size == 1) {
                isBackActive.value = false
            }
        }
        resetSelectedItem()
    }

    /**
     * Folders come before JSON files in the combined list.
     */
    fun getFolderWithJsonList(): List<FileItem> = ArrayList<FileItem>().apply {
        addAll(getFolderList())
        addAll(getJsonList())
    }

    fun getFolderClickListenerImpl(): PickerClickListener {
        return object : PickerClickListener {
            override fun onFolderClick(folder: FolderItem) {
                setNewFolder(folder)
            }

            override fun onJsonSelect(json: JsonItem, position: Int) {
                changeSelectedItem(position)
                _selectedFile.postValue(json)
            }
        }
    }

    fun getAllWebsites() = repository.getAllWebsites()

    /**
     * If the import fails, importedWebsites is emptied, so replace and add have nothing to write.
     */
    fun getSettingsFromJson(json: JsonItem): List<WebsiteRoom> {
        try {
            importedWebsites =
                JSONHelper(sharedPref).importSettingsFromFile(File(json.path))
        } catch (e: Exception) {
            // Any exception from reading or parsing lands here, so a bad file leaves an empty
            // import list instead of the previous one.
            importedWebsites = emptyList()
            updateToastMessage(R.string.error_reading_file)
        }
        Log.d(TAG, "getSettingsFromJson: $importedWebsites")
        return importedWebsites
    }

    /**
     * The writes are not cancelled with this ViewModel: the picker closes right after asking for
     * them.
     */
    fun replaceAllWebsites() {
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            // deleteAll runs first even when importedWebsites is empty.
            repository.deleteAll()
            importedWebsites.forEach {
                repository.insertWebsite(it)
            }
        }
    }

    fun addAllWebsites() {
        Log.d(TAG, "addAllWebsites: $importedWebsites")
        viewModelScope.launch(Dispatchers.IO + NonCancellable) {
            importedWebsites.forEach {
                repository.insertWebsite(it)
            }
        }
    }

    fun changeSelectedItem(position: Int) {
        _selectedItem.postValue(position)
    }

    private fun getDefaultFolder(context: Context): FolderItem {
        // Below API 30 the picker starts at shared external storage; from API 30 on it starts at
        // the app's own files directory.
        val path = if (Build.VERSION.SDK_INT < 30) {
            Environment.getExternalStorageDirectory().path.toString()
        } else {
            context.applicationContext.filesDir.path.toString()
        }
        return FolderItem("", path)
    }

    private fun getJsonList() = folder.value?.path.let {
        try {
            File(it!!).listFiles()?.filter {
                // The suffix match is case-sensitive, so a file ending in .JSON is not listed.
                it.path.endsWith(".json")
            }?.map {
                JsonItem(it.name, it.path)
            }
        } catch (ex: NullPointerException) {
            updateToastMessage(R.string.no_read_storage_permission)
            null
        }
    } ?: emptyList()

    private fun updateToastMessage(stringInt: Int) {
        // postValue lets this be called from non-main threads, including inside the catch blocks
        // above.
        _toastMessage.postValue(stringInt)
    }

    private fun resetSelectedItem() {
        _selectedItem.postValue(-1)
    }
}
