/*
 * Round-trips a UserBean through UserConverter's text form and checks that malformed text is read
 * back as null rather than throwing.
 */
package com.galtelix.xmx.repository.entity.converter

import com.galtelix.xmx.repository.entity.common.UserBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConvertersTest {

    @Test
    fun userColumnReadsBackTheSavedUser() {
        val converter = UserConverter()
        // The saved text is fed straight back to revertUserBean; id, name and count must survive.
        val text = converter.converterUserBean(UserBean(objectId = "u1", username = "tom", boneCount = 3))
        val user = converter.revertUserBean(text)!!
        assertEquals("u1", user.objectId)
        assertEquals("tom", user.username)
        assertEquals(3, user.boneCount)
    }

    @Test
    fun unparseableColumnReadsBackAsNull() {
        // Text that is not valid JSON is read back as null.
        assertNull(UserConverter().revertUserBean("{not json"))
    }
}
