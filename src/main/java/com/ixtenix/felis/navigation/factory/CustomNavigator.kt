/*
 * Wraps a caller-supplied delegate as a Navigator. navigate runs the delegate and then tells
 * NavigationImpl that a custom screen is open, passing the request code. close asks NavigationImpl
 * to close that screen with a result.
 */
package com.ixtenix.felis.navigation.factory

import android.os.Bundle
import com.ixtenix.felis.navigation.Navigator
import com.ixtenix.felis.navigation.impl.NavigationImpl

internal class CustomNavigator<TArgs>(
    private val navigation: NavigationImpl,
    private val delegate: (TArgs) -> Unit
) : Navigator<TArgs> {

    override fun navigate(args: TArgs, requestCode: Int?) {
        delegate.invoke(args)
        navigation.openCustomScreen(requestCode)
    }

    override fun close(resultCode: Int?, bundle: Bundle?) {
        navigation.closeCustomScreen(resultCode, bundle)
    }
}
