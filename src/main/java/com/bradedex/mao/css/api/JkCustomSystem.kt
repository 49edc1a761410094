/*
 * Declares the two calls that set up and open a customer-service screen.
 */
package com.bradedex.mao.css.api

import android.app.Activity

interface JkCustomSystem {

    fun init(activity: Activity, vararg para: String)

    fun show(activity: Activity)

}
