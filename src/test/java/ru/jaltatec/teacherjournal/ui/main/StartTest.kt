package ru.jaltatec.teacherjournal.ui.main

import android.accounts.AccountManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.jaltatec.teacherjournal.App
import ru.jaltatec.teacherjournal.AppRule
import ru.jaltatec.teacherjournal.StandIns

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = false)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    @Test
    fun launcherLeadsThroughLoginToTheMainScreen() {
        val main = App.mainScreen()

        val accounts = AccountManager.get(App.app).getAccountsByType("ru.teacherJournal.app")
        assertEquals(listOf(StandIns.school.teacher.login), accounts.map { it.name })
        assertEquals(5, main.viewBinding.bottomNavigation.menu.size())
        assertEquals(5, main.viewBinding.viewPager.adapter!!.itemCount)
    }
}
