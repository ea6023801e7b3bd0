/*
 * Turns a BaseItem.ViewType into a freshly inflated view holder, so one adapter can show many
 * kinds of row with a single entry point. Each call inflates the layout binding mapped to that
 * type under the given parent and builds the matching holder around it. Some holders also get the
 * shared listener, often cast down to a narrower interface. The factory keeps no state, so every
 * call returns a new holder. Whoever supplies the listener must implement every interface that the
 * view types in its list will need.
 */
package ru.jaltatec.teacherjournal.core.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import ru.jaltatec.teacherjournal.databinding.ItemCommentsMessageBinding
import ru.jaltatec.teacherjournal.databinding.ItemFinalJournalHeaderBinding
import ru.jaltatec.teacherjournal.databinding.ItemFooterBinding
import ru.jaltatec.teacherjournal.databinding.ItemGroupMessengerEntryPointBinding
import ru.jaltatec.teacherjournal.databinding.ItemGroupSubjectBinding
import ru.jaltatec.teacherjournal.databinding.ItemGroupTitleBinding
import ru.jaltatec.teacherjournal.databinding.ItemHeaderBinding
import ru.jaltatec.teacherjournal.databinding.ItemHeaderWithActionBinding
import ru.jaltatec.teacherjournal.databinding.ItemJournalHeaderBinding
import ru.jaltatec.teacherjournal.databinding.ItemJournalManagmentBinding
import ru.jaltatec.teacherjournal.databinding.ItemLessonPlanningBinding
import ru.jaltatec.teacherjournal.databinding.ItemLessonPlanningWorkBinding
import ru.jaltatec.teacherjournal.databinding.ItemLessonTroubleBinding
import ru.jaltatec.teacherjournal.databinding.ItemLessonWindowBinding
import ru.jaltatec.teacherjournal.databinding.ItemLoadMoreProgressBinding
import ru.jaltatec.teacherjournal.databinding.ItemPostBinding
import ru.jaltatec.teacherjournal.databinding.ItemPostCommentBinding
import ru.jaltatec.teacherjournal.databinding.ItemPostHeaderWithActionBinding
import ru.jaltatec.teacherjournal.databinding.ItemPostMoreCommentsBinding
import ru.jaltatec.teacherjournal.databinding.ItemPostPrewAnswersCommentsBinding
import ru.jaltatec.teacherjournal.databinding.ItemPrimaryJournalsNoDataBinding
import ru.jaltatec.teacherjournal.databinding.ItemScheduleBinding
import ru.jaltatec.teacherjournal.databinding.ItemSelectMarkBinding
import ru.jaltatec.teacherjournal.databinding.ItemSelectVerticalDividerBinding
import ru.jaltatec.teacherjournal.databinding.ItemStylableTextBinding
import ru.jaltatec.teacherjournal.databinding.ItemTeacherJournalsGroupActionHeaderBinding
import ru.jaltatec.teacherjournal.databinding.ItemTeacherJournalsNoDataBinding
import ru.jaltatec.teacherjournal.databinding.ItemTeacherJournalsSubGroupActionHeaderBinding
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.CommentViewHolder
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.CommentsMessageViewHolder
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.LoadMoreCommentsViewHolder
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.ProgressItemHolder
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.ShowPrevViewHolder
import ru.jaltatec.teacherjournal.ui.group.view.adapter.PostViewHolder
import ru.jaltatec.teacherjournal.ui.important.data.HeaderItemWithActionHolder
import ru.jaltatec.teacherjournal.ui.important.troubledetails.TroubleItemHolder
import ru.jaltatec.teacherjournal.ui.important.view.adapter.FooterItemHolder
import ru.jaltatec.teacherjournal.ui.important.view.adapter.ImportantMessengerEntryPointHolder
import ru.jaltatec.teacherjournal.ui.important.view.adapter.IndicatorItemHolder
import ru.jaltatec.teacherjournal.ui.important.view.adapter.PostsHeaderItemWithActionHolder
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningItemClickListener
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningItemHolder
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningWorkHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.FinalLessonWorksViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupHeaderActionHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupMessengerEntryPointHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupSubjectHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.GroupTitleHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.JournalKeyClickListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LessonClickListener
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LessonWorksViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.LogEntryItemHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.MarkViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.PrimaryJournalsNoItemViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TeacherJournalsGroupHeaderViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TeacherJournalsNoItemViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TeacherJournalsSubGroupHeaderViewHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.TestSystemItemHolder
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.VerticalDividerHolder
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.LessonWindowViewHolder
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.ScheduleClickListener
import ru.jaltatec.teacherjournal.ui.schedule.view.adapter.ScheduleViewHolder

/**
 * A stateless singleton, so callers share it and there is nothing to set up or reset between
 * calls.
 */
object ViewHolderFactory {
    /**
     * Maps one view type to one new holder. The result is typed as BaseItemHolder<BaseItem> so a
     * generic adapter can store and bind holders without knowing their concrete classes. A cast of
     * listener fails with ClassCastException when the holder is created for that type, not when
     * the list is built. For example, a LESSON item shown with a listener that is not a
     * ScheduleClickListener fails only once a LESSON row must be created.
     */
    fun getViewHolderForItem(
        viewType: BaseItem.ViewType,
        context: Context,
        parent: ViewGroup,
        listener: BaseItemClickListener,
    ): BaseItemHolder<BaseItem> {
        // The inflater comes from the given context, so inflated views pick up that context's
        // theme. Every branch below shares this inflater.
        val inflater = LayoutInflater.from(context)
        // The final cast to BaseItemHolder<BaseItem> cannot check the type argument at runtime
        // because of erasure, hence the suppression. Only the raw holder class is checked. A
        // holder whose own item type differs from the bound item would fail later, at bind time.
        @Suppress("UNCHECKED_CAST")
        return when (viewType) {
            // Every inflate call passes the parent with attachToParent false. The parent supplies
            // the layout params, and attaching the view is left to the caller.
            BaseItem.ViewType.LESSON_WORKS -> LessonWorksViewHolder(
                ItemJournalHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                ), listener as LessonClickListener
            )
            // GROUP and HEADER_WITH_ACTION inflate the same layout. GROUP needs a
            // JournalKeyClickListener, while HEADER_WITH_ACTION takes the listener as a plain
            // BaseItemClickListener.
            BaseItem.ViewType.GROUP -> GroupHeaderActionHolder(
                ItemHeaderWithActionBinding.inflate(
                    inflater,
                    parent,
                    false
                ), listener as JournalKeyClickListener
            )
            // No listener is passed here, so whatever listener the caller gave is ignored for this
            // row type.
            BaseItem.ViewType.GROUP_TITLE -> GroupTitleHolder(
                ItemGroupTitleBinding.inflate(
                    inflater,
                    parent,
                    false
                ),
            )
            // JOURNAL_KEY, GROUP, TEACHER_JOURNALS_GROUP_HEADER and
            // TEACHER_JOURNALS_SUBGROUP_HEADER all require the same JournalKeyClickListener. One
            // listener object can therefore serve all four.
            BaseItem.ViewType.JOURNAL_KEY -> GroupSubjectHolder(
                ItemGroupSubjectBinding.inflate(
                    inflater,
                    parent,
                    false
                ), listener as JournalKeyClickListener
            )
            // The listener must be a ScheduleClickListener for lesson rows.
            BaseItem.ViewType.LESSON -> ScheduleViewHolder(
                ItemScheduleBinding.inflate(inflater, parent, false),
                listener as ScheduleClickListener
            )
            // Window rows get no listener, unlike LESSON rows, even though both come from the same
            // schedule adapter package.
            BaseItem.ViewType.LESSON_WINDOW -> LessonWindowViewHolder(
                ItemLessonWindowBinding.inflate(inflater, parent, false)
            )
            // PostViewHolder declares its own nested PostClickListener, and the shared listener
            // must implement it.
            BaseItem.ViewType.POST -> PostViewHolder(
                ItemPostBinding.inflate(inflater, parent, false),
                listener as PostViewHolder.PostClickListener
            )
            // HeaderItemHolder is built from a plain header layout and takes no listener.
            BaseItem.ViewType.HEADER_LEVEL_1 -> HeaderItemHolder(
                ItemHeaderBinding.inflate(inflater, parent, false)
            )
            // INDICATOR, MARK, TEST_SYSTEM, LOG_ENTRY, LESSON_TROUBLE, FOOTER_ITEM, WORK and both
            // messenger entry points take the listener uncast. These types add no extra interface
            // requirement.
            BaseItem.ViewType.INDICATOR -> IndicatorItemHolder(
                ItemJournalManagmentBinding.inflate(inflater, parent, false),
                listener
            )
            // MARK, TEST_SYSTEM and LOG_ENTRY all inflate ItemSelectMarkBinding. Their rows look
            // alike but are bound by different holder classes.
            BaseItem.ViewType.MARK -> MarkViewHolder(
                ItemSelectMarkBinding.inflate(inflater, parent, false),
                listener
            )
            BaseItem.ViewType.TEST_SYSTEM -> TestSystemItemHolder(
                ItemSelectMarkBinding.inflate(inflater, parent, false),
                listener
            )
            BaseItem.ViewType.LOG_ENTRY -> LogEntryItemHolder(
                ItemSelectMarkBinding.inflate(inflater, parent, false),
                listener
            )
            // The divider holder takes only the binding.
            BaseItem.ViewType.VERTICAL_DIVIDER -> VerticalDividerHolder(
                ItemSelectVerticalDividerBinding.inflate(inflater, parent, false),
            )
            // This final-journal header layout gets no listener, unlike LESSON_WORKS, which needs
            // a LessonClickListener.
            BaseItem.ViewType.FINAL_LESSON_WORKS -> FinalLessonWorksViewHolder(
                ItemFinalJournalHeaderBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
            BaseItem.ViewType.LESSON_TROUBLE -> TroubleItemHolder(
                ItemLessonTroubleBinding.inflate(inflater, parent, false),
                listener
            )
            BaseItem.ViewType.HEADER_WITH_ACTION -> HeaderItemWithActionHolder(
                ItemHeaderWithActionBinding.inflate(
                    inflater,
                    parent,
                    false
                ), listener
            )
            // The listener must implement the ClickListener nested in
            // PostsHeaderItemWithActionHolder.
            BaseItem.ViewType.POST_HEADER_WITH_ACTION -> PostsHeaderItemWithActionHolder(
                ItemPostHeaderWithActionBinding.inflate(
                    inflater,
                    parent,
                    false
                ), listener as PostsHeaderItemWithActionHolder.ClickListener
            )
            BaseItem.ViewType.FOOTER_ITEM -> FooterItemHolder(
                ItemFooterBinding.inflate(inflater, parent, false),
                listener
            )
            // The stylable text holder takes only its binding.
            BaseItem.ViewType.STYLABLE_TEXT_ITEM -> StylableTextItemHolder(
                ItemStylableTextBinding.inflate(inflater,parent,false)
            )
            // The progress row takes only its binding.
            BaseItem.ViewType.ITEMS_LOADING_PROGRESS -> ProgressItemHolder(
                ItemLoadMoreProgressBinding.inflate(inflater, parent, false)
            )
            // Lesson planning rows need a LessonPlanningItemClickListener, while WORK rows below
            // accept any BaseItemClickListener.
            BaseItem.ViewType.LESSON_PLANNING_LESSON -> LessonPlanningItemHolder(
                ItemLessonPlanningBinding.inflate(inflater, parent, false),
                listener as LessonPlanningItemClickListener
            )
            BaseItem.ViewType.WORK -> LessonPlanningWorkHolder(
                ItemLessonPlanningWorkBinding.inflate(inflater, parent, false),
                listener
            )
            // POST_COMMENT_1_LEVEL and POST_COMMENT_2_LEVEL build the same holder from the same
            // layout. They still count as separate view types for the adapter.
            BaseItem.ViewType.POST_COMMENT_1_LEVEL -> CommentViewHolder(
                ItemPostCommentBinding.inflate(inflater, parent, false)
            )
            BaseItem.ViewType.POST_COMMENT_2_LEVEL -> CommentViewHolder(
                ItemPostCommentBinding.inflate(inflater, parent, false)
            )
            // The listener must implement the nested ShowPrevViewHolder.ClickListener.
            BaseItem.ViewType.POST_COMMENT_SHOW_PREV -> ShowPrevViewHolder(
                ItemPostPrewAnswersCommentsBinding.inflate(inflater, parent, false),
                listener as ShowPrevViewHolder.ClickListener
            )
            // The listener must implement the nested LoadMoreCommentsViewHolder.ClickListener.
            BaseItem.ViewType.POST_COMMENT_LOAD_MORE -> LoadMoreCommentsViewHolder(
                ItemPostMoreCommentsBinding.inflate(inflater, parent, false),
                listener as LoadMoreCommentsViewHolder.ClickListener
            )
            // The message row holder gets no listener.
            BaseItem.ViewType.POST_COMMENT_MESSAGE -> CommentsMessageViewHolder(
                ItemCommentsMessageBinding.inflate(inflater, parent, false)
            )
            // This empty-state holder takes only its binding, as does the teacher journals one
            // below.
            BaseItem.ViewType.PRIMARY_JOURNALS_NO_ITEMS -> PrimaryJournalsNoItemViewHolder(
                ItemPrimaryJournalsNoDataBinding.inflate(inflater, parent, false)
            )
            BaseItem.ViewType.TEACHER_JOURNALS_NO_ITEMS -> TeacherJournalsNoItemViewHolder(
                ItemTeacherJournalsNoDataBinding.inflate(inflater, parent, false)
            )
            // The group and subgroup headers each inflate their own layout but share the
            // JournalKeyClickListener requirement.
            BaseItem.ViewType.TEACHER_JOURNALS_GROUP_HEADER -> TeacherJournalsGroupHeaderViewHolder(
                ItemTeacherJournalsGroupActionHeaderBinding.inflate(inflater, parent, false),
                listener as JournalKeyClickListener
            )
            BaseItem.ViewType.TEACHER_JOURNALS_SUBGROUP_HEADER -> TeacherJournalsSubGroupHeaderViewHolder(
                ItemTeacherJournalsSubGroupActionHeaderBinding.inflate(inflater, parent, false),
                listener as JournalKeyClickListener
            )
            // The two messenger entry points inflate the same layout and pass the uncast listener,
            // but use different holder classes.
            BaseItem.ViewType.TEACHER_JOURNALS_MESSENGER_ENTRY_POINT -> GroupMessengerEntryPointHolder(
                ItemGroupMessengerEntryPointBinding.inflate(inflater, parent, false), listener
            )
            // Any ViewType not listed above reaches the else branch, which throws a plain
            // Throwable. That is not an Exception, so a catch (e: Exception) around this call will
            // not catch it. A newly added ViewType needs its own branch here.
            BaseItem.ViewType.IMPORTANT_MESSENGER_ENTRY_POINT -> ImportantMessengerEntryPointHolder(
                ItemGroupMessengerEntryPointBinding.inflate(inflater, parent, false), listener
            )
            else -> throw Throwable("ViewHolderFactory.getViewHolderForItem() error cant creatre viewHolder for item $viewType")
        } as BaseItemHolder<BaseItem>
    }
}
