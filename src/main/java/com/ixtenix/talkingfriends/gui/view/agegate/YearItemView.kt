/*
 * Shows one year label whose top padding, scale and alpha follow how far it sits from the list
 * centre, as reported through the distance listener callback. The callback turns that distance
 * into a 0 to 1 fraction of the view's own measured width. Each visual change is posted, so it
 * runs after the current pass and reads measuredHeight at that time. Top padding is only applied
 * in portrait; in landscape the top stays zero and only bottomPadding is kept.
 */
package com.ixtenix.talkingfriends.gui.view.agegate

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixtenix.talkingfriends.R
import com.ixtenix.talkingfriends.databinding.ViewAgeGateYearItemBinding

internal class YearItemView : FrameLayout, ScrollingFeedbackLinearLayoutManager.ChildViewCenterPointDistanceFromRecyclerViewCenterPointListener {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    private val binding: ViewAgeGateYearItemBinding =
        ViewAgeGateYearItemBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Half the difference between the arrow size dimension and the text's ascent-to-descent
     * height, fixed at construction and reused as the bottom padding.
     */
    private val bottomPadding =
        (context.resources.getDimension(R.dimen.age_gate_arrow_size) - textSizeByFontMetrics).div(2).toInt()

    var text
        get() = binding.text.text
        set(value) {
            binding.text.text = value
        }

    var typeface
        get() = binding.text.typeface
        set(value) {
            binding.text.typeface = value
        }

    override fun onNewDistanceFromParentCenterPoint(distanceInPx: Int) {
        val maxDistanceToCenter = measuredWidth
        // Example: 150 px away in a 300 px wide item gives 0.5, so half the top padding, scale
        // 0.75 and alpha 0.85; at or beyond one width it clamps to 1, giving scale 0.5 and alpha
        // 0.7.
        val fractionDistanceToCenterFromZeroToOne = (distanceInPx.toFloat() / maxDistanceToCenter).coerceIn(0f, 1f)
        val configuration = context.resources.configuration
        setTopPaddingInPercentageOfViewHeights(
                1f - fractionDistanceToCenterFromZeroToOne,
                configuration.orientation
        )

        val textScale = 1f - (fractionDistanceToCenterFromZeroToOne / 2f)
        setTextScale(textScale)

        val alpha = 1f - fractionDistanceToCenterFromZeroToOne * 0.3f
        setTextAlpha(alpha)
    }

    private fun setTopPaddingInPercentageOfViewHeights(topPaddingPercentage: Float, orientation: Int) {
        post {
            // Space above the text once line height and bottom padding are removed; the centred
            // item gets all of it as top padding, pushing its text to the bottom.
            val bottomTextPadding = measuredHeight - textSizeByFontMetrics - bottomPadding
            val top = (bottomTextPadding * topPaddingPercentage)
            setPadding(0, if (orientation == Configuration.ORIENTATION_PORTRAIT) top.toInt() else 0, 0,
                       bottomPadding)
        }
    }

    private fun setTextScale(scalePercentage: Float) {
        post {
            binding.text.scaleX = scalePercentage
            binding.text.scaleY = scalePercentage
        }
    }

    private fun setTextAlpha(alpha: Float) {
        post {
            binding.text.alpha = alpha
        }
    }

    private val textSizeByFontMetrics: Int
        get() = binding.text.paint.getFontMetrics().let { (it.descent - it.ascent).toInt() }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Landscape clears the top padding at once, matching the posted updates that also keep it
        // at zero there.
        if (newConfig?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPadding(0, 0, 0, bottomPadding)
        }
    }
}
