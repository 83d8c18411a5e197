/*
 * Image view with a checked flag that starts false; its image comes from the image_src attribute.
 * Calling onClick() flips the flag, mirrors it into isSelected and then reports the new value to
 * the listener.
 */
package com.privetec.sdk.seayooaccount.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.privetec.sdk.seayooaccount.R

class PrivetecCheckImageView(context: Context, attrs: AttributeSet) :
    AppCompatImageView(context, attrs) {
    private var check: Boolean = false
    private var listener: ClickListener? = null

    interface ClickListener {
        fun onClickListener(check: Boolean)
    }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.PrivetecCheckImageView)
        // Null when the attribute is absent, which leaves the view without an image.
        val drawable = typedArray.getDrawable(R.styleable.PrivetecCheckImageView_image_src)
        typedArray.recycle()
        setImageDrawable(drawable)
    }

    fun onClick() {
        isSelected = !check
        check = !check

        listener?.onClickListener(check)
    }

    fun isCheck(): Boolean {
        return check
    }

    /**
     * This overload takes a ClickListener and does not hook into View touch clicks.
     */
    fun setOnClickListener(listener: ClickListener) {
        this.listener = listener
    }
}
