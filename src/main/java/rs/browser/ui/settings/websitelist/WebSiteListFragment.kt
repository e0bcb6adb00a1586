/*
 * Shows the stored websites in a list and lets the user add, edit, delete or update them through
 * WebsiteViewModel. The adapter's click callbacks forward to the view model or open WebsiteDialog.
 * A LiveData observer replaces the adapter's items whenever the stored list changes. The add
 * button and the title live in the hosting activity's layout, so the fragment shows the button
 * when its view is created and hides it again in onDestroyView.
 */
package rs.browser.ui.settings.websitelist

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import rs.browser.R
import rs.browser.data.WebsiteModel
import rs.browser.utils.extensions.toWebsiteRoom

@AndroidEntryPoint
class WebSiteListFragment: Hilt_WebSiteListFragment(R.layout.fragment_website_list) {

    private val viewModel: WebsiteViewModel by viewModels()
    private lateinit var websiteAdapter: WebsitesAdapter
    private var imm: InputMethodManager? = null
    private var addButton: ImageButton? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so the keyboard can be hidden on list touches and when the view is torn down.
        imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setupRecycler(view)
        setupViews()
    }

    private fun setupViews() {
        addButton = activity?.findViewById(R.id.add_website)
        addButton?.apply {
            visibility = View.VISIBLE

            setOnClickListener {
                // Opened with no id here, and with the item's id from onClickSettings.
                WebsiteDialog().show(childFragmentManager, WebsiteDialog.TAG)
            }
        }

        activity?.findViewById<TextView>(R.id.fragment_title)?.apply {
            text = context.getText(R.string.add_websites_setting)
        }



    }

    private fun createClickListenerImpl(): WebsiteItemClickListener {
        return object : WebsiteItemClickListener {
            override fun onClickDelete(id: Long) {
                viewModel.deleteWebsite(id)
            }

            override fun onItemUpdate(website: WebsiteModel) {
                viewModel.updateWebsite(website.toWebsiteRoom())
            }

            override fun onClickSettings(id: Long) {
                WebsiteDialog(id).show(childFragmentManager, WebsiteDialog.TAG)
            }
        }
    }

    private fun setupRecycler(v: View) {

        val recycler = v.findViewById<RecyclerView>(R.id.websites_recycler)
        websiteAdapter = WebsitesAdapter().apply {
            setOnClickListener(createClickListenerImpl())
        }

        recycler.adapter = websiteAdapter

        val layoutManager = LinearLayoutManager(activity)
        // Reverse layout combined with stack-from-end puts the last list item at the top.
        layoutManager.reverseLayout = true
        layoutManager.stackFromEnd = true
        recycler.layoutManager = layoutManager
        recycler.setOnTouchListener { view, _ ->
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
            // Returning false leaves the touch to the recycler, so scrolling still works.
            false
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each update
        // redraws the whole list.
        viewModel.getAllWebsites().observe(viewLifecycleOwner) {
            websiteAdapter.items = it
            websiteAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        // The button belongs to the activity, so without this it would stay visible after leaving
        // this screen.
        addButton?.visibility = View.GONE
        imm?.hideSoftInputFromWindow(view?.windowToken, 0)
        super.onDestroyView()
    }


}
