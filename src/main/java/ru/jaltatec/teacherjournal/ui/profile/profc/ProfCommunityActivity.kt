/*
 * Shows a screen with a toolbar whose up arrow acts like the back action, with its content
 * inflated through view binding. The companion open() starts this screen from a fragment with no
 * extras, so the screen relies on no data from the caller.
 */
package ru.jaltatec.teacherjournal.ui.profile.profc

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.databinding.ActivityProfCommunityBinding

class ProfCommunityActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityProfCommunityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before initViews(), because the toolbar
        // it hands to setSupportActionBar comes from this binding.
        viewBinding = ActivityProfCommunityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        viewBinding.root.applySystemBarInsets()
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.prof_community)
    }

    /**
     * Returning true marks the up press as handled after it has been routed to back handling.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {

        /**
         * Call only while the fragment is attached, since both the context and startActivity need
         * a host.
         */
        fun open(fragment: Fragment) {
            val intent = Intent(fragment.context, ProfCommunityActivity::class.java)
            fragment.startActivity(intent)
        }
    }
}
