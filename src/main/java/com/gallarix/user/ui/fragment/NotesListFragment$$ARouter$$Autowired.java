/*
 * Fills NotesListFragment's mTabId and mIndex from its arguments when ARouter injects it. The
 * target is cast straight to NotesListFragment, so it must be one.
 */
package com.gallarix.user.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NotesListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NotesListFragment substitute = (NotesListFragment)target;
    // getInt returns 0 when the key is absent, which matches the field's default.
    substitute.mTabId = substitute.getArguments().getInt("tabId");
    substitute.mIndex = substitute.getArguments().getInt("index");
  }
}
