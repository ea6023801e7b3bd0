/*
 * Shows the push notification checklist and forwards user actions to CheckPushPresenter, which
 * answers through the CheckPushView methods to update each row. onCreate injects the presenter and
 * registers a receiver for the TestPush broadcast, and onViewCreated sets up click listeners
 * before attaching the view. Each check row moves between InProgress, Error and Success through
 * changeItemState, while the two switches show and change per-type push settings. All view updates
 * go through the nullable binding, so presenter calls that arrive after onDestroyView do nothing.
 */
package ru.jaltatec.teacherjournal.ui.profile.push_check.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.network.models.Tumbler
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentCheckPushBinding
import ru.jaltatec.teacherjournal.ui.profile.push_check.presenter.CheckPushPresenter

class CheckPushFragment : BaseFragment(), CheckPushView {

    override val humanScreenName = "CheckPushScreen"

    @Inject
    lateinit var presenter: CheckPushPresenter

    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses ?.run or ?.root, so it
     * is never dereferenced while null.
     */
    private var viewBinding: FragmentCheckPushBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onViewCreated, where the presenter is first used; the
        // component is killed in onDestroy only when the activity is finishing.
        AppComponentManager.initCheckPushComponent(context?.applicationContext!!).inject(this)

        // Paired with unregisterReceiver in onDestroy; the filter's action string must match the
        // one checked in TestPushReceiver.onReceive.
        ContextCompat.registerReceiver(
            requireContext(), testPushReceiver, IntentFilter("TestPush"), ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentCheckPushBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The view is attached only after the listeners are set, so the presenter's first display
        // calls find a ready binding.
        presenter.onAttachView(this)
    }

    private fun initViews() {
        viewBinding?.run {
            // Each title runs one check on its own, while the button below runs them all through
            // checkAllNotificationSettings.
            playServTitle.setOnClickListener {
                presenter.checkGoogleServices()
            }

            appSettingsTitle.setOnClickListener {
                presenter.checkAppSettings()
            }

            registrationSettingsTitle.setOnClickListener {
                presenter.registerToken()
            }

            testNotificationTitle.setOnClickListener {
                presenter.testNotification()
            }

            button.setOnClickListener {
                presenter.checkAllNotificationSettings()
            }

            openSettings.setOnClickListener {
                // If the fragment has no context, the tap is ignored and the presenter is not
                // called.
                this@CheckPushFragment.context?.packageName?.let { packageName ->
                    presenter.openNotificationSettings(packageName)
                }
            }
        }
    }

    override fun displayProgress(status: Boolean) {
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        Toast.makeText(context, throwable.localizedMessage, Toast.LENGTH_LONG).show()
    }

    override fun displayGoogleServicesState(state: CheckPushView.ItemState) {
        viewBinding?.run {
            // The last argument is the view revealed on Error: here the description, for app
            // settings the openSettings button, and nothing for the registration and test rows.
            changeItemState(root as ViewGroup, state, playServImage, playServProgress, playServDescr)
        }
    }

    override fun displayAppSettingsState(state: CheckPushView.ItemState) {
        viewBinding?.run {
            changeItemState(root as ViewGroup, state, appSettingsImage, appSettingsProgress, openSettings)
        }
    }

    override fun displayRegisterTokenState(state: CheckPushView.ItemState) {
        viewBinding?.run {
            changeItemState(root as ViewGroup, state, registrationSettingsImage, registrationSettingsProgress, null)
        }
    }

    override fun displayTestNotificationState(state: CheckPushView.ItemState) {
        viewBinding?.run {
            changeItemState(root as ViewGroup, state, testNotificationImage, testNotificationProgress, null)
        }
    }

    /**
     * Example: InProgress sets the icon INVISIBLE, so it keeps its space and the row does not
     * shift; the description is untouched in InProgress, so an earlier error text stays visible
     * until Success hides it.
     */
    private fun changeItemState(
        root: ViewGroup?,
        state: CheckPushView.ItemState,
        stateImg: ImageView,
        progress: ProgressBar,
        description: View?,
    ) {
        // Animates the visibility and image changes made below on the next layout pass.
        root?.let { TransitionManager.beginDelayedTransition(root) }
        when (state) {
            CheckPushView.ItemState.InProgress -> {
                stateImg.visibility = View.INVISIBLE
                progress.visibility = View.VISIBLE
            }
            CheckPushView.ItemState.Error -> {
                stateImg.visibility = View.VISIBLE
                stateImg.setImageResource(R.drawable.ic_err)
                progress.visibility = View.GONE
                description?.visibility = View.VISIBLE
            }
            CheckPushView.ItemState.Success -> {
                stateImg.visibility = View.VISIBLE
                stateImg.setImageResource(R.drawable.ic_success_2)
                progress.visibility = View.GONE
                description?.visibility = View.GONE
            }
        }
    }

    override fun displayPushSettingsTitle(visibility: Boolean) {
        viewBinding?.run {
            TransitionManager.beginDelayedTransition(root as ViewGroup)
            title.setVisibility(visibility)
        }
    }

    override fun displayPostPushSwitcher(visibility: Boolean?) {
        viewBinding?.run {
            displaySwitchState(postPushSwitcher, Tumbler.Type.NewPost, visibility)
        }
    }

    override fun displayChatPushSwitcher(visibility: Boolean?) {
        viewBinding?.run {
            displaySwitchState(chatPushSwitcher, Tumbler.Type.NewChatMessage, visibility)
        }
    }

    /**
     * Maps state to the switch: null hides it unchecked, false shows it unchecked, true shows it
     * checked.
     */
    private fun displaySwitchState(s: Switch, type: Tumbler.Type, state: Boolean?) {
        viewBinding?.run { TransitionManager.beginDelayedTransition(root) }
        // The listener is removed before isChecked is set, so a state pushed by the presenter does
        // not echo back as a togglePushSetting call.
        s.setOnCheckedChangeListener(null)
        s.isChecked = state == true
        s.setVisibility(state != null)
        // Only user toggles reach the presenter, with the enum name of the Tumbler type as the
        // push type string.
        s.setOnCheckedChangeListener { _, toggle ->
            presenter.togglePushSetting(type.name, toggle)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /**
     * The view is always detached, but the presenter and its component are torn down only when the
     * activity is finishing.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onAttachView(null)
        if (activity?.isFinishing == true) {
            presenter.destroy()
            AppComponentManager.killCheckPushComponent()
        }
        // Matches the registration in onCreate, so the receiver stays registered for the
        // fragment's whole lifetime, not just while its view exists.
        context?.unregisterReceiver(testPushReceiver)
    }

    /**
     * Created at construction, so it exists before onCreate registers it; as an inner class it can
     * reach the injected presenter.
     */
    private val testPushReceiver = TestPushReceiver()
    inner class TestPushReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Guards against any other action reaching the receiver before the presenter is told
            // that the test push arrived.
            if (intent?.action == "TestPush") {
                presenter.handleTestPushReceive()
            }
        }
    }
}
