/*
 * Hosts the unsent-data screen: it inflates the layout, creates the unsent dependency component
 * and sets up a toolbar with an up arrow, a title and a menu. The component is built in onCreate
 * and released in onDestroy only when the activity is really finishing.
 */
package ru.jaltatec.teacherjournal.ui.profile.unsent.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.databinding.ActivityUnsentBinding

class UnsentActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityUnsentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityUnsentBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        AppComponentManager.initUnsentComponent()
        initViews()
    }

    private fun initViews() {
        viewBinding.apply {
            rootContainer.applySystemBarInsets()
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.unsent)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.unset_menu, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts the same as the system back button.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        // A configuration change also calls onDestroy, but isFinishing is false then, so the
        // component survives for the recreated activity.
        if (isFinishing) {
            AppComponentManager.killUnsentComponent()
        }
        super.onDestroy()
    }

    companion object {
        fun open(context: Context) {
            context.startActivity(Intent(context, UnsentActivity::class.java))
        }
    }


}
