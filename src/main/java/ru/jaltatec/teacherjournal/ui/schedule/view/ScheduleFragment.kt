/*
 * Shows a week strip and a grid of the day's lessons; the injected presenter owns the adapter, the
 * column sizing and date changes, and this fragment only forwards input and draws what the
 * presenter pushes back through ScheduleView. Injection runs in onViewCreated before initViews, so
 * nothing may touch the presenter earlier. A flag kept in saved state tells the presenter whether
 * this is a first start. A lesson tap loads the embedded details fragment when it is resumed, and
 * otherwise opens a separate activity.
 */
package ru.jaltatec.teacherjournal.ui.schedule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.database.entity.Lesson
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.fragment.SchoolChangeListener
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.databinding.FragmentScheduleBinding
import ru.jaltatec.teacherjournal.ui.important.data.IndicatorItem
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsActivity
import ru.jaltatec.teacherjournal.ui.lesson.view.LessonDetailsFragment
import ru.jaltatec.teacherjournal.ui.main.view.MainActivity
import ru.jaltatec.teacherjournal.ui.schedule.presenter.SchedulePresenter
import ru.symetro.weeklyview.WeeklyView

class ScheduleFragment : MainScreenFragment(), ScheduleView, SchoolChangeListener {

    /**
     * Filled in onViewCreated, so it is still uninitialized during onCreateView and any earlier
     * access throws.
     */
    @Inject
    lateinit var presenter: SchedulePresenter

    /**
     *  Фрагмент для отображения информации об уроке
     * */
    private var lessonDetailsFragment: LessonDetailsFragment? = null

    override val humanScreenName = "ScheduleFragment"

    /**
     * Флаг, который указывает на пересоздание фрагмента
     * */
    private var reCreated = false

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * presenter callbacks outside that window do nothing.
     */
    private var viewBinding: FragmentScheduleBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentScheduleBinding.inflate(inflater, container, false)

        // onSaveInstanceState always writes true under this key, so a fresh creation reads false
        // and a restored one reads true.
        reCreated = savedInstanceState?.getBoolean("reCreated", false) ?: false

        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let {
            // The host must be MainActivity or the cast throws; if the component comes back null,
            // injection is skipped and the presenter stays uninitialized.
            AppComponentManager.initMainActivityComponent(it as MainActivity)?.inject(this)
        }

        // initViews reads presenter.adapter, so it has to run after injection.
        initViews()

        // After a rotation reCreated is true, so the presenter is told this is not a first start.
        presenter.onViewAttached(this, reCreated.not())
    }

    override fun setCurrentDate(currentMillis: Long, firstStart: Boolean) {
        viewBinding?.weeklyView?.setCurrentMillis(currentMillis, firstStart)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Any exception from the child's menu visibility is printed and dropped, so the hint
        // change still completes.
        try {
            lessonDetailsFragment?.setMenuVisibility(isVisibleToUser)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun initViews() {
        viewBinding?.run {

            weeklyView.setDateChangeListener(presenter)

            scheduleRecyclerView.run {
                // Reuses the manager declared in the layout, which must be a GridLayoutManager;
                // its span count is passed on so the presenter can decide how many columns each
                // item takes.
                val layoutManager = layoutManager as GridLayoutManager
                layoutManager.spanSizeLookup =
                    presenter.spanSizeLookUp(layoutManager.spanCount)

                this.layoutManager = layoutManager
                adapter = presenter.adapter
            }

            swipeToRefresh.run {
                setColorSchemeResources(
                    R.color.black,
                    R.color.orange
                )
                setOnRefreshListener {
                    Log.logViewAction(humanScreenName, swipeToRefresh)
                    presenter.reloadSchedule()
                }
            }

        }

        // The empty state is only switched on here when the adapter starts empty; hiding it later
        // is up to the presenter through displayNoData.
        if (presenter.adapter.items.isEmpty()) {
            displayNoData(true)
        }

        // Null when the layout has no lesson_details_fragment, which sends every lesson to the
        // activity instead.
        lessonDetailsFragment =
            childFragmentManager.findFragmentById(R.id.lesson_details_fragment) as LessonDetailsFragment?

        lessonDetailsFragment?.setMenuVisibility(userVisibleHint)
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    override fun displayProgress(status: Boolean) {
        viewBinding?.swipeToRefresh?.isRefreshing = status
    }

    override fun displayNoData(visibility: Boolean) {
        viewBinding?.noData?.setVisibility(visibility)
    }

    /**
     *  Метод отвечает за открытие дополнительной информации об уроке.
     *  Если фрагмент с деталями урока запущен, урок загружается в него,
     *  иначе открывается отдельная активность.
     * */
    override fun showLessonDetails(
        lesson: Lesson
    ) {

        // In this branch a missing id becomes 0, while the activity branch skips lessons that have
        // no id.
        if (lessonDetailsFragment?.isResumed == true){
            lessonDetailsFragment?.requestLesson(lesson.id ?: 0)
            return
        }

        lesson.id?.let { lessonId ->
            context?.let { LessonDetailsActivity.open(it, lessonId) }
        }

    }

    override fun displayTroubleIndicators(indicatorItem: IndicatorItem) {
        viewBinding?.weeklyView?.setTroubleIndicators(object :
            WeeklyView.IndicatorsEnabledDelegate {

            override fun hasIndicator(date: Long): Boolean {
                return indicatorItem.hasMarkTroublesByDate(date)
                        || indicatorItem.hasHomeworkTroublesByDate(date)
            }

            // Mark troubles win over homework troubles, so a date with both gets the red dot; with
            // neither, 0 is returned, matching hasIndicator being false.
            override fun indicatorRes(date: Long): Int? {
                return when {
                    indicatorItem.hasMarkTroublesByDate(date) -> R.drawable.red_dot
                    indicatorItem.hasHomeworkTroublesByDate(date) -> R.drawable.blue_dot
                    else -> 0
                }
            }

        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before the call to super so it is saved with the rest of the state.
        outState.putBoolean("reCreated", true)
        super.onSaveInstanceState(outState)
    }

    override fun onSchoolChanged(school: School) {
        presenter.onSchoolChanged(school)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared before the presenter is detached, so any callback arriving in between finds no
        // binding and is ignored.
        viewBinding = null

        presenter.onViewDetached()
    }

}
