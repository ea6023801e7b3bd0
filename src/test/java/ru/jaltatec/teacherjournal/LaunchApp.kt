package ru.jaltatec.teacherjournal

import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app: the stand-in servers, the launcher activity (SplashActivity), login as a user in LoginActivity,
 * the main screen and each of its tabs, saving a screenshot of each screen under `target/screenshots/`.
 * Not a test of the suite (surefire's default pattern does not match it); run it alone:
 * `mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LaunchApp {
    companion object {
        @JvmStatic @BeforeClass fun startStandIns() = StandIns.start(chat = true)
        @JvmStatic @AfterClass fun stopStandIns() = StandIns.stop()
    }

    @get:Rule val rule = AppRule()

    @Test
    fun start() {
        val teacher = StandIns.school.teacher
        println("School stand-in at ${StandIns.school.baseUrl}, chat stand-in on port ${StandIns.chat?.port}")
        val main = App.mainScreen(teacher) { login ->
            println("Screenshot ${App.screenshot(login, "1-login")}")
        }
        val tabs = listOf(R.id.bottom_navigation_important, R.id.bottom_navigation_chats, R.id.bottom_navigation_schedule,
            R.id.bottom_navigation_journals, R.id.bottom_navigation_profile)
            .filter { main.viewBinding.bottomNavigation.menu.findItem(it).isVisible }
        tabs.forEachIndexed { i, id ->
            val page = App.showTab(main, id)
            App.settle()
            val name = "${i + 2}-${main.resources.getResourceEntryName(id).removePrefix("bottom_navigation_")}"
            println("Tab ${page.javaClass.simpleName}: screenshot ${App.screenshot(main, name)}")
        }
    }
}
