package ru.jaltatec.esiaauthorizator

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import ru.jaltatec.esiaauthorizator.data.EsiaRegion

/**
 * The region chosen for the sign-in, kept for the next sign-ins: in memory, and in the module's
 * preferences once [init] has given it a context (the sign-in screen does so when it opens).
 */
object Storage {

    private const val PREFERENCES_NAME = "esiaauthorizator.storage"
    private const val KEY_ESIA_REGION = "esiaRegion"

    private var preferences: SharedPreferences? = null
    private var esiaRegion: EsiaRegion? = null

    /** Only the first call opens the preferences; later calls do nothing. */
    fun init(context: Context) {
        if (preferences == null) {
            preferences = context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        }
    }

    /** The last stored region, or null when none was stored yet. */
    fun getStoredEsiaRegion(): EsiaRegion? {
        if (esiaRegion == null) {
            esiaRegion = preferences?.getString(KEY_ESIA_REGION, null)?.let {
                Gson().fromJson(it, EsiaRegion::class.java)
            }
        }
        return esiaRegion
    }

    /** Replaces the stored region. */
    fun storeEsiaRegion(region: EsiaRegion) {
        esiaRegion = region
        preferences?.edit()?.putString(KEY_ESIA_REGION, Gson().toJson(region))?.apply()
    }
}
