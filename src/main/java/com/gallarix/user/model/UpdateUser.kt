/*
 * Holds optional nicename and idnumber values, both null by default.
 */
package com.gallarix.user.model

data class UpdateUser(
        var nicename: String? = null,
        var idnumber: String? = null
)
