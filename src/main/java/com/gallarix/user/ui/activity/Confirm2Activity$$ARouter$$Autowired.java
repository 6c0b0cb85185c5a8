/*
 * Copies the "iuid", "date" and "am_pm" string extras from the target activity's launching Intent
 * into its fields of the same meaning when ARouter calls inject.
 */
package com.gallarix.user.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Confirm2Activity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        Confirm2Activity substitute = (Confirm2Activity) target;
        // getStringExtra gives null for a missing extra, so the empty-string default the field
        // starts with is replaced by null.
        substitute.mIuid = substitute.getIntent().getStringExtra("iuid");
        substitute.mDate = substitute.getIntent().getStringExtra("date");
        substitute.mAmOrPm = substitute.getIntent().getStringExtra("am_pm");
    }
}
