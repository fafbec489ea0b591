/*
 * Extension that shows a short toast from any Context.
 */
package org.pridalio.ext

import android.content.Context
import android.widget.Toast

fun Context.showToast(text: CharSequence) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
