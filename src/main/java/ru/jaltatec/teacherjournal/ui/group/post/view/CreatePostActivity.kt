package ru.jaltatec.teacherjournal.ui.group.post.view

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import ru.jaltatec.teacherjournal.core.activity.BaseActivity
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory
import ru.jaltatec.teacherjournal.databinding.ActivityCreatePostBinding

/**
 * Screen for writing a new post; its layout hosts CreatePostFragment, which reads the auditory from
 * this activity's intent. The DI component lives until the activity finishes.
 */
class CreatePostActivity : BaseActivity() {

    companion object {
        /**
         * The auditory travels as the "Auditory" extra; without one the author picks it on the screen.
         */
        fun open(fragment: Fragment, auditory: Auditory?) {
            val intent = Intent(fragment.context, CreatePostActivity::class.java)
            auditory?.let { intent.putExtra(Auditory.SERIALIZABLE_NAME, it) }
            fragment.startActivity(intent)
        }
    }

    private lateinit var viewBinding: ActivityCreatePostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentManager.initCreatePostComponent(applicationContext).inject(this)

        viewBinding = ActivityCreatePostBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        viewBinding.rootContainer.applySystemBarInsets()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroy for a configuration change keeps the component for the recreated screen.
        if (isFinishing) {
            AppComponentManager.killCreatePostComponent()
        }
    }
}
