/*
 * Hosts the lesson details screen: it inflates the layout, applies system bar insets and sets a
 * toolbar with an up arrow. The open helper starts it with the lesson id and the caller's name as
 * extras.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.databinding.ActivityLessonDetailsBinding

class LessonDetailsActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityLessonDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityLessonDetailsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        initViews()
    }

    private fun initViews() {
        viewBinding.rootContainer.applySystemBarInsets()
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    companion object {

        fun open(context: Context, lessonId: Long, callingName: String = "unknown") {
            val intent = Intent(context, LessonDetailsActivity::class.java).apply {
                // With SINGLE_TOP, an instance already on top of the task is reused instead of a
                // second one being stacked.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // The key holds a Long id here, while ManageLessonActivity puts a whole Lesson
                // under the same key.
                putExtra("Lesson", lessonId)
                putExtra("callingName", callingName)
            }
            context.startActivity(intent)
        }

    }
}
