/*
 * Shows a dialog that adds a new website entry or, when built with a website id, edits or deletes
 * the stored one. onViewCreated binds the views, wires the buttons and, in edit mode only,
 * observes the website from the view model to fill the fields. Saving first checks the typed
 * address with the view model, then calls update or add and cancels the dialog. websiteName and
 * deleteBtn are assigned only when an id is present, so code that touches them must check
 * websiteId first.
 */
package rs.browser.ui.settings.websitelist

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.bitvale.switcher.SwitcherX
import dagger.hilt.android.AndroidEntryPoint
import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.utils.extensions.makeToast
import rs.browser.utils.extensions.toLink

@AndroidEntryPoint
class WebsiteDialog() :
    Hilt_WebsiteDialog(R.layout.dialog_website) {

    /** The id travels in the arguments, which a recreated dialog gets back. */
    constructor(websiteId: Long) : this() {
        arguments = bundleOf(WEBSITE_ID to websiteId)
    }

    /**
     * Null only when no arguments bundle was set, which is the case with the no-arg constructor;
     * that null is what selects add mode throughout.
     */
    private val websiteId get() = arguments?.getLong(WEBSITE_ID)

    private val viewModel by viewModels<WebsiteDialogViewModel>()

    private lateinit var websiteName: EditText
    private lateinit var websiteAddress: EditText
    private lateinit var jsOn: SwitcherX
    private lateinit var mobileMode: SwitcherX
    private lateinit var deleteBtn: LinearLayout

    private var website: WebsiteModel? = null

    companion object{
        const val TAG = "WebsiteDialog"
        private const val WEBSITE_ID = "website_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFragment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews(view)
        // Must come after setupViews, because the delete listener set up here reads deleteBtn,
        // which setupViews assigns.
        setupButtons()
        // Only edit mode has stored data to load; in add mode the fields keep their layout
        // defaults.
        websiteId?.let { setupObserver(it) }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupObserver(id: Long) {
        viewModel.getWebsite(id).observe(viewLifecycleOwner) { website ->
            this.website = website
            setupWebsiteInfo(website)
        }
    }

    private fun setupWebsiteInfo(website: WebsiteModel?) {
        websiteName.setText(website?.name)
        websiteAddress.setText(website?.url)
        // A null website, or one with no value for the flag, leaves both switches on.
        jsOn.setChecked(website?.jsEnabled ?: true, true)
        mobileMode.setChecked(website?.isMobile ?: true, true)
    }

    private fun setupViews(view: View) {
        websiteAddress = view.findViewById(R.id.et_website_address)

        jsOn = view.findViewById(R.id.js_switchX)
        mobileMode = view.findViewById(R.id.mobile_switchX)

        // Name field and delete button are shown only when editing an existing website
        websiteId?.let {
            view.findViewById<TextView>(R.id.website_name_hint).visibility = View.VISIBLE
            websiteName = view.findViewById(R.id.et_website_name)
            websiteName.visibility = View.VISIBLE
            deleteBtn = view.findViewById(R.id.delete_btn)
            deleteBtn.visibility = View.VISIBLE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            this.window?.run {
                // The no-title feature is requested here, before the fragment's view becomes the
                // dialog's content, since requesting a window feature later throws.
                requestFeature(Window.FEATURE_NO_TITLE)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // Set in onStart, once the dialog has its window: the width fills the screen, the
            // height wraps the content, and the default window background is cleared.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun setupButtons() {
        view?.findViewById<AppCompatButton>(R.id.change_ok)?.apply {
            if(websiteId != null){
                this.text = context.getText(R.string.save)
            }
            setOnClickListener {
                val address = websiteAddress.text.toString()
                // The check runs on the raw text, but the stored URL is the toLink() form of that
                // text.
                when (viewModel.urlIsOk(address)) {
                    true -> {
                        websiteId?.let {
                            // Update keeps the existing id and takes the edited name. The add
                            // branch below sets neither, so those fields take the WebsiteModel
                            // defaults.
                            viewModel.updateWebsite(
                                WebsiteModel(
                                    id = it,
                                    name = websiteName.text.toString(),
                                    isMobile = mobileMode.isChecked,
                                    url = address.toLink(),
                                    jsEnabled = jsOn.isChecked
                                )
                            )
                        } ?: viewModel.addNewWebsite(
                            WebsiteModel(
                                isMobile = mobileMode.isChecked,
                                url = address.toLink(),
                                jsEnabled = jsOn.isChecked
                            )
                        )
                        dialog?.cancel()
                    }
                    false -> {
                        // On a failed check the dialog stays open, so the user can correct the
                        // address.
                        context.makeToast(R.string.incorrect_url_format)
                    }
                }
            }
        }
        view?.findViewById<AppCompatButton>(R.id.change_cancel)?.apply {
            setOnClickListener {
                dialog?.cancel()
            }
        }
        // The guard matters because deleteBtn is uninitialized in add mode, and touching it there
        // would throw.
        websiteId?.let { id ->
            deleteBtn.setOnClickListener {
                // The captured value is the non-null id checked above.
                viewModel.deleteWebsite(id)
                dialog?.cancel()
            }
        }
    }
}
