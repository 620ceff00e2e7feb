/*
 * Checks AppConstants under Robolectric. Each STOCK_PHOTOS id must load as a drawable, and
 * convertResIdToName must return that id's resource entry name when given the id as a decimal
 * string. Unlisted or non-numeric input falls back to default_portrait_01, and production servers
 * are off.
 */
package com.cg.android.birthdaycountdown

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppConstantsTest {
    @Test
    fun stockPhotosAreDrawablesNamedByConvertResIdToName() {
        val resources = RuntimeEnvironment.getApplication().resources
        for (id in AppConstants.STOCK_PHOTOS) {
            assertNotNull(resources.getDrawable(id, null))
            assertEquals(resources.getResourceEntryName(id), AppConstants.convertResIdToName(id.toString()))
        }
    }

    @Test
    fun unlistedAndNonNumericIdsFallBackToFirstPortrait() {
        // A layout id is a real resource but not a stock photo, so it exercises the unlisted
        // branch.
        assertEquals("default_portrait_01", AppConstants.convertResIdToName(R.layout.date_picker_dialog_birthday.toString()))
        assertEquals("default_portrait_01", AppConstants.convertResIdToName("portrait"))
    }

    @Test
    fun defaultBuildUsesNoProductionServers() = assertFalse(AppConstants.USE_PRODUCTION_SERVERS)
}
