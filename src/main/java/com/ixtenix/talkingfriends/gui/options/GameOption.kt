/*
 * Models options-menu entries as a closed set of variants, each with an id, label, enabled flag,
 * sort key and click callback. Checkbox and Selectable add mutable state, and StylizedButton adds
 * an image resource. Country is a plain name and code pair, not a GameOption.
 */
package com.ixtenix.talkingfriends.gui.options

sealed class GameOption {
    abstract val id: Int
    abstract val text: String
    abstract val isEnabled: Boolean
    abstract val sortingOrder: Int
    abstract val onClickListener: OnClickListener

    interface OnClickListener {
        /**
         * Being an operator, invoke lets a holder call the listener directly as listener().
         */
        operator fun invoke()
    }

    /**
     * isChecked is a var inside a data class, so flipping it in place changes equals and hashCode.
     */
    data class Checkbox(
        override val id: Int,
        override val text: String,
        override val onClickListener: OnClickListener,
        override val sortingOrder: Int,
        var isChecked: Boolean,
        override val isEnabled: Boolean = true
    ) : GameOption()

    data class Selectable(
        override val id: Int,
        override val text: String,
        override val onClickListener: OnClickListener,
        override val sortingOrder: Int,
        var isSelected: Boolean,
        override val isEnabled: Boolean = true
    ) : GameOption()

    data class LinkButton(
        override val id: Int,
        override val text: String,
        override val onClickListener: OnClickListener,
        override val sortingOrder: Int,
        override val isEnabled: Boolean = true
    ) : GameOption()

    data class StylizedButton(
        override val id: Int,
        override val text: String,
        override val onClickListener: OnClickListener,
        override val sortingOrder: Int,
        val styleImageRes: Int,
        override val isEnabled: Boolean = true
    ) : GameOption()

    /**
     * Unlike the other nested classes, this one does not extend GameOption.
     */
    data class Country(
        val name: String,
        val code: String,
    )
}
