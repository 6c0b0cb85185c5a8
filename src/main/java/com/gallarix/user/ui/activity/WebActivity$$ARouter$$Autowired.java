/*
 * ARouter's injector for WebActivity: inject receives the activity as target and copies the
 * launching Intent's extras into its public fields, so they hold the route arguments once this
 * runs.
 */
package com.gallarix.user.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        WebActivity webActivity = (WebActivity) target;
        // The int extra falls back to the field's current value, so a missing "type" keeps the 0
        // declared in WebActivity; the string extras are read with no fallback.
        webActivity.mType = webActivity.getIntent().getIntExtra("type", webActivity.mType);
        webActivity.mTypeTitle = webActivity.getIntent().getStringExtra("Type_title");
        webActivity.mTitle = webActivity.getIntent().getStringExtra("title");
        webActivity.mTime = webActivity.getIntent().getStringExtra("time");
        webActivity.mContent = webActivity.getIntent().getStringExtra("content");
        webActivity.mIuid = webActivity.getIntent().getStringExtra("iuid");
        webActivity.mUrl = webActivity.getIntent().getStringExtra("url");
    }
}
