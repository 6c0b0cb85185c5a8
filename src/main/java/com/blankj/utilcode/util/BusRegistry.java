/*
 * Fills BusUtils' tag table through one guarded entry point, registerAll, which sends every
 * registration through bus. registerAll runs its body once: the static flag is checked and set
 * under the class lock, so later or concurrent calls return without registering again. bus first
 * loads the receiver class by name without initializing it. Only when that succeeds does it pass
 * the values on to BusUtils.registerBus4Test. Several tags, such as pay_success, select_coupon and
 * updateDiary, are named for more than one receiver class, and several classes take one method
 * name under several tags.
 */
package com.blankj.utilcode.util;

/**
 * Registers the app's {@link BusUtils.Bus} methods with BusUtils. BusUtils only delivers to the methods that its
 * build plugin registered at compile time; this build has no such plugin, so the same registrations are made here,
 * once, by {@code MyApp.onCreate} before anything posts. Class names are strings, as the plugin wrote them.
 * Arguments: tag, class, method, parameter type ("" for none), parameter name, thread mode (none is sticky, all
 * have priority 0). A class that is not in the build is left out (BusUtils would report it on every register).
 */
public final class BusRegistry {
    /**
     * Guarded by the lock of BusRegistry.class, since it is read and written only inside the
     * synchronized registerAll.
     */
    private static boolean registered;

    public static synchronized void registerAll() {
        if (registered) return;
        // Set before any registration, so every later call returns at the check above, even one
        // made after this run ended on an exception thrown partway.
        registered = true;
        // MainActivity takes seven tags here and two more further down; tags need not match method
        // names, as RefreshCart is registered to onBusCome.
        String main = "com.gallarix.user.ui.activity.MainActivity";
        bus("RefreshCart", main, "onBusCome", "", "", "MAIN");
        bus("toShop", main, "toShop", "", "", "MAIN");
        bus("toQuickConsult", main, "toQuickConsult", "", "", "MAIN");
        bus("toMe", main, "toMe", "", "", "MAIN");
        bus("RefreshData", main, "RefreshData", "", "", "MAIN");
        bus("toMessage", main, "toMessage", "", "", "MAIN");
        bus("toExpert", main, "toExpert", "", "", "MAIN");
        String doctor = "com.gallarix.user.ui.activity.DoctorActivity";
        // Tag and method name differ here: doctor_flush registers the method ConsultationService,
        // taking one String whose parameter name is price; the thread mode is the BusUtils mode
        // name as text, POSTING for this class and MAIN for most others.
        bus("doctor_flush", doctor, "ConsultationService", "java.lang.String", "price", "POSTING");
        bus("toShowConsultation", doctor, "toShowConsultation", "java.lang.String", "typeStr", "POSTING");
        String quick = "com.gallarix.user.ui.activity.QuickConsultActivity"; // posted by QuickConsultAdapter, BottomWheelViewDialog
        // Primitive parameters are given by their Java keyword, so these three take an int named
        // position.
        bus("QuickConsultSelectPersons", quick, "SelectPersons", "int", "position", "POSTING");
        bus("QuickConsultSelectDiseases", quick, "SelectDiseases", "int", "position", "POSTING");
        bus("QuickConsultSelectIsPregnant", quick, "QuickConsultSelectIsPregnant", "int", "position", "POSTING");
        bus("UploadImage", quick, "UploadImage", "", "", "POSTING");
        bus("ReestablishInput", quick, "reestablishInput", "", "", "POSTING");
        bus("SumbitQuick", quick, "sumbitQuick", "", "", "POSTING");
        bus("WheelViewStepBack", quick, "WheelViewStepBack", "", "", "POSTING");
        // Object parameters use the fully qualified class name, the same form Class.forName takes.
        bus("WheelViewNext", quick, "WheelViewNext", "com.gallarix.user.model.PersonsBean", "personsBean", "POSTING");
        bus("bbsTitle", "com.gallarix.user.ui.activity.BbsActivity", "onBusCome", "java.lang.String", "title", "POSTING");
        bus("wx_login", "com.gallarix.user.ui.activity.MessageLoginActivity", "onBusCome", "java.lang.String", "code", "MAIN");
        bus("wx_bind", "com.gallarix.user.ui.fragment.Withdraw1Fragment", "onBusCome", "java.lang.String", "code", "MAIN");
        bus("CancelAccount", "com.gallarix.user.ui.activity.SettingActivity", "CancelAccount", "", "", "MAIN");
        bus("BbsRefresh", "com.gallarix.user.ui.fragment.BbsFragment", "onBusCome", "int", "position", "MAIN");
        bus("SetSearchFragmentChang", "com.gallarix.user.ui.activity.SearchActivity", "onSetSearchFragmentChang",
                "java.lang.String", "name", "MAIN");
        // ConfirmActivity's onBusCome is registered three times, once per tag, with no parameter,
        // a CouponBean and an int; the three entries differ by tag and parameter type.
        String confirm = "com.gallarix.user.ui.activity.ConfirmActivity";
        bus("pay_success", confirm, "onBusCome", "", "", "MAIN");
        bus("select_coupon", confirm, "onBusCome", "com.gallarix.user.model.CouponBean", "couponBean", "MAIN");
        bus("select_coupon_index", confirm, "onBusCome", "int", "index", "MAIN");
        String orders = "com.gallarix.user.ui.fragment.OrderFragment";
        bus("update_order", orders, "onBusCome", "", "", "MAIN");
        bus("applyRefund", orders, "onBusCome", "java.lang.String", "iuid", "MAIN");
        bus("SpecialareLeftTheclass", "com.gallarix.user.ui.activity.ProductSpecialAreaActivity", "getThclassData",
                "com.gallarix.user.model.SpecialareleftEventBean", "eventBean", "MAIN");
        // Package prefix ending in a dot, so act + "MemberActivity" is the full class name of
        // MemberActivity in that package.
        String act = "com.gallarix.user.ui.activity.";
        bus("RefreshMemberData", act + "MemberActivity", "onBusCome", "", "", "MAIN");
        bus("balance_pay_success", act + "BalanceActivity", "onBusCome", "", "", "MAIN");
        bus("WithdrawSuccessful", act + "WithdrawActivity", "onBusCome", "", "", "MAIN");
        // pay_success is named for nine receiver classes in all: ConfirmActivity,
        // BalanceTopUpActivity, PayMemberActivity, PayPrescriptionActivity, PayGuaHaoActivity,
        // PuzzlePiecePayActivity and the three in the loop further down.
        bus("pay_success", act + "BalanceTopUpActivity", "onBusCome", "", "", "MAIN");
        bus("pay_success", act + "PayMemberActivity", "onBusCome", "", "", "MAIN");
        // MainActivity's two later tags differ in thread mode: sendMsg is POSTING, while
        // notReadMsg is MAIN with an int named number.
        bus("sendMsg", main, "sendMsg", "java.lang.String", "msg", "POSTING");
        bus("notReadMsg", main, "notReadMsg", "int", "number", "MAIN");
        // IMActivity's onBusCome is named by three tags with different parameters: change with
        // none, send with a String and socket with a JSONObject.
        String im = "com.gallarix.user.ui.activity.IMActivity";
        bus("change", im, "onBusCome", "", "", "MAIN");
        bus("send", im, "onBusCome", "java.lang.String", "content", "MAIN");
        bus("IMfinish", im, "onBusfinish", "", "", "MAIN");
        bus("readChat", im, "readChat", "java.lang.String", "chat_id", "MAIN");
        bus("socket", im, "onBusCome", "com.alibaba.fastjson.JSONObject", "jsonObj", "MAIN");
        bus("Voice_And_Video_ChatStatus", im, "onVoiceAndVideoChatStatus", "java.lang.String", "content", "MAIN");
        bus("Multimedia", im, "onMultimedia", "com.gallarix.user.model.MultimediaModel", "multimediaModel", "MAIN");
        bus("pay_multimedia_success", im, "PayMultimediaSuccess", "", "", "MAIN");
        bus("RefresMessageFragment", "com.gallarix.user.ui.fragment.MessageFragment", "RefresMessageData", "", "", "MAIN");
        bus("IM2FragmentView", "com.gallarix.user.ui.fragment.IM2Fragment", "onBusCome", "", "", "MAIN");
        // community posts: publishing closes the area screens and refreshes my posts; a card's delete button;
        // a special area's info from its tab; a tap on a comment's replies
        for (String c : new String[] {"CaseStudyActivity", "SpecialAreaActivity"}) bus("toMe", act + c, "toMe", "", "", "MAIN");
        // Each of the two classes gets both tags, four registrations in all; deleteDiary carries a
        // CommunityRecommendInfo.
        for (String c : new String[] {"CommunityListsActivity", "CommunityAttentionListsActivity"}) {
            bus("RefreshDiary", act + c, "refreshDiary", "", "", "MAIN");
            bus("deleteDiary", act + c, "deleteDiary", "com.gallarix.user.model.CommunityRecommendInfo", "bean", "MAIN");
        }
        bus("onSpecialAreaInfo", act + "SpecialAreaActivity", "onSpecialAreaInfo", "com.gallarix.user.model.SpecialAreaInfo",
                "specialAreaInfo", "MAIN");
        bus("ChildCommentOnCilck", act + "CaseDetailsActivity", "childCommentOnCilck", "com.gallarix.user.model.CommentInfo",
                "commentInfo", "MAIN");
        bus("reasonRefund", "com.gallarix.user.ui.fragment.PrescriptionFragment", "onBusCome", "java.lang.String", "iuid", "MAIN");
        bus("prescriptionProjects", act + "PrescriptionActivity", "puzzlepieceInvitational", "java.lang.String", "drugid", "MAIN");
        bus("pay_success", act + "PayPrescriptionActivity", "onBusCome", "", "", "MAIN");
        bus("select_coupon", act + "PayPrescriptionActivity", "onBusCome", "com.gallarix.user.model.CouponBean", "couponBean", "MAIN");
        bus("select_coupon_index", act + "PayPrescriptionActivity", "onBusCome", "int", "index", "MAIN");
        // PayGuaHaoActivity gets the same pay_success and coupon trio as ConfirmActivity and
        // PayPrescriptionActivity.
        String guahao = act + "PayGuaHaoActivity";
        bus("pay_success", guahao, "onBusCome", "", "", "MAIN");
        bus("select_coupon", guahao, "onBusCome", "com.gallarix.user.model.CouponBean", "couponBean", "MAIN");
        bus("select_coupon_index", guahao, "onBusCome", "int", "index", "MAIN");
        bus("GuahaoRefreshData", act + "ReservationActivity", "onGuahaoRefreshData", "", "", "MAIN");
        bus("SearchHospital", "com.gallarix.user.ui.fragment.SearchHospitalListFragment", "onBusCome", "java.lang.String",
                "content", "MAIN");
        String team = act + "PuzzlePieceOrderActivity";
        bus("puzzlepiece_invitational", team, "puzzlepieceInvitational", "com.gallarix.user.model.PuzzlePieceOrderInfo", "item", "MAIN");
        bus("puzzlepiece_save_photo_album", team, "puzzlepieceSaveAlbum", "", "", "MAIN");
        bus("puzzlepiece_share_wx", team, "puzzlepiecesharewx", "", "", "MAIN");
        bus("pay_success", act + "PuzzlePiecePayActivity", "onBusCome", "", "", "MAIN");
        bus("shareMethod", act + "PlayerVideoAcitivity", "onShareBus", "java.lang.String", "method", "MAIN");
        // The prefix ends mid-name: adding Activity, DetailsActivity or DetailsConcretelyActivity
        // gives NotesActivity, NotesDetailsActivity and NotesDetailsConcretelyActivity.
        // updateDiary goes to all three, finishNoteDetail only to the first two.
        String notes = "com.gallarix.user.ui.activity.Notes"; // posted by NotesDetailsEditActivity, NotesDetailsConcretelyActivity
        bus("updateDiary", notes + "Activity", "updateDiary", "", "", "POSTING");
        bus("updateDiary", notes + "DetailsActivity", "updateDiary", "", "", "POSTING");
        bus("updateDiary", notes + "DetailsConcretelyActivity", "updateDiary", "", "", "POSTING");
        bus("finishNoteDetail", notes + "Activity", "finishNoteDetail", "", "", "POSTING");
        bus("finishNoteDetail", notes + "DetailsActivity", "finishNoteDetail", "", "", "POSTING");
        // Fragment package prefix, reused to the end of the method; searchContent is registered on
        // both search fragments with the same String parameter.
        String frag = "com.gallarix.user.ui.fragment."; // posted by Search3Activity, QuestionsActivity
        bus("searchContent", frag + "SearchBbsFragment", "onBusCome", "java.lang.String", "content", "POSTING");
        bus("searchContent", frag + "QuestionsBbsFragment", "onBusCome", "java.lang.String", "content", "POSTING");
        // binding a phone to a WeChat login closes the login screen; the doctor page's introduction; a rated
        // consultation; a login refreshes the page; WeChat Pay's success; a refund request reloads the order
        bus("bindingLogin", act + "MessageLoginActivity", "onBindFinshActivity", "", "", "MAIN");
        bus("doctor_info", frag + "Doctor1Fragment", "onBusCome", "com.gallarix.user.model.SendDoctorInfo", "info", "MAIN");
        bus("update_order", frag + "InquiryOrderFragment", "onBusCome", "", "", "MAIN");
        bus("WebRefreshData", act + "Web1Activity", "onWebRefreshData", "", "", "MAIN");
        for (String c : new String[] {"PayActivity", "PayInquiryActivity", "PayMultimediaActivity"}) {
            bus("pay_success", act + c, "onBusCome", "", "", "MAIN");
        }
        // PayMemberActivity already holds pay_success from above, and PayInquiryActivity gets it
        // from the previous loop, so both end with the full pay_success and coupon trio.
        for (String c : new String[] {"PayInquiryActivity", "PayMemberActivity"}) { // posted by BottomCouponDialog
            bus("select_coupon", act + c, "onBusCome", "com.gallarix.user.model.CouponBean", "couponBean", "MAIN");
            bus("select_coupon_index", act + c, "onBusCome", "int", "index", "MAIN");
        }
        bus("applyRefundSuccess", act + "OrderDetailActivity", "onBusCome", "", "", "MAIN");
        bus("addOrDeleteFav", frag + "MainTab1Fragment", "onBusCome", "", "", "MAIN"); // its doctor list's follows
        bus("RefreshData", frag + "MainTab1Fragment", "RefreshData", "", "", "MAIN");
    }

    /**
     * Registers one entry; when the receiver class cannot be found, it returns without registering
     * and without reporting anything.
     */
    private static void bus(String tag, String className, String funName, String paramType, String paramName,
                            String threadMode) {
        try {
            // Passing false loads the class without running its static initializers, so the check
            // runs no app code; the lookup uses the loader that loaded BusRegistry.
            Class.forName(className, false, BusRegistry.class.getClassLoader());
        } catch (ClassNotFoundException notBuilt) {
            return;
        }
        BusUtils.registerBus4Test(tag, className, funName, paramType, paramName, false, threadMode, 0);
    }
}
