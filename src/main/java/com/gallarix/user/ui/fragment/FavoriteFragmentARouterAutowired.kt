/*
 * Copies the "index" and "list" fragment arguments into FavoriteFragment. A missing index gives 0,
 * and a missing or null list gives an empty ArrayList. The !! makes it throw when the fragment has
 * no arguments bundle.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `FavoriteFragment$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FavoriteFragment
        substitute.mIndex = substitute.arguments!!.getInt("index")
        substitute.mFavoritesList = (substitute.arguments!!.getSerializable("list") as ArrayList<com.gallarix.user.model.Favorite>?) ?: ArrayList()
    }
}
