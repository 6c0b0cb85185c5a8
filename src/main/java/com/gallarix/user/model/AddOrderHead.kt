/*
 * Holds a recipient's name, phone and address as mutable fields.
 */
package com.gallarix.user.model

data class AddOrderHead(var name: String, var phone: String, var address: String)
