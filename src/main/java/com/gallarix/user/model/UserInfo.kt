package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * 用户信息
 * @actualname 真实姓名
 * @age 年龄
 * @bank 银行名
 * @bank_definite 银行账号
 * @Bank_Number 银行卡号
 * @birt_date 出生日期
 * @capitalPassword 提币密码
 * @coin_address 银行卡地址
 * @e_mail 邮箱号
 * @frzzez 提币状态
 * @healthCoin 健康币数量
 * @idnumber 身份证号码
 * @inputfile 大陆银行卡图片
 * @inputfile1 港澳台银行卡图片
 * @inputfile2 海外地区银行卡图片
 * @invitationcode 邀请码
 * @isMineOwner 是否是站长
 * @ise_mail 邮箱是否被注册
 * @isgoogle 是否开启google安全验证登陆
 * @isphome 是否被注册手机
 * @isverified 是否实名认证通过
 * @iuid 唯一登陆id
 * @niceImg 用户头像
 * @nicename 昵称
 * @openid 微信登陆唯一id
 * @password 密码 默认空
 * @phome 手机号
 * @QRCodeUrl 谷歌验证二维码
 * @registrationTime 注册成功时间
 * @superiorID 父节点邀请码
 * @target_note 兑换验证说明
 * @the_class 等级名称
 * @the_point 零售价值消费点
 * @the_pro 零售价销售进度
 * @token 唯一登陆id
 * @transactionpwd 二级密码
 * @userid 账号
 * @verifiedRemarks 实名认证失败的原因
 * @vip_star 等级名称
 * @XXcount 代表开店安排
 */

data class UserInfo(
    @JSONField(name = "Accessid") val accessid: Int = 0,
    @JSONField(name = "actualname") val actualname: Any? = null,
    @JSONField(name = "age") val age: Any? = null,
    @JSONField(name = "assets") val assets: Any? = null,
    @JSONField(name = "bank") val bank: Any? = null,
    @JSONField(name = "bank_definite") val bankDefinite: Any? = null,
    @JSONField(name = "Bank_Number") val bankNumber: Any? = null,
    @JSONField(name = "birt_date") val birtDate: Any? = null,
    @JSONField(name = "capitalPassword") val capitalPassword: Any? = null,
    @JSONField(name = "coin_address") val coinAddress: Any? = null,
    @JSONField(name = "doctor_flag") val doctorFlag: Any? = null,
    @JSONField(name = "e_mail") val eMail: Any? = null,
    @JSONField(name = "frzzez") val frzzez: Any? = null,
    @JSONField(name = "healthCoin") val healthCoin: Any? = null,
    @JSONField(name = "idnumber") val idnumber: Any? = null,
    @JSONField(name = "inputfile") val inputfile: Any? = null,
    @JSONField(name = "inputfile1") val inputfile1: Any? = null,
    @JSONField(name = "inputfile2") val inputfile2: Any? = null,
    @JSONField(name = "invitationcode") val invitationcode: String = "",
    @JSONField(name = "isMineOwner") val isMineOwner: Any? = null,
    @JSONField(name = "ise_mail") val iseMail: Boolean = false,
    @JSONField(name = "isgoogle") val isgoogle: Boolean = false,
    @JSONField(name = "isphome") val isphome: Boolean = false,
    @JSONField(name = "isverified") val isverified: Int = 0,
    @JSONField(name = "iuid") val iuid: Any? = null,
    @JSONField(name = "niceImg") val niceImg: String = "",
    @JSONField(name = "nicename") val nicename: String = "",
    @JSONField(name = "openid") val openid: Any? = null,
    @JSONField(name = "password") val password: Any? = null,
    @JSONField(name = "phome") val phome: Any? = null,
    @JSONField(name = "proportion") val proportion: Any? = null,
    @JSONField(name = "QRCodeUrl") val qRCodeUrl: Any? = null,
    @JSONField(name = "registrationTime") val registrationTime: Any? = null,
    @JSONField(name = "sex") val sex: Any? = null,
    @JSONField(name = "sexid") val sexid: Any? = null,
    @JSONField(name = "superiorID") val superiorID: Any? = null,
    @JSONField(name = "sys_flag") val sysFlag: Any? = null,
    @JSONField(name = "target_note") val targetNote: String = "",
    @JSONField(name = "the_class") val theClass: Any? = null,
    @JSONField(name = "the_date") val theDate: Any? = null,
    @JSONField(name = "the_point") val thePoint: Any? = null,
    @JSONField(name = "the_pro") val thePro: Any? = null,
    @JSONField(name = "token") val token: Any? = null,
    @JSONField(name = "transactionpwd") val transactionpwd: Any? = null,
    @JSONField(name = "unionid") val unionid: Any? = null,
    @JSONField(name = "url") val url: Any? = null,
    @JSONField(name = "userid") val userid: Any? = null,
    @JSONField(name = "verifiedRemarks") val verifiedRemarks: Any? = null,
    @JSONField(name = "vip_star") val vipStar: Any? = null,
    @JSONField(name = "XXcount") val xXcount: Any? = null
)
