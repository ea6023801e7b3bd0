/*
 * Hosts the post details screen: it inflates the layout, creates the post-details dependency
 * component, sets the toolbar as an action bar with an up arrow, and pads the root for system
 * bars. The component is created on each onCreate and released in onDestroy only when the activity
 * is finishing.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.Post
import ru.jaltatec.teacherjournal.databinding.ActivityPostDetailsBinding

class PostDetailsActivity: BaseActivity() {

    companion object {
        const val KEY = "title"

        /**
         * Starts this screen with the post stored as an extra under the key "post", so code
         * reading it must use that same key.
         */
        fun open(context: Context, post: Post) {
            context.startActivity(
                Intent(context, PostDetailsActivity::class.java)
                    .apply {
                        putExtra("post", post)
                    }
            )
        }
    }

    private lateinit var viewBinding: ActivityPostDetailsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityPostDetailsBinding.inflate(layoutInflater)

        setContentView(viewBinding.root)

        AppComponentManager.initPostDetailsComponent()

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewBinding.rootContainer.applySystemBarInsets()
    }

    override fun onDestroy() {
        super.onDestroy()

        // A configuration change also calls onDestroy with isFinishing false, so the component is
        // kept for the recreated activity and released only on a real exit.
        if (isFinishing) {
            AppComponentManager.killPostDetailsComponent()
        }
    }

    /**
     * The toolbar's up arrow acts as the back action, and returning true marks the navigation as
     * handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
