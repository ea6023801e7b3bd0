/*
 * Feeds the main screen's bottom-navigation pages to a ViewPager2 and translates between page
 * positions, menu item ids and titles. All five page descriptions live in one fixed list. When
 * messenger and Sferum are both disabled, the chat entry is hidden: mapPosition, getItemCount and
 * getPagePosition together shift every later page down by one. The flags are never reassigned
 * here, so changing the layout needs a new adapter.
 */
package ru.jaltatec.teacherjournal.ui.main.view.adapter

import android.content.Context
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.chat.view.ChatsFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.view.SferumChatFragment
import ru.jaltatec.teacherjournal.ui.important.view.ImportantFragment
import ru.jaltatec.teacherjournal.ui.journal.view.RootJournalsFragment
import ru.jaltatec.teacherjournal.ui.profile.view.ProfileFragment
import ru.jaltatec.teacherjournal.ui.schedule.view.ScheduleFragment

class MainPagerAdapter(
    fragmentManager: FragmentActivity,
    private var messengerEnabled: Boolean = true,
    private var sferumEnabled: Boolean = true,
) : FragmentStateAdapter(fragmentManager), TitleProvider, MenuItemProvider {

    /**
     * Only sferumEnabled chooses the chat page: true gives the toolbar-less Sferum chat, false the
     * plain chat list, whatever messengerEnabled says.
     */
    val pagerItemChat =
        if (sferumEnabled)
            PagerItem(
                SferumChatFragment::class.java,
                R.string.communication,
                R.id.bottom_navigation_chats,
                hasToolbar = false
            )
        else
            PagerItem(
                ChatsFragment::class.java,
                R.string.communication,
                R.id.bottom_navigation_chats
            )

    /**
     * Fixed index order is 0 important, 1 chat, 2 schedule, 3 journals and 4 profile. mapPosition
     * and getPagePosition hard-code this order, so reordering means updating them together.
     */
    private val pagerItems = listOf(
        PagerItem(
            ImportantFragment::class.java,
            R.string.important,
            R.id.bottom_navigation_important
        ),
        pagerItemChat,
        PagerItem(
            ScheduleFragment::class.java,
            R.string.schedule,
            R.id.bottom_navigation_schedule
        ),
        PagerItem(
            RootJournalsFragment::class.java,
            R.string.journals,
            R.id.bottom_navigation_journals
        ),
        PagerItem(
            ProfileFragment::class.java,
            R.string.profile,
            R.id.bottom_navigation_profile,
            hasAvatar = false
        )
    )

    /**
     * Turns a page position into a pagerItems index. With both chat flags off, positions skip
     * index 1, so page 3 becomes index 4 (profile). Any unlisted position, negative or too large,
     * falls back to 0.
     */
    private fun mapPosition(position: Int): Int {
        if (!messengerEnabled && !sferumEnabled) {
            return when (position) {
                1 -> 2
                2 -> 3
                3 -> 4
                else -> 0
            }
        } else {
            return when (position) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 0
            }
        }
    }

    /**
     * Four pages when chat is hidden and five otherwise, matching the ranges in mapPosition.
     */
    override fun getItemCount(): Int {
        if (!messengerEnabled && !sferumEnabled) {
            return pagerItems.size - 1
        } else {
            return pagerItems.size
        }
    }

    /**
     * Created by reflection, so each page class needs an accessible no-argument constructor or
     * this throws.
     */
    override fun createFragment(position: Int): Fragment {
        return pagerItems[mapPosition(position)].fragmentClass.getDeclaredConstructor().newInstance()
    }

    override fun getPageTitle(context: Context, position: Int) =
        context.getString(pagerItems[mapPosition(position)].titleRes)

    override fun getMenuItemId(position: Int) = pagerItems[mapPosition(position)].menuItemId

    /**
     * Inverse of mapPosition for menu ids: with chat hidden, profile is page 3 rather than 4.
     * Unknown ids give page 0.
     */
    fun getPagePosition(menuItem: MenuItem) = if (!messengerEnabled && !sferumEnabled) {
        when (menuItem.itemId) {
            R.id.bottom_navigation_important -> 0
            R.id.bottom_navigation_schedule -> 1
            R.id.bottom_navigation_journals -> 2
            R.id.bottom_navigation_profile -> 3
            else -> 0
        }
    } else {
        when (menuItem.itemId) {
            R.id.bottom_navigation_important -> 0
            R.id.bottom_navigation_chats -> 1
            R.id.bottom_navigation_schedule -> 2
            R.id.bottom_navigation_journals -> 3
            R.id.bottom_navigation_profile -> 4
            else -> 0
        }
    }

    /**
     * Gives the index in the full pagerItems list, not a page position, and -1 if no entry uses
     * that class. With chat hidden, journals gives 3 while its page is 2.
     */
    fun getFragmentIndex(fragment: Class<out BaseFragment>): Int {
        return pagerItems.indexOf(pagerItems.firstOrNull { it.fragmentClass == fragment } ?: return -1)
    }

    /**
     * The item shown at a page position, mapped through mapPosition like the pages themselves.
     */
    fun getPageItem(position: Int): PagerItem? = pagerItems.getOrNull(mapPosition(position))
}
