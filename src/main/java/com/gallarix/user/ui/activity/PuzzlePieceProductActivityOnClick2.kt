/*
 * Wraps mProductData of one given PuzzlePieceProductActivity as a bound, mutable property
 * reference. get and set read and write the field through the cast receiver, and set throws
 * ClassCastException for a non-ProductData value. name, owner and signature identify the property
 * by name, owning class and getter.
 */
package com.gallarix.user.ui.activity

import com.gallarix.user.model.sku.ProductData

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class PuzzlePieceProductActivityOnClick2(activity: PuzzlePieceProductActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? {
        return (this.receiver as PuzzlePieceProductActivity).mProductData
    }

    override fun set(value: Any?) {
        (this.receiver as PuzzlePieceProductActivity).mProductData = value as ProductData
    }

    override val name: String
        get() = "mProductData"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(PuzzlePieceProductActivity::class.java)
    }

    override fun getSignature(): String {
        return "getMProductData()Lcom/gallarix/user/model/sku/ProductData;"
    }
}
