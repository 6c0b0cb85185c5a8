/*
 * Mutable item with a Double price and five string fields, all empty by default.
 */
package com.gallarix.user.model

class ProductRight {
    var price = 0.0
    var id = ""
    var iuid = ""
    var name = ""
    var url = ""
    var space = ""
}
