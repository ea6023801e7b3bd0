/*
 * Provides SferumChatPresenter objects from MainActivityModule.provideSferumChatPresenter, a
 * module method that takes no dependencies. The factory holds only the module, and each get()
 * calls the module again through the static helper, which rejects null.
 */
package ru.jaltatec.teacherjournal.core.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.jaltatec.teacherjournal.ui.communicatioin.sferum.presentation.SferumChatPresenter;

public final class MainActivityModule_ProvideSferumChatPresenterFactory implements Factory<SferumChatPresenter> {
    private final MainActivityModule module;

    private MainActivityModule_ProvideSferumChatPresenterFactory(MainActivityModule module) {
        this.module = module;
    }

    @Override
    public SferumChatPresenter get() {
        // No providers to resolve; the module alone decides what comes back.
        return provideSferumChatPresenter(module);
    }

    public static MainActivityModule_ProvideSferumChatPresenterFactory create(MainActivityModule module) {
        return new MainActivityModule_ProvideSferumChatPresenterFactory(module);
    }

    public static SferumChatPresenter provideSferumChatPresenter(MainActivityModule instance) {
        // NullPointerException if the module yields null.
        return Preconditions.checkNotNullFromProvides(instance.provideSferumChatPresenter());
    }
}
