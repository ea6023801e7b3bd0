package ru.jaltatec.teacherjournal.core.view;

import android.content.Context;

/**
 * The context part of {@link BaseView}, declared in Java so that presenters can read it as
 * {@code view.context}, fragments satisfy it with {@code Fragment.getContext()} and activities
 * with {@code override fun getContext()}.
 */
public interface ContextView {
    Context getContext();
}
