/*
 * Hosts the chat details screen: it inflates the layout with system bar insets, hands back presses
 * to fragments implementing BackPressHandler, and releases the chat details DI component once it
 * finishes. The companion open helpers build launch intents that carry either a serialized Chat or
 * Contact under a key named after its type, or a chat jid under JID_EXTRA. Every helper adds
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.io.Serializable
import ru.jaltatec.chat.data.ChatInfo
import ru.jaltatec.chat.db.entity.Chat
import ru.jaltatec.chat.db.entity.Contact
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.ActivityChatDetailsBinding

class ChatDetailsActivity : BaseActivity(), Log.MetricsScreen {

    override val name: String = "ChatDetailsRootScreen"

    private lateinit var viewBinding: ActivityChatDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityChatDetailsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        viewBinding.rootContainer.applySystemBarInsets()
    }

    override fun onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change such as
        // rotation, so the component outlives that recreation and is killed only when the screen
        // truly closes.
        if (this.isFinishing) {
            AppComponentManager.killChatDetailsComponent()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        val results = supportFragmentManager.fragments
            .filterIsInstance<BackPressHandler>()
        if (results.isEmpty()) {
            super.onBackPressed()
        } else {
            // Each handler is asked in fragment-manager order. The first one that returns false
            // consumes the press and ends the loop, so later handlers are not asked and the
            // activity does not go back. The activity goes back only if every handler returns
            // true.
            for (fragment in results) {
                if (!fragment.onBackPressed()) return
            }
            super.onBackPressed()
        }
    }

    interface BackPressHandler {
        fun onBackPressed(): Boolean
    }

    companion object {
        const val JID_EXTRA = "jidExtra"

        fun open(fragment: Fragment, chatInfo: ChatInfo? = null) {
            with(Intent(fragment.context, ChatDetailsActivity::class.java)) {
                chatInfo?.let {
                    // The extra key is the runtime type name, "Chat" or "Contact". Any other
                    // ChatInfo subtype throws, so adding a subtype needs a case here.
                    val key = when (chatInfo) {
                        is Chat -> "Chat"
                        is Contact -> "Contact"
                        else -> throw Throwable("unknown ChatInfo")
                    }
                    putExtra(key, chatInfo as Serializable)
                }
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                fragment.startActivity(this)
            }
        }

        fun open(fragment: Fragment, chatJid: String) {
            // A detached fragment has a null context, and then nothing is started.
            fragment.context?.let {
                fragment.startActivity(getLaunchIntent(it, chatJid))
            }
        }

        fun getLaunchIntent(context: Context, chatJid: String): Intent =
            Intent(context, ChatDetailsActivity::class.java).apply {
                putExtra(JID_EXTRA, chatJid)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

        fun open(context: Context, chatJid: String) {
            with(Intent(context, ChatDetailsActivity::class.java)) {
                putExtra(JID_EXTRA, chatJid)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(this)
            }
        }
    }

}
