package com.gallarix.user.model

data class InquiryOrder(
    var askIUID: String = "",//": "205CD99C-7005-4E5C-AD36-0574F53EE7DD",
    var id: String? = "",//": "1BBEB94A-80BF-4D25-8B0D-23FDACCAB5AE",
    var ask_flag: Int = 0,// 0待看诊  1看诊中  2取消订单
    var create_time: String = "",//": "2019-06-10 11:20:06",
    var state: String? = "",//(有)
    var head_img: String? = "",//": "upload/fileData/BX/180226/180226080524969777_thumb.jpg"
    var doctorName: String? = null,
    var doctorid: String? = null,//: "D55FDC14-2406-44F0-BE1F-A3F7E3EDE09A",
    var drugHead_flag: Int = 0,//":-1,
    var ill_note: String = "",//": "的地方的法规的官方",
    var isEval: Int = 0,//: 0,    //0:未评价。 1：已评价
    var patienName: String = "",//: "y",
    var patientid: String = "",//: "2",
    var pay_flag: Int = 0,//所有状态 0未付款， 1.已付款， 2.付款失败， 3已过时，待退款，4已退款"
    var pay_money: Int = 0,//": 50,                //订单金额
    var pay_time_stamp: Long = 0,//": 1559960065007, //支付时间戳
    var the_img: String? = null,//": "kkk.jpg, bbb.jpg",       //有图会显示
    var the_level: String? = null,//": 0,                    //0(默认)  1（极困难）  2（很困难） 3（困难）  4（中等） 5（普通） 6（没问题）  7（比较棘手）
    var userid: String = ""//: "1"
)
