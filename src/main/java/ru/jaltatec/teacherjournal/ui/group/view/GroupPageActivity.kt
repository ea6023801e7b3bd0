/*
 * Hosts the group page screen: it inflates the layout, creates the Dagger-style group page
 * component through AppComponentManager, and sets up the toolbar with an up button. The component
 * is released only when the activity is really finishing. Other screens start it through open.
 */
package ru.jaltatec.teacherjournal.ui.group.view

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.databinding.ActivityGroupPageBinding

class GroupPageActivity : BaseActivity() {

    private lateinit var viewBinding: ActivityGroupPageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGroupPageBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The component is created after setContentView and before initViews, so it exists before
        // any fragment in the layout needs it.
        AppComponentManager.initGroupPageActivityComponent(this)
        initViews()
    }

    private fun initViews() {
        with(viewBinding) {
            rootContainer.applySystemBarInsets()
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is handled as a back press, so it returns to the previous screen rather
        // than to a parent activity.
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing is false when the activity is recreated after a configuration change, so the
        // component survives rotation.
        if (isFinishing) AppComponentManager.killGroupPageActivityComponent()
    }

    companion object {
        fun open(fragment: Fragment, group: Group? = null) {
            val intent = Intent(fragment.context, GroupPageActivity::class.java).apply {
                // The "group" extra is added only when a group is given, so the activity can also
                // start without one.
                group?.let { putExtra("group", it) }
            }
            fragment.startActivity(intent)
        }
    }
}
