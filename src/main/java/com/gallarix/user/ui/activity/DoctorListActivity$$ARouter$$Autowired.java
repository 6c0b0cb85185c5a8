/*
 * Copies the coupon id that DoctorListActivity was launched with, taken from the Intent extra
 * "coupid", into the activity's coupid field after casting the target to that activity.
 */
package com.gallarix.user.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DoctorListActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {

        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        DoctorListActivity substitute = (DoctorListActivity) target;

        //可用医生卷id
        substitute.coupid = substitute.getIntent().getStringExtra("coupid");
    }
}
