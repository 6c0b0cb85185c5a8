/*
 * Fills NewsFragment's mTab from its arguments when ARouter injects it. The target is cast
 * straight to NewsFragment, so inject must only receive one.
 */
package com.gallarix.user.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsFragment substitute = (NewsFragment)target;
    // Throws if the fragment was created without an arguments bundle.
    substitute.mTab = substitute.getArguments().getString("tab");
  }
}
