/*
 * Hosts the lesson-planning screen. On creation it builds the lesson-planning dependency component
 * and injects into itself, then inflates the layout and sets up the toolbar with an up arrow and
 * system-bar insets. The companion open functions start it with the chosen group and subject
 * packed into the intent.
 */
package ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.databinding.ActivityLessonPlanningBinding

class LessonPlanningActivity : BaseActivity() {

    lateinit var viewBinding: ActivityLessonPlanningBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentManager.initLessonPlanningComponent(applicationContext).inject(this)
        viewBinding = ActivityLessonPlanningBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewBinding.rootContainer.applySystemBarInsets()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is routed through the back handling, and returning true marks the event as
        // consumed.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is only being recreated, for example on rotation,
        // so the component is released only when the screen is left for good.
        if (isFinishing) {
            AppComponentManager.killLessonPlanningComponent()
        }
    }

    companion object {
        fun open(fragment: Fragment, group: Group, subject: Subject) {
            val intent = Intent(fragment.context, LessonPlanningActivity::class.java)
            // The extra keys differ in case, "group" and "Subject", and Bundle keys are
            // case-sensitive, so readers must use exactly these strings.
            intent.putExtra("group", group)
            intent.putExtra("Subject", subject)
            fragment.startActivity(intent)
        }

        fun open(context: Context, group: Group, subject: Subject) {
            val intent = Intent(context, LessonPlanningActivity::class.java)
            intent.putExtra("group", group)
            intent.putExtra("Subject", subject)
            context.startActivity(intent)
        }
    }
}
