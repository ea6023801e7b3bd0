/*
 * Supplies a two-page pager: subject journals at position 0 and class teacher journals at position
 * 1, each with a title from string resources. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * page currently shown reaches the resumed state.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.ui.journal.view.ClassTeacherJournalsFragment
import ru.jaltatec.teacherjournal.ui.journal.view.JournalsFragment

class RootJournalsPagerAdapter(fragmentManager: FragmentManager,
                               val context: Context) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment {
        // Every position other than 0 returns ClassTeacherJournalsFragment, and getCount limits
        // positions to 0 and 1.
        return if (position == 0) JournalsFragment() else ClassTeacherJournalsFragment()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (position == 0) {
            context.getString(R.string.subject)
        } else {
            context.getString(R.string.class_teacher)
        }
    }
}
