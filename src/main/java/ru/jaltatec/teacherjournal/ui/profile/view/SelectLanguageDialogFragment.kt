/*
 * Builds a language picker whose items depend on the build flavor and reports the tapped index to
 * a listener passed to getInstance. Only the "JournalUz" flavor gets items, Russian and then Uzbek
 * Latin. Every other flavor shows an empty list with just the cancel button. The dialog can't be
 * dismissed by back or an outside touch, only by choosing an item or pressing cancel.
 */
package ru.jaltatec.teacherjournal.ui.profile.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import ru.jaltatec.teacherjournal.BuildConfig
import ru.jaltatec.teacherjournal.R

class SelectLanguageDialogFragment : AppCompatDialogFragment() {

    /**
     * This is set only through getInstance. When it is null, a tap still dismisses the dialog but
     * reports nothing.
     */
    var mListener : SelectLanguageDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = context?.let { AlertDialog.Builder(it) }
        builder?.setTitle(R.string.select_language)
        val list: Array<CharSequence> = when (BuildConfig.FLAVOR) {
            "JournalUz" -> {
                // Without a context the label falls back to an empty string.
                val russian = context?.getString(R.string.russian) ?: ""
                val uzbekLatin = context?.getString(R.string.uzbek_lat) ?: ""
                arrayOf(russian, uzbekLatin)
            }
            else -> emptyArray()
        }
        builder?.setItems(list) { _, which ->
            mListener?.onSelectPurseDialogListItemClick(which)
            dismiss()
        }
        builder?.setNegativeButton(R.string.cancell) { _, _ ->
            dismiss()
        }
        isCancelable = false
        return builder?.create()!!
    }
    interface SelectLanguageDialogListener {
        fun onSelectPurseDialogListItemClick(whitch: Int)
    }

    companion object {

        const val FragmentUID = "SelectLanguageDialogFragment"

        fun getInstance(listener: SelectLanguageDialogListener): SelectLanguageDialogFragment {
            val f = SelectLanguageDialogFragment()
            f.mListener = listener
            return f
        }

    }

}
