/*
 * Shows a row of indicator images, one per position, and animates the move of the selection
 * between them. Setting count rebuilds the row: the child views and the indicators list are
 * cleared and refilled with fresh default images, so the two stay matched by index. Setting
 * selected plays the reverse animation on the old position first, then the forward animation on
 * the new one.
 */
package raltetix.androidViewer.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import raltetix.AndroidViewer.R

class IndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val indicators: ArrayList<Indicator> = ArrayList<Indicator>()

    /**
     * Must lie in 0 until count once indicators exist, or the list access in updateIndicator
     * throws, and it is not reset when count changes. Example: with count 5, going from 1 to 3
     * reverses index 1 and animates index 3, while setting 3 again replays only the forward
     * animation on index 3.
     */
    var selected: Int = 0
        set(position) {
            updatePrevious(position, field)
            field = position
            updateIndicator(indicators, position, selectedAnim)
        }

    var count: Int = 0
        set(count) {
            field = count
            removeAllViews()
            indicators.clear()
            addIndicators(indicators, count)
        }

    /**
     * Both ids are read again by the animation getters on every selection change, so a new id
     * takes effect at the next change.
     */
    var animIndicatorId: Int = R.drawable.anim_indicator
    var animIndicatorReversId: Int = R.drawable.anim_indicator_revers

    private fun addIndicators(indicators: ArrayList<Indicator>, count: Int) {
        for (i in 0 until count) {
            val image = defaultImage
            val indicatorView = Indicator(i, image)
            indicators.add(indicatorView)

            addView(indicatorView.image)
        }
    }

    private fun updateIndicator(indicators: ArrayList<Indicator>, selected: Int, anim: AnimatedVectorDrawableCompat?) {
        if (indicators.isEmpty()) return

        indicators[selected].image.setImageDrawable(anim)
        anim?.start()
    }

    // Plays the reverse animation on the indicator that loses the selection
    private fun updatePrevious(selected: Int, prevSelected: Int) {
        if (selected != prevSelected && prevSelected < indicators.size) {
            updateIndicator(indicators, prevSelected, unSelectedAnim)
        }
    }

    /**
     * Each access calls AnimatedVectorDrawableCompat.create again, so every call gets a new instance.
     */
    private val selectedAnim: AnimatedVectorDrawableCompat?
        get() = AnimatedVectorDrawableCompat.create(context, animIndicatorId)

    private val unSelectedAnim: AnimatedVectorDrawableCompat?
        get() = AnimatedVectorDrawableCompat.create(context, animIndicatorReversId)

    private val defaultImage: AppCompatImageView
        get() {
            val view = AppCompatImageView(context)
            view.setImageResource(R.drawable.ic_indicator_default)
            view.clearAnimation()
            return view
        }


    data class Indicator(val index: Int, val image: AppCompatImageView)
}
