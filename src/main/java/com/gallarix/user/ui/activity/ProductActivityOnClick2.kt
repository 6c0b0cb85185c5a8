/*
 * Bound property reference to one ProductActivity's mProductData, with get and set forwarding to
 * the field and the owner reported as the ProductActivity class.
 */
package com.gallarix.user.ui.activity

import com.gallarix.user.model.sku.ProductData
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class ProductActivityOnClick2(activity: ProductActivity) : MutablePropertyReference0(activity) {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ProductActivity::class.java)

    override val name: String
        get() = "mProductData"

    override fun getSignature(): String = "getMProductData()Lcom/gallarix/user/model/sku/ProductData;"

    override fun get(): Any? {
        // Reading throws while the lateinit field is still unassigned, that is, before the product
        // response arrives.
        return (this.receiver as ProductActivity).mProductData
    }

    /**
     * The value is cast to ProductData, so a null value or a value of another type throws.
     */
    override fun set(value: Any?) {
        (this.receiver as ProductActivity).mProductData = value as ProductData
    }
}
