/*
 * Hosts the screen for editing a lesson's theme: it sets up the toolbar and places a
 * ManageLessonThemeFragment in its container. The open helpers put the Lesson into the intent
 * under "Lesson", and the fragment passes this activity's intent to its presenter. Up navigation
 * hides the keyboard before going back.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.io.Serializable
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.applySystemBarInsets
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.databinding.ActivityManageLessonBinding

class ManageLessonActivity : AppCompatActivity() {

    private lateinit var viewBinding: ActivityManageLessonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityManageLessonBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        initViews()
    }

    private fun initViews() {
        viewBinding.rootContainer.applySystemBarInsets()
        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // initViews runs on every onCreate, so the theme fragment is added only when the container
        // holds none; after recreation the restored one is kept. commitAllowingStateLoss lets the
        // replace go through even after state is saved.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, ManageLessonThemeFragment())
                .commitAllowingStateLoss()
        }
    }

    private fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }

    override fun onSupportNavigateUp(): Boolean {
        hideKeyboard()
        onBackPressed()
        // Returning true reports the up action as handled.
        return true
    }

    companion object {

        /**
         * The context must be an Activity; any other Context makes the cast throw
         * ClassCastException.
         */
        fun open(context: Context, lesson: Lesson) {
            val intent = Intent(context, ManageLessonActivity::class.java)
            // Casting to Serializable selects that overload of putExtra, so the Lesson travels as
            // a serialized object.
            intent.putExtra("Lesson", lesson as Serializable)
            (context as Activity).startActivity(intent)
        }

        /**
         * The fragment must be attached: its context builds the intent and fragment.startActivity
         * needs a host.
         */
        fun open(fragment: Fragment, lesson: Lesson) {
            val intent = Intent(fragment.context, ManageLessonActivity::class.java)
            intent.putExtra("Lesson", lesson as Serializable)
            fragment.startActivity(intent)
        }
    }
}
