// Stand-in for the SwitcherX switch widget (com.bitvale.switcher), which no registry here serves.
package com.bitvale.switcher

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * Stand-in for the SwitcherX widget, which no registry here serves: the members the app calls,
 * handing the switching on to AppCompat's SwitchCompat (a click toggles it).
 */
class SwitcherX @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwitchCompat(context, attrs) {

    fun setChecked(checked: Boolean, withAnimation: Boolean) {
        isChecked = checked
        if (!withAnimation) jumpDrawablesToCurrentState()
    }
}
