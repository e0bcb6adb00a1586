/*
 * A full-screen picker dialog that browses folders through PickerDialogViewModel and works in one
 * of two modes. In folder mode it exports the saved websites and preferences as JSON into the
 * folder being shown. In file mode it imports websites from a selected JSON file. onViewCreated
 * wires the mode first, then views, recycler and observers; the mode's observers can use views
 * assigned later because LiveData delivers nothing to a viewLifecycleOwner observer until the view
 * is started. The view model owns navigation and selection; its LiveData pushes folder, selection
 * and website changes back into the adapter and the lateinit fields.
 */
package rs.browser.ui.settings.picker

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import rs.browser.R
import rs.browser.data.WebsiteRoom
import rs.browser.ui.settings.picker.data.FolderItem
import rs.browser.ui.settings.picker.data.JsonItem
import rs.browser.utils.JSONHelper
import rs.browser.utils.JSONHelper.SavingResult
import rs.browser.utils.extensions.makeToast

@AndroidEntryPoint
class PickerDialog() : Hilt_PickerDialog(R.layout.dialog_folder_picker) {

    /** The mode travels in the arguments, which a recreated dialog gets back. */
    constructor(folderOnly: Boolean) : this() {
        arguments = bundleOf(FOLDER_ONLY to folderOnly)
    }

    /**
     * Read from the arguments on each access; a missing key gives false (file mode), while
     * requireArguments throws if no bundle was ever set.
     */
    val folderOnly get() = requireArguments().getBoolean(FOLDER_ONLY)

    companion object {
        const val FOLDER_TAG = "FolderPickerDialog"
        private const val FOLDER_ONLY = "folder_only"
    }

    private val viewModel by viewModels<PickerDialogViewModel>()
    private lateinit var title: TextView
    private lateinit var folderAdapter: PickerAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var folderPath: TextView
    private lateinit var backBtn: ImageView
    private lateinit var confirmBtn: AppCompatButton
    /**
     * These three lateinit fields are filled only by LiveData observers, so reading one before its
     * first emission throws.
     */
    private lateinit var currentFolder: FolderItem
    private lateinit var selectedFile: JsonItem
    private lateinit var websites: List<WebsiteRoom>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setupMode(folderOnly, view)
        setupViews(view)
        setupRecycler(view)
        setupObservers()
        // A transparent window background lets the layout's own background show. Status bar
        // colouring needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS
        // cleared. FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars.
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            setStatusBarColor(
                resources.getColor(R.color.trans)
            )
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Changing the params object alone does nothing; reassigning attributes is what applies
        // the full-screen size to the window, and it is redone on every resume.
        dialog!!.window!!.apply {
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            this.attributes = params
        }
    }

    private fun setupMode(folderOnly: Boolean, view: View) {
        if (folderOnly) {
            setupFolderMode(view)
        } else {
            setupFileMode(view)
        }
    }

    private fun setupFileMode(view: View) {
        val createFolderBtn = view.findViewById<ImageView>(R.id.btn_add_new_folder)
        createFolderBtn.visibility = View.INVISIBLE
        confirmBtn = view.findViewById<AppCompatButton>(R.id.btn_confirm).apply {
            setText(R.string.import_settings)
            isEnabled = false
            setOnClickListener {
                // The merge question is asked only if websites are already stored and the file
                // brings at least one new one. Otherwise every imported website is added and the
                // picker closes at once.
                if (websites.isNotEmpty() && thereAreNewImported()) {
                    showWebsiteMergeDialog()
                } else {
                    viewModel.getSettingsFromJson(selectedFile)
                    viewModel.addAllWebsites()
                    dismiss()
                }
            }
        }

        viewModel.folder.observe(viewLifecycleOwner) {
            currentFolder = it
            title.text = it.name.ifBlank { requireContext().getString(R.string.choose_folder) }
            folderAdapter.updateItems(viewModel.getFolderWithJsonList())
            // A fresh listener is set on every folder emission, so the adapter always holds one
            // that refers to the current adapter.
            folderAdapter.selectListener = createSelectListener()
        }

        viewModel.selectedItem.observe(viewLifecycleOwner) {
            // A negative index stands for no selection, so import stays disabled until a file is
            // picked.
            confirmBtn.isEnabled = (it >= 0)
            folderAdapter.itemSelected = it
        }

        viewModel.selectedFile.observe(viewLifecycleOwner) {
            selectedFile = it
        }
    }

    /**
     * If at least one website is not in the list, return true
     * We will need to merge the website, otherwise we are done
     * False
     * */
    private fun thereAreNewImported(): Boolean {
        val imported = viewModel.getSettingsFromJson(selectedFile)
        // With stored [a, b] and imported [b, c], the map gives [true, false], and any { !it }
        // finds c, so the result is true. If every imported site is already stored, it is false,
        // and an empty import is false without any comparison.
        return if (imported.isEmpty()) {
            false
        } else {
            imported.map { current ->
                websites.contains(current)
            }.any { contains ->
                !contains
            }
        }
    }

    /**
     * The negative button replaces the stored websites and the positive one adds to them. Either
     * choice also closes the picker, while cancelling this alert leaves the picker open.
     */
    private fun showWebsiteMergeDialog() {
        AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.DesignDialog))
            .setTitle(R.string.how_to_merge)
            .setMessage(R.string.website_merge_message)
            .setNegativeButton(R.string.replace) { _, _ ->
                viewModel.replaceAllWebsites()
                dismiss()
            }.setPositiveButton(R.string.add_website_together) { _, _ ->
                viewModel.addAllWebsites()
                dismiss()
            }.show()
    }

    private fun setupFolderMode(view: View) {
        val createFolderBtn = view.findViewById<ImageView>(R.id.btn_add_new_folder)
        createFolderBtn.visibility = View.VISIBLE
        createFolderBtn.setOnClickListener {
            createAddFolderDialog()
        }
        view.findViewById<AppCompatButton>(R.id.btn_confirm).apply {
            setText(R.string.choose_this_folder)
            setOnClickListener {
                // For Success the message holds a string resource id as text, formatted with the
                // folder name, or its path when the name is blank. For Error the message text is
                // shown as it is; any other result is ignored and the dialog stays open.
                when (val result = saveSettingsToFolder()) {
                    SavingResult.Success -> {
                        requireContext().makeToast(
                            result.message.toInt(),
                            currentFolder.name.ifBlank { currentFolder.path }
                        )
                        dismiss()
                    }
                    SavingResult.Error -> {
                        requireContext().makeToast(result.message)
                    }
                    else -> {}
                }
            }
        }

        viewModel.folder.observe(viewLifecycleOwner) {
            currentFolder = it
            title.text = it.name.ifBlank { requireContext().getString(R.string.choose_folder) }
            folderPath.text = it.path
            // Folder mode lists only folders and shows the full path, while file mode lists
            // folders together with JSON files.
            folderAdapter.updateItems(viewModel.getFolderList())
        }
    }

    private fun setupRecycler(view: View) {
        folderAdapter = PickerAdapter().apply {
            // Taps go straight to the view model, which answers through the folder and selection
            // LiveData observed above.
            setupClickListener(viewModel.getFolderClickListenerImpl())
        }
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_picker).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = folderAdapter
        }
    }

    private fun setupViews(view: View) {
        title = view.findViewById(R.id.tv_folder_title)
        folderPath = view.findViewById(R.id.folder_path)
        backBtn = view.findViewById<ImageView>(R.id.btn_back).apply {
            setOnClickListener {
                viewModel.onBackPressed()
            }
        }
        val cancel = view.findViewById<AppCompatButton>(R.id.cancel_picker_dialog)
        cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Built on the activity, not a themed context; cancelable means back and an outside tap
        // both dismiss it.
        return Dialog(requireActivity()).apply {
            setCancelable(true)
        }
    }

    private fun saveSettingsToFolder(): SavingResult {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val helper = JSONHelper(sharedPrefs)
        // The JSON is built from the current website list together with the default shared
        // preferences, then written into the folder being shown.
        val obj = helper.exportSettingsToJson(websites)
        return helper.saveSettingsToFile(obj, currentFolder.path)
    }

    private fun createSelectListener() = object : SelectListener {
        override fun onItemUnSelected(position: Int) {
            // Binding the row again gives it the unselected background, wherever the row is: on
            // screen, cached or not created.
            folderAdapter.notifyItemChanged(position)
        }
    }

    private fun createAddFolderDialog() {
        // Passing the fragment view as parent gives the inflated layout its parameters without
        // attaching it.
        layoutInflater.inflate(
            R.layout.dialog_view_add_folder,
            view as ViewGroup,
            false
        ).apply layout@{
            val editText = findViewById<EditText>(R.id.et_folder_name)
            editText.apply {
                setTextColor(context.getColor(R.color.black))
            }
            AlertDialog.Builder(ContextThemeWrapper(requireContext(), R.style.DesignDialog))
                .apply {
                    setTitle(R.string.create_folder)
                    setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.cancel()
                    }
                    setView(this@layout)
                    setPositiveButton(R.string.ok) { _, _ ->
                        val path = "${currentFolder.path}/${editText.text}"
                        val folder = File(path)
                        if (!folder.exists()) folder.mkdirs()
                        // The folder being shown, not the new one, is passed back, so the user
                        // stays where they were.
                        viewModel.setNewFolder(currentFolder)
                    }
                }.show()
        }
    }

    private fun setupObservers() {
        viewModel.isBackActive.observe(viewLifecycleOwner) {
            // INVISIBLE keeps the button's space, so the title does not shift when the button
            // appears.
            backBtn.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewModel.getAllWebsites().observe(viewLifecycleOwner) {
            websites = it
        }
        viewModel.toastMessage.observe(viewLifecycleOwner) {
            // Zero means there is no message to show.
            if (it != 0) {
                requireContext().makeToast(it)
            }
        }
    }
}
