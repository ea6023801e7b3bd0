/*
 * Hosts the chat participants screen. It sets the layout, installs the toolbar as the action bar
 * with an up arrow, and routes that arrow to the back action.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.participants

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.io.Serializable
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.activity.BaseActivity

class ParticipantsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_participants)

        initViews()
    }

    private fun initViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        fun open(context: Context, chat: Chat, myJid: String?) {
            val intent = Intent(context, ParticipantsActivity::class.java)
            // The cast selects the Serializable overload of putExtra. The keys "Chat" and
            // "jid_extra" are literal strings, so any reader of these extras must use the same
            // strings.
            intent.putExtra("Chat", chat as Serializable)
            intent.putExtra("jid_extra", myJid)
            context.startActivity(intent)
        }
    }
}
