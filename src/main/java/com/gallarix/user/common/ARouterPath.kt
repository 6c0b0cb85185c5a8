/*
 * Holds the string paths, plus one integer, that other code refers to by name instead of repeating
 * literals. Every path has two slash-separated segments; all but the first begin with "/app/", and
 * the last segment mostly repeats the constant's name with an Activity or Fragment suffix. Each
 * member is a const val of an object, so its value is copied into the code that reads it at
 * compile time. Editing a string here therefore reaches a caller only after that caller is
 * rebuilt. No state or call order is involved: the object only supplies values.
 */
package com.gallarix.user.common

/**
 * Reading a member such as ARouterPath.ACTIVITY_MAIN doesn't need the object instance, because the
 * compiler puts the literal in its place; the object holds nothing but these constants.
 */
object ARouterPath {
    /**
     * This is the one path whose first segment is "service" rather than "app", so anything that
     * groups or filters paths by their first segment will treat it apart from the rest.
     */
    const val AROUTER_OBJECT_SERVICE = "/service/json"

    const val AROUTER_SPLASH = "/app/SplashActivity" //启动页

    const val AROUTER_STARTPAGE = "/app/StartPageActivity" //引导页

    const val ACTIVITY_MAIN = "/app/MainActivity"

    /**
     * Only the value survives into the compiled code; the constant name does not. Renaming a
     * constant leaves every string seen at run time unchanged, while editing a value changes it
     * everywhere the value is used.
     */
    const val FRAGMENT_EXPERT = "/app/ExpertFragment"

    const val FRAGMENT_ORDER = "/app/OrderFragment"

    /**
     * The three numbered doctor fragments differ only in their digit, in both name and value, so
     * picking the wrong one still yields a valid-looking path.
     */
    const val FRAGMENT_DOCTOR1 = "/app/Doctor1Fragment"

    const val FRAGMENT_DOCTOR2 = "/app/Doctor2Fragment"

    const val FRAGMENT_DOCTOR3 = "/app/Doctor3Fragment"

    const val FRAGMENT_MESSAGE = "/app/MessageFragment"

    const val FRAGMENT_QUESTIONS = "/app/QuestionsBbsFragment"

    const val FRAGMENT_IM1 = "/app/IM1Fragment"

    const val FRAGMENT_IM2 = "/app/IM2Fragment"

    const val FRAGMENT_FAVORITE = "/app/FavoriteFragment"

    const val FRAGMENT_FAVORITE1 = "/app/Favorite1Fragment"

    const val FRAGMENT_COUPON = "/app/CouponFragment"

    const val FRAGMENT_PRESCRIPTION = "/app/PrescriptionFragment"
    /**
     * These two fragments are separate from ACTIVITY_WITHDRAW below. The Fragment or Activity
     * suffix is the only part that tells them apart when they share the same stem.
     */
    const val FRAGMENT_WITHDRAW1 = "/app/Withdraw1Fragment"

    const val FRAGMENT_WITHDRAW2 = "/app/Withdraw2Fragment"

    const val FRAGMENT_GOODSLIST = "/app/GoodsListFragment"

    const val FRAGMENT_INQUIRYORDER = "/app/InquiryOrderFragment"

    const val ACTIVITY_HOSPITAL = "/app/HospitalActivity"

    const val ACTIVITY_DOCTORLIST = "/app/DoctorListActivity"

    const val ACTIVITY_CASESTUDY = "/app/CaseStudyActivity"

    const val ACTIVITY_ASKER = "/app/AskerActivity"

    const val ACTIVITY_USERINFO = "/app/UserInfoActivity"

    const val ACTIVITY_BALANCE = "/app/BalanceActivity"


    const val ACTIVITY_COUPONCLASSIFICATION = "/app/CouponClassificationActivity"
    const val ACTIVITY_WITHDRAW = "/app/WithdrawActivity"

    const val ACTIVITY_BALANCE2 = "/app/Balance2Activity"

    const val FRAGMENT_MAIN_TAB1 = "/app/MainTab1Fragment" //首页
    /**
     * Not the same as FRAGMENT_MAIN_NEWTAB1 further down. This value reads MainTab1NewFragment and
     * that one reads MainNewTab1Fragment, with the words in a different order.
     */
    const val FRAGMENT_MAIN_TAB1NEW = "/app/MainTab1NewFragment"

    const val FRAGMENT_BBS = "/app/BbsFragment"

    const val FRAGMENT_MAIN_TAB2 = "/app/MainTab2Fragment"

    const val FRAGMENT_VIDEO_TAB = "/app/VideoTabFragment"

    const val FRAGMENT_MAIN_TAB4 = "/app/MainTab4Fragment"

    const val FRAGMENT_VIDEO = "/app/VideoFragment"

    /**
     * FRAGMENT_MAIN_TAB3_NEW and FRAGMENT_MAIN_TAB3, which is declared much later, hold two
     * distinct values. The tab constants are not declared in numeric order, so search the whole
     * object for a number's siblings.
     */
    const val FRAGMENT_MAIN_TAB3_NEW = "/app/MainTab3NewFragment"

    const val FRAGMENT_ESSAYQUESTION = "/app/EssayQuestionFragment"

    const val FRAGMENT_VIDEO_DOCTOR = "/app/DoctorVideoFragment"

    const val ACTIVITY_VIDEOWEB = "/app/VideoWebActivity"

    const val ACTIVITY_VIDEOBYTAG = "/app/VideoByTagActivity"


    const val ACTIVITY_QUICKCONSULT = "/app/QuickConsultActivity"


    const val ACTIVITY_BALANCETOPUP = "/app/BalanceTopUpActivity"

    const val ACTIVITY_NEWS = "/app/NewsActivity"

    const val ACTIVITY_SETTING = "/app/SettingActivity"

    const val ACTIVITY_BBS = "/app/BbsActivity"

    /**
     * The attention fragment and activity share the stem Attention and differ only by suffix.
     * Favorite, Coupon, Expert, SpecialArea and PuzzlePiece form pairs the same way.
     */
    const val FRAGMENT_ATTENTION = "/app/AttentionFragment"
    const val ACTIVITY_ATTENTION = "/app/AttentionActivity"

    const val ACTIVITY_INVITATION = "/app/InvitationActivity"

    const val ACTIVITY_FAVORITE = "/app/FavoriteActivity"

    const val ACTIVITY_JOINVIP = "/app/JoinVipActivity"

    const val ACTIVITY_APPOINTMENT = "/app/AppointmentActivity"

    const val ACTIVITY_PAYMEMBER = "/app/PayMemberActivity"

    const val ACTIVITY_MEMBER = "/app/MemberActivity"

    const val ACTIVITY_PAY = "/app/PayActivity"

    const val ACTIVITY_ADDRESS = "/app/AddressActivity"

    const val ACTIVITY_EXPRESS = "/app/ExpressActivity"

    const val ACTIVITY_MESSAGE_LOGIN = "/app/MessageLoginActivity"

    const val ACTIVITY_PW_LOGIN = "/app/PwLoginActivity"

    const val ACTIVITY_UPDATEPW = "/app/UpdatePwActivity"

    const val ACTIVITY_FORGET1 = "/app/Forget1Activity"

    const val ACTIVITY_FORGET2 = "/app/Forget2Activity"

    const val ACTIVITY_REGIMENTSLISTS = "/app/RegimentsListsActivity"

    const val ACTIVITY_PUBLISHQUESTIONS = "/app/PublishQuestionsActivity"

    const val ACTIVITY_ADDNOTES = "/app/AddNotesActivity"

    const val ACTIVITY_NOTES = "/app/NotesActivity"

    /**
     * The constant's name contains ACTIVITY twice, while the value ends in a single Activity. Code
     * refers to it by the name exactly as written.
     */
    const val ACTIVITY_FORSTARTERSACTIVITY = "/app/ForStartersActivity"

    const val ACTIVITY_COMMUNITYCATEGORY = "/app/CommunityCategoryActivity"

    const val ACTIVITY_AI = "/app/AiActivity"

    const val ACTIVITY_HOSPITALDETAILS = "/app/HospitalDetailsActivity"

    const val ACTIVITY_NOTESDETAILS = "/app/NotesDetailsActivity"

    const val ACTIVITY_MAP = "/app/MapActivity"

    const val FRAGMENT_MAIN_NEWTAB1 = "/app/MainNewTab1Fragment"

    const val FRAGMENT_SPECIALAREA = "/app/SpecialAreaFragment"

    const val FRAGMENT_DIARY = "/app/DiaryFragment"

    const val ACTIVITY_COMMUNITYLISTS = "/app/CommunityListsActivity"

    const val FRAGMENT_MAIN_COMMUNITY = "/app/CommunityFragment"

    const val FRAGMENT_NOTESLISTFRAGMENT = "/app/NotesListFragment"

    const val ACTIVITY_COMMUNITYATTENTIONLISTS = "/app/CommunityAttentionListsActivity"

    const val ACTIVITY_FEEDBACK = "/app/FeedbackActivity"

    const val ACTIVITY_ABOUT = "/app/AboutActivity"

    const val ACTIVITY_RESERVATION = "/app/ReservationActivity"

    const val ACTIVITY_SEARCHAPPOINTMENT = "/app/SearchAppointmentActivity"

    const val ACTIVITY_DOCTOR = "/app/DoctorActivity"

    const val ACTIVITY_PRODUCT = "/app/ProductActivity"

    const val ACTIVITY_IM = "/app/IMActivity"

    /**
     * ACTIVITY_WEB1 and ACTIVITY_WEB, two entries below, map to "Web1Activity" and "WebActivity",
     * so the digit is part of the path.
     */
    const val ACTIVITY_WEB1 = "/app/Web1Activity"

    const val ACTIVITY_WZ = "/app/WZActivity"

    const val ACTIVITY_WEB = "/app/WebActivity"

    const val ACTIVITY_EXCHANGEMEMBER = "/app/ExchangeMemberActivity"

    /**
     * This value has no Activity suffix, unlike its ACTIVITY_ neighbours, so its last segment
     * can't be built by adding Activity to the constant name.
     */
    const val ACTIVITY_MY_QUESTION = "/app/MyQuestion"

    const val ACTIVITY_PRODUCTSPECIALAREA = "/app/ProductSpecialAreaActivity"

    const val ACTIVITY_PUZZLEPIECE = "/app/PuzzlePieceActivity"

    const val ACTIVITY_PUZZLEPIECEPAY = "/app/PuzzlePiecePayActivity"

    const val ACTIVITY_CASEDETAILS = "/app/CaseDetailsActivity"

    const val ACTIVITY_ASKERINFO = "/app/AskerInfoActivity"

    const val ACTIVITY_PUZZLEPIECEPRODUCT = "/app/PuzzlePieceProductActivity"

    const val ACTIVITY_TESTDETAIL = "/app/TestDetailActivity"

    const val ACTIVITY_MESSAGE = "/app/MessageActivity"

    const val ACTIVITY_INVITE = "/app/InviteActivity"

    /**
     * The name says PLAYERTEST, while the value is "/app/PlayerVideoAcitivity". Anything that
     * matches this path has to use the value's spelling, letter for letter.
     */
    const val ACTIVITY_PLAYERTEST = "/app/PlayerVideoAcitivity"

    const val ACTIVITY_EVAL = "/app/EvalActivity"

    const val ACTIVITY_ORDERSUMMARY = "/app/OrderSummaryActivity"

    const val ACTIVITY_CONFIRM2 = "/app/Confirm2Activity"

    const val ACTIVITY_PUZZLEPIECEORDER = "/app/PuzzlePieceOrderActivity"

    const val ACTIVITY_ORDERDETAIL = "/app/OrderDetailActivity"

    const val ACTIVITY_TESTRECORD = "/app/TestRecordActivity"

    const val ACTIVITY_PAYFAILUREACTIVITY = "/app/PayFailureActivity"

    const val FRAGMENT_MAIN_TAB3 = "/app/MainTab3Fragment"

    const val ACTIVITY_AVAILABLECOMMODITY = "/app/AvailableCommodityActivity"

    const val ACTIVITY_TOLLNOTICES = "/app/TollNoticesActivity"

    const val ACTIVITY_IMAGE = "/app/ImageActivity"

    const val ACTIVITY_EVALUATE = "/app/EvaluateActivity"

    const val ACTIVITY_PUZZLEPIECEORDERDETAIL = "/app/PuzzlePieceOrderDetailActivity"

    const val ACTIVITY_PAYPRESCRIPTION = "/app/PayPrescriptionActivity"

    /**
     * The value keeps the letters "Lsit" just as the constant name does, so code that builds or
     * compares this path by hand must repeat that spelling.
     */
    const val FRAGMENT_DOCTORLSIT = "/app/DoctorLsitFragment"

    /**
     * This is the only Int among the members, placed between path strings. It is a plain number
     * and can't be passed where one of the String paths is expected.
     */
    const val NEED_LOGIN_EXTRA = 100

    const val ACTIVITY_INQUIRY = "/app/InquiryActivity"

    const val ACTIVITY_INTERROGATION = "/app/InterrogationActivity"

    const val ACTIVITY_INQUIRYDETAIL = "/app/InquiryDetailActivity"

    const val ACTIVITY_QUESTIONSACTIVITY = "/app/QuestionsActivity"

    const val ACTIVITY_QUESTIONSDETAILSACTIVITY = "/app/QuestionsDetailsActivity"

    const val FRAGMENT_HOSPITALINTRODUCTION = "/app/HospitalIntroductionFragment"

    const val ACTIVITY_RELEASEPOST = "/app/ReleasePostActivity"

    const val FRAGMENT_SEARCHALLLIST = "/app/SearchAllListFragment"

    const val FRAGMENT_SEARCHDOCTORLIST = "/app/SearchDoctorListFragment"

    const val FRAGMENT_SEARCHPRODUCTLIST = "/app/SearchProductListFragment"

    const val FRAGMENT_SEARCHHOSPITALLIST = "/app/SearchHospitalListFragment"

    const val FRAGMENT_SEARCHDIARYLIST = "/app/SearchDiaryListFragment"

    const val FRAGMENT_SEARCHBBS = "/app/SearchBbsFragment"

    const val ACTIVITY_RESERVATIONDETAIL = "/app/ReservationDetailActivity"

    const val ACTIVITY_NOTESDETAILSCONCRETELY = "/app/NotesDetailsConcretelyActivity"

    /**
     * ACTIVITY_SEARCH here and ACTIVITY_SEARCH1 to ACTIVITY_SEARCH3 near the end are four
     * different paths. The search list fragments form yet another set.
     */
    const val ACTIVITY_SEARCH = "/app/SearchActivity"

    const val ACTIVITY_NOTESORTING = "/app/NoteSortingActivity"

    const val ACTIVITY_NOTESDETAILSEDIT = "/app/NotesDetailsEditActivity"

    const val ACTIVITY_PAYINQUIRY = "/app/PayInquiryActivity"

    const val ACTIVITY_PAYGUAHAO = "/app/PayGuaHaoActivity"

    const val ACTIVITY_PAYMULTIMEDIA = "/app/PayMultimediaActivity"

    const val ACTIVITY_INVITEUSERS = "/app/InviteUsersActivity"

    const val ACTIVITY_BILL = "/app/BillActivity"

    const val ACTIVITY_SEARCHHOSPITAL = "/app/SearchHospitalActivity"

    const val ACTIVITY_HISTORY = "/app/HistoryActivity"

    const val ACTIVITY_NOTESDETAILSIMAGE = "/app/NotesDetailsImageActivity"

    const val FRAGMENT_HOMEITEMSLIST = "/app/HomeItemsListFragment"

    const val ACTIVITY_PRESCRIPTIONDETAIL = "/app/PrescriptionDetailActivity"

    const val FRAGMENT_MAIN_TAB6 = "/app/MainTab6Fragment"

    const val ACTIVITY_SHOPCART = "/app/ShopCartActivity"

    const val ACTIVITY_PRODUCTCLASSIFICATION = "/app/ProductClassificationActivity"

    const val FRAGMENT_PUZZLEPIECEORDER = "/app/PuzzlePieceOrderFragment"

    const val ACTIVITY_SUCCESS = "/app/SuccessActivity"

    const val ACTIVITY_PRESCRIPTION = "/app/PrescriptionActivity"

    const val FRAGMENT_NEWS = "/app/NewsFragment"

    const val ACTIVITY_FOLLOW = "/app/FollowActivity"

    const val ACTIVITY_ORDER = "/app/OrderActivity"

    const val ACTIVITY_APPOINTMENTREGISTRATION = "/app/AppointmentRegistrationActivity"

    const val ACTIVITY_BINDING = "/app/BindingActivity"

    const val FRAGMENT_PUZZLEPIECE = "/app/PuzzlePieceFragment"

    const val ACTIVITY_COUPON = "/app/CouponActivity"

    const val FRAGMENT_BUYAMERICAN = "/app/BuyAmericanFragment"

    const val ACTIVITY_EXPERT = "/app/ExpertActivity"

    const val FRAGMENT_MAIN_TAB5 = "/app/MainTab5Fragment"

    const val ACTIVITY_SPECIALAREA = "/app/SpecialAreaActivity"

    const val ACTIVITY_SELECT = "/app/SelectActivity"

    const val ACTIVITY_EDITADDRESS = "/app/EditAddressActivity"

    const val ACTIVITY_CHANGEADDRESS = "/app/ChangeAddressActivity"

    const val ACTIVITY_CANCELACCOUNT = "/app/CancelAccountActivity"

    const val ACTIVITY_VIDEO = "/app/VideoActivity"

    const val ACTIVITY_SEARCH1 = "/app/Search1Activity"

    const val ACTIVITY_SEARCH2 = "/app/Search2Activity"

    const val ACTIVITY_SEARCH3 = "/app/Search3Activity"

    const val ACTIVITY_COMPLAIN = "/app/ComplainActivity"

    /**
     * ACTIVITY_CONFIRM and ACTIVITY_CONFIRM2 hold separate values. Declaration order has no effect
     * on any value, so a new constant can go anywhere in the object. If its string matched one
     * already here, the two names could not be told apart wherever the string is read.
     */
    const val ACTIVITY_CONFIRM = "/app/ConfirmActivity"
}
