/*
 * Starts MainActivity at once and finishes itself, so Back from the main screen never returns
 * here.
 */
package ru.jaltatec.teacherjournal.ui.main.view

import android.content.Intent
import android.os.Bundle

import ru.jaltatec.teacherjournal.core.activity.BaseActivity

class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

}
