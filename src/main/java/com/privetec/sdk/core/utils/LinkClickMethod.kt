/*
 * Used as a TextView's movement method. Only ACTION_UP is examined, so presses and drags still
 * reach LinkMovementMethod unchanged.
 */
package com.privetec.sdk.core.utils

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Hands the URL of a tapped link to [onClick] instead of opening it; other touches behave as in
 * [LinkMovementMethod].
 */
class LinkClickMethod(private val onClick: (url: String) -> Unit) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Touch coordinates are view-relative, so removing the padding and adding the scroll
            // gives a position in the text layout. For example, x=50 with 10 px of left padding
            // and no scroll becomes layout x=40.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()?.let {
                onClick(it.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
