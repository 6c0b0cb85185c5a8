/*
 * Copies the coupon screen's launch arguments from the activity's Intent into its fields. The
 * target is cast to CouponClassificationActivity, and three string extras are read under the same
 * keys the router was given.
 */
package com.gallarix.user.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CouponClassificationActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {

        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        // The cast throws ClassCastException if any other object is passed in.
        CouponClassificationActivity substitute = (CouponClassificationActivity) target;

        //项目id
        substitute.iuid = substitute.getIntent().getStringExtra("iuid");

        //面额
        substitute.money = substitute.getIntent().getStringExtra("money");

        //有效期时间
        substitute.time = substitute.getIntent().getStringExtra("time");
    }
}
