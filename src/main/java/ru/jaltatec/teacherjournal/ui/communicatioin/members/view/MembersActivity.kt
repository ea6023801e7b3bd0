/*
 * Hosts the chat members screen. The open function starts it with the chat jid and the user's own
 * jid, stored under the fragment's extra keys, so the fragment can read them from this activity's
 * intent.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.utils.Log

class MembersActivity : BaseActivity(), Log.MetricsScreen {

    companion object {

        fun open(context: Context, chatJid: String, myJid: String) {
            val intent = Intent(context, MembersActivity::class.java)
            intent.putExtra(ChatMembersFragment.CHAT_JID_EXTRA, chatJid)
            intent.putExtra(ChatMembersFragment.JID_EXTRA, myJid)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_members)
    }

    override val name: String = "MembersRootScreen"

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled as a back press, and false reports that no separate Up
        // navigation was performed.
        onBackPressed()
        return false
    }
}
