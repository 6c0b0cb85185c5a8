package com.blankj.utilcode.util;

/**
 * Registers the app's {@link BusUtils.Bus} methods with BusUtils. BusUtils only delivers to the methods that its
 * build plugin registered at compile time; this build has no such plugin, so the same registrations are made here,
 * once, by {@code MyApp.onCreate} before anything posts. Class names are strings, as the plugin wrote them.
 * Arguments: tag, class, method, parameter type ("" for none), parameter name, sticky, thread mode, priority.
 */
public final class BusRegistry {
    private static boolean registered;

    public static synchronized void registerAll() {
        if (registered) return;
        registered = true;
        String main = "com.gallarix.user.ui.activity.MainActivity";
        BusUtils.registerBus4Test("RefreshCart", main, "onBusCome", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("toShop", main, "toShop", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("toQuickConsult", main, "toQuickConsult", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("toMe", main, "toMe", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("RefreshData", main, "RefreshData", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("toMessage", main, "toMessage", "", "", false, "MAIN", 0);
        BusUtils.registerBus4Test("toExpert", main, "toExpert", "", "", false, "MAIN", 0);
        String doctor = "com.gallarix.user.ui.activity.DoctorActivity";
        BusUtils.registerBus4Test("doctor_flush", doctor, "ConsultationService", "java.lang.String", "price", false, "POSTING", 0);
        BusUtils.registerBus4Test("toShowConsultation", doctor, "toShowConsultation", "java.lang.String", "typeStr", false, "POSTING", 0);
        BusUtils.registerBus4Test("bbsTitle", "com.gallarix.user.ui.activity.BbsActivity", "onBusCome", "java.lang.String", "title", false, "POSTING", 0);
        BusUtils.registerBus4Test("BbsRefresh", "com.gallarix.user.ui.fragment.BbsFragment", "onBusCome", "int", "position", false, "MAIN", 0);
    }
}
