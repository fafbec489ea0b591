/*
 * Stand-in for Anko's toast helper (org.jetbrains.anko, anko-commons, not served by any
 * registry): shows message as a short Toast from any Context and returns the Toast.
 */
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}
