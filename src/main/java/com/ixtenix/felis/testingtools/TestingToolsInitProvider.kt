/*
 * Content provider that hands TestingToolsInitCallback to InitContentProvider.
 */
package com.ixtenix.felis.testingtools

import com.ixtenix.felis.base.utils.InitContentProvider

class TestingToolsInitProvider : InitContentProvider(TestingToolsInitCallback)
