package ru.jaltatec.teacherjournal.ui.journal.view.adapter

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import ru.jaltatec.teacherjournal.core.app.getName

/**
 * Инструмент синхронизации горизонтальной прокрутки для заданного списка [RecyclerView]
 */
class SyncScrollDispatcher {

    //это значение используется как эталонное
    private var totalHorizontalScroll: Int = 0

    //список синхронизируемых с эталонным RV
    private val syncScrollGroup: MutableSet<RecyclerView> = mutableSetOf()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Only the list the user moved gets here, because the followers have no listener while
            // they follow. So each dx is counted once.
            totalHorizontalScroll += dx
            syncScrollGroup.forEach { rv -> //исключаем собсвеное движение
                if (rv != recyclerView) {
                    // This removes every scroll listener on rv, not only this one. Only this
                    // dispatcher's listener is added back.
                    rv.clearOnScrollListeners() // временно снимаем слушателей, чтобы не зациклить прокрутку
                    rv.scrollBy(dx, dy)
                    rv.addOnScrollListener(this)
                }
            }
        }
    }

    /**
     * Добавить в группу заданный [RecyclerView] и принудительно
     * синхронизировать его с остальными
     */
    fun attachToSyncScroll(recyclerView: RecyclerView) {
        // The set keeps one entry per list, but attaching the same list again adds scrollListener
        // to it a second time.
        syncScrollGroup.add(recyclerView)
        //значение метрики контроля выравнивания
        Log.i(TAG, "syncScrollGroup size = " + syncScrollGroup.size)
        recyclerView.addOnScrollListener(scrollListener)
        fixScrollPosition(recyclerView)
    }

    /**
     * Принудительная синхронизация
     */
    private fun fixScrollPosition(recyclerView: RecyclerView) {
        // This is posted so the offset is read after the list has been laid out.
        recyclerView.post {
            val scroll = recyclerView.computeHorizontalScrollOffset()
            // For example, a reference of 300 and an offset of 120 give 180 to scroll.
            val difference: Int = totalHorizontalScroll - scroll

            if (difference != 0) {
                Log.i(TAG, "fix " + recyclerView.getName() + " difference " + difference)
                Log.i(TAG, "${recyclerView.tag} has difference: $difference")
                // This only logs. The scroll below is still attempted.
                if (!recyclerView.canScrollHorizontally(1) && !recyclerView.canScrollHorizontally(-1)) {
                    Log.i(TAG, "${recyclerView.tag} cant fix difference")
                }
                recyclerView.clearOnScrollListeners() // временно снимаем слушателей, чтобы не зациклить прокрутку
                recyclerView.scrollBy(difference, 0)
                recyclerView.addOnScrollListener(scrollListener)
            }
        }
    }

    /**
     * Очистка группы синхронизируемых списков
     */
    fun clear() {
        // Attached lists keep their listener, and the reference scroll value is not reset.
        syncScrollGroup.clear()
    }

    /**
     * Общая сброс всех списков, и принудительно в начальное состояние
     */
    fun clearScroll() {
        //сбрасываем всё
        totalHorizontalScroll = 0
        // The reference is set to 0 before the lists move, so later scrolls count from the start.
        syncScrollGroup.forEach { rv ->
            Log.i(TAG, "${rv.tag}.clearScroll()")
            rv.scrollToPosition(0)
        }
    }

    companion object {

        const val TAG = "SyncScrollDispatcher"
    }
}
