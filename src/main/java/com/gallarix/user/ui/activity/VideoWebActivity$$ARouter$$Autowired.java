/*
 * Copies launch Intent extras into the fields of the VideoWebActivity passed to inject, using one
 * extra key per field. Only "type" has a fallback. Each string field takes whatever getStringExtra
 * returns, so an absent key leaves null in that field.
 */
package com.gallarix.user.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoWebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The cast throws ClassCastException if inject receives anything other than a
        // VideoWebActivity.
        VideoWebActivity substitute = (VideoWebActivity) target;
        // An Intent without "type" keeps the field's current value, 0 by default, which the
        // activity treats as plain URL mode.
        substitute.mType = substitute.getIntent().getIntExtra("type", substitute.mType);
        substitute.mTypeTitle = substitute.getIntent().getStringExtra("Type_title");
        substitute.mTitle = substitute.getIntent().getStringExtra("title");
        substitute.mTime = substitute.getIntent().getStringExtra("time");
        substitute.mContent = substitute.getIntent().getStringExtra("content");
        substitute.mIuid = substitute.getIntent().getStringExtra("iuid");
        substitute.mUrl = substitute.getIntent().getStringExtra("url");
    }
}
