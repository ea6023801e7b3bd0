// Stand-in for com.aghajari.emojiview.AXEmojiManager of the AXEmojiView library (not served by the
// registry): only what the app calls. Keeps the installed emoji provider and the theme of the views.
package com.aghajari.emojiview;

import android.content.Context;

import com.aghajari.emojiview.googleprovider.AXGoogleEmojiProvider;

public final class AXEmojiManager {

    private static AXGoogleEmojiProvider provider;
    private static AXEmojiTheme theme = new AXEmojiTheme();

    private AXEmojiManager() {
    }

    public static void install(Context context, AXGoogleEmojiProvider emojiProvider) {
        provider = emojiProvider;
    }

    /** The installed provider; emoji views built before any install show the provider's default set. */
    public static AXGoogleEmojiProvider getProvider(Context context) {
        if (provider == null) provider = new AXGoogleEmojiProvider(context);
        return provider;
    }

    public static void resetTheme() {
        theme = new AXEmojiTheme();
    }

    public static AXEmojiTheme getEmojiViewTheme() {
        return theme;
    }
}
