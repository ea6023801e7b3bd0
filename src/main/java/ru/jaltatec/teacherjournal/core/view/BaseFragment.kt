package ru.jaltatec.teacherjournal.core.view

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/** Base of the app's fragments; with a layout id the fragment inflates that layout as its view. */
open class BaseFragment : Fragment {

    constructor() : super()

    constructor(@LayoutRes layoutId: Int) : super(layoutId)
}
