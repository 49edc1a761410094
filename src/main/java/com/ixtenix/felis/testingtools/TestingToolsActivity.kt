/*
 * Base screen for testing-tool pages: a subclass passes a title resource and a fragment factory,
 * and this activity hosts that fragment in a shared placeholder layout with a toolbar. Resume,
 * new-intent and activity-result events are forwarded to FelisBilling.
 */
package com.ixtenix.felis.testingtools

import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.ixtenix.felis.billing.api.FelisBilling

abstract class TestingToolsActivity(@StringRes private val titleResId: Int, private val fragmentCreator: () -> Fragment) : AppCompatActivity(R.layout.testing_tools_activity_fragment_placeholder) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the existing fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragmentCreator())
                .commit()
        }

        // Zero means no title resource, which leaves the default activity title.
        if (titleResId != 0) {
            title = getString(titleResId)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    override fun onResume() {
        super.onResume()
        FelisBilling.onActivityResume(this, lifecycle)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { FelisBilling.onActivityNewIntent(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        FelisBilling.onActivityResult(requestCode, resultCode, data)
    }
}
