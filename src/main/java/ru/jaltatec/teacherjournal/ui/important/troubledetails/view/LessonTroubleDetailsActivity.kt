/*
 * Hosts the lesson trouble details screen for the trouble reason passed in the launching intent.
 * onCreate parses the reason and sets the title before it inflates the layout, so the public
 * reason field is already set when the fragment reads it from this activity.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.databinding.ActivityLessonTroubleDetailsBinding

class LessonTroubleDetailsActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityLessonTroubleDetailsBinding

    /**
     * Stays an empty string when the intent has no reason extra; getStringExtra can make it null,
     * which the fragment maps back to an empty string.
     */
    var reason: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        viewBinding = ActivityLessonTroubleDetailsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewBinding.rootContainer.applySystemBarInsets()
    }

    private fun handleIntent(intent: Intent) {
        if (intent.hasExtra(TROUBLE_REASON_KEY))
            reason = intent.getStringExtra(TROUBLE_REASON_KEY)
        // Only "NoMark" and "NoHomeWork" get a title; any other value, null included, leaves the
        // title empty.
        title = when (reason) {
            "NoMark" -> getString(R.string.no_marks)
            "NoHomeWork" -> getString(R.string.noHomework)
            else -> ""
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The component is dropped only when the activity is leaving for good, not when it is
        // recreated for a configuration change.
        if (isFinishing) {
            AppComponentManager.killLessonTroubleDetailsComponent()
        }
    }

    companion object {

        const val TROUBLE_REASON_KEY = "troubleReasonKey"

        fun open(context: Context, troubleReason: String) {
            val intent = Intent(context, LessonTroubleDetailsActivity::class.java)
            intent.putExtra(TROUBLE_REASON_KEY, troubleReason)
            context.startActivity(intent)
        }
    }
}
