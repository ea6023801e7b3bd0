package ru.jaltatec.teacherjournal.ui.profile.reports

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.databinding.ActivityReportsBinding

/**
 * Toolbar screen around ReportsFragment, which the layout hosts.
 */
class ReportsActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityReportsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityReportsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.root.applySystemBarInsets()
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.reports)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        fun open(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, ReportsActivity::class.java))
        }
    }
}
