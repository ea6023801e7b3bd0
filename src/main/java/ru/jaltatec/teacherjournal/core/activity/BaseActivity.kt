package ru.jaltatec.teacherjournal.core.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.LocaleManager

/**
 * Base of the app's activities: shows them in the stored app language and keeps the subscriptions
 * an activity makes, cleared when it is destroyed.
 */
abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var localeManager: LocaleManager

    val compositeDisposable = CompositeDisposable()

    /** The locale manager is injected here, as the base context must be wrapped before onCreate. */
    override fun attachBaseContext(newBase: Context) {
        AppComponentManager.appComponent.inject(this)
        super.attachBaseContext(localeManager.setLocale(newBase))
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
