/*
 * Fills Favorite1Fragment's mIndex and mFavoritesList from the fragment's arguments when ARouter
 * injects it.
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.model.Favorite

class `Favorite1Fragment$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as Favorite1Fragment
    // arguments!! throws if the fragment has no bundle. Bundle.getInt returns 0 when "index" is
    // absent.
    substitute.mIndex = substitute.arguments!!.getInt("index")
    // The cast fails if "list" is missing or holds an object that is not an ArrayList.
    substitute.mFavoritesList = substitute.arguments!!.getSerializable("list") as ArrayList<Favorite>
  }
}
