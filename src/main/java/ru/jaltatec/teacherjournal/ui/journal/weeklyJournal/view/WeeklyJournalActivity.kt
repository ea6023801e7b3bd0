/*
 * Hosts the weekly journal screen from its layout; open starts it from a fragment, passing the
 * chosen group as a Serializable extra under "group".
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import java.io.Serializable

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager

class WeeklyJournalActivity : AppCompatActivity() {

    companion object {
        fun open(fragment: Fragment, group: Group) {
            Intent(fragment.context, WeeklyJournalActivity::class.java)
                .also { it.putExtra("group", group as Serializable) }
                .run { fragment.startActivity(this) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weekly_journal)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        // isFinishing is false during a configuration change, so the weekly journal component is
        // released only when the screen is really closing.
        if (isFinishing) AppComponentManager.killWeeklyJournalComponent()
        super.onDestroy()
    }

}
