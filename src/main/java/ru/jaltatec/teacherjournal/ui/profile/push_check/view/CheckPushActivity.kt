/*
 * Hosts the push check screen: onCreate inflates the view binding and sets it as content, then
 * applies system bar insets to the root and installs the toolbar as the action bar with an up
 * arrow and the notifications title.
 */
package ru.jaltatec.teacherjournal.ui.profile.push_check.view

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.databinding.ActivityCheckPushBinding

class CheckPushActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityCheckPushBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityCheckPushBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews()
    }

    private fun initViews() {
        viewBinding.root.applySystemBarInsets()

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.notifications)
    }

    /**
     * The up arrow goes through onBackPressed, so it leaves the screen the same way the system
     * back action does.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        /**
         * Builds the intent from the fragment's context, so the fragment must be attached when
         * this is called.
         */
        fun open(fragment: Fragment) {
            Intent(fragment.context, CheckPushActivity::class.java).also {
                fragment.startActivity(it)
            }
        }
    }
}
