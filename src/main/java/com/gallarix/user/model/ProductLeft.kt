/*
 * A titled group with a select flag that owns a mutable list of ProductRight items.
 */
package com.gallarix.user.model

import java.util.ArrayList

class ProductLeft {
    var select = false
    var title = ""
    var list: ArrayList<ProductRight> = ArrayList()
}
