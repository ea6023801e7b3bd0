/*
 * Callback with one method for a failed load and one for a ready resource.
 */
package ru.jaltatec.teacherjournal.core.glideToVectorYou;

public interface GlideToVectorYouListener {
    void onLoadFailed();

    void onResourceReady();
}
