/*
 * Testing-tools screen hosting BillingFragment under the billing title.
 */
package com.ixtenix.felis.testingtools.billing

import com.ixtenix.felis.testingtools.R
import com.ixtenix.felis.testingtools.TestingToolsActivity

class BillingActivity : TestingToolsActivity(R.string.testing_tools_billing_title, ::BillingFragment)
