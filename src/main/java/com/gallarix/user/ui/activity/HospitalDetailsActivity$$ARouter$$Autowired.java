/*
 * Fills the IUID field of a HospitalDetailsActivity from the string extra named IUID on its
 * launching intent. It runs when ARouter injects into the target, which must be that activity
 * because inject casts it.
 */
package com.gallarix.user.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class HospitalDetailsActivity$$ARouter$$Autowired implements ISyringe{

    private SerializationService serializationService;

    // Autowired field of com.gallarix.user.ui.activity.HospitalDetailsActivity.IUID
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        HospitalDetailsActivity substitute = (HospitalDetailsActivity) target;
        // getStringExtra returns null when the extra is absent, and that null replaces the field's
        // default.
        substitute.IUID = substitute.getIntent().getStringExtra("IUID");
    }
}
