/*
 * Integer codes that identify requests, grouped by range: 1xxxx account and login, 2xxxx comments,
 * likes, banners and shop info, 3xxxx user info, 4xxxx reservations, orders and styles, 5xxxx
 * consumption checks and post sending, 6xxxx notices, 7xxxx retrieval, and 8xxxx activation.
 */
package com.renretec.manicure.utils;

public class RequestCode {
	public static final int REQUEST_LOGIN=10001;//登录
	public static final int REQUEST_CHECK_THIRD_USER_IS_EXIST=10002;//检测第三方用户是否已存在
	public static final int REQUEST_REGISTER=10003;//注册
	public static final int REQUEST_THIRD_USER_LOGIN=10004;//第三方登录
	public static final int REQUEST_LOGOUT=10005;//注销
	public static final int REQUEST_CREATE_STORE=10006;//开启商家账户－创建商家
	public static final int REQUEST_REGISTER_CODE=10007;//注册 获取验证码
	public static final int REQUEST_NEW_REGISTER=10008;//新的注册方法，使用验证码
	/**
	 * 10009 is not used; the numbering jumps from 10008 to 10010.
	 */
	public static final int REQUEST_RESET_PASSWORD_CODE=10010;//找回密码，获取验证码
	public static final int REQUEST_RESET_PASSWORD=10011;//重置密码
	public static final int REQUEST_UPDATE_USER_INFO=10012;//更新用户信息
	public static final int REQUEST_UPDATE_STORE=10013;//更新店铺信息
	public static final int REQUEST_MODIFY_PASSWORD=10014;//修改新密码
	
	public static final int REQUEST_SEND_COMMENT=20001;//发送评论
	public static final int REQUEST_SLIDE_DETAIL=20002;//大图详细
	public static final int REQUEST_FOLLOW_USER=20003;//关注或者取消关注
	public static final int REQUEST_BANNER=20004;//获取 广告条
	public static final int REQUEST_GET_COMMENTS=20005;//获取评论
	public static final int REQUEST_COMMON_LIKE=20006;//点赞
	public static final int REQUEST_EVALUATIONS_POSTIVE=20007;//好评
	public static final int REQUEST_EVALUATIONS_BAD=20008;//差评
	public static final int REQUEST_GET_SHOP_INFO=20009;//获取店铺信息
	public static final int REQUEST_STORE_EVALUATION=20010;//店铺评价
	public static final int REQUEST_STORE_SUBSCRIBE_INFO=20011;//店铺预约信息
	public static final int REQUEST_SET_STORE_SUBSCRIBE_INFO=20012;//设置预约信息
	
	
	public static final int REQUEST_GET_RESERVATION_LIST = 40001;//获取预约单列表
	public static final int REQUEST_SET_ORDER_STATUS = 40002;//设置预约单状态
	public static final int REQUEST_SET_ORDER_MEMO = 40003;//设置预约单备注
	public static final int REQUEST_EDIT_ORDER_INFO = 40004;//编辑预约单信息
	public static final int REQUEST_ORDER_PAYMENT = 40005;//订单结算
	public static final int REQUEST_GET_ORDER_MANICURISTS = 40006;//获取订单的指甲师
	public static final int REQUEST_SET_SUBSCRIBE_ORDER_START = 40007;//开始服务
	public static final int REQUEST_SET_ORDER_COMPLETE = 40008;//设置订单完成
	public static final int REQUEST_AUDIT_ORDER_MANICUR = 40009;//请求订单的指甲师
	public static final int REQUEST_UNBIND_ORDER_MANICUR = 40010;//解绑订单的指甲师
	public static final int REQUEST_GET_COUPONS_LIST = 40011;//获取优惠券列表
	/**
	 * This code carries the same comment as REQUEST_COMMON_LIKE but has a different value (40012
	 * versus 20006), so go by the constant, not the comment.
	 */
	public static final int REQUEST_SUPPORT_RED = 40012;//点赞
	public static final int REQUEST_SET_STYLE_GOODS = 40013;//设置款式库带货
	public static final int REQUEST_GET_STYLE_CATEGORIES = 40014;//获取款式目录
	
	
	/**
	 * Codes from 50000 upward have no comments; their names are the only description.
	 */
	public static final int CONSUME_CHECK_COUNPON = 50000;
	public static final int CONSUME_CHECK_SUBSCRIBE = 50001;
	public static final int CONSUME_APPOINT_INFO = 50002;
	public static final int CONSUME_COUPONS_INFO = 50003;
	
	/**
	 * REQUEST_SEND_POST has the same value, 50001, as CONSUME_CHECK_SUBSCRIBE, so one switch
	 * cannot hold both as case labels, and a handler receiving 50001 cannot tell them apart by the
	 * code alone.
	 */
	public static final int REQUEST_SEND_POST = 50001;
	
	
	/**
	 * 30002 is the only 3xxxx code here.
	 */
	public static final int REQUEST_GET_USER_INFO = 30002;//获取用户信息
	
	public static final int REQUEST_GET_ALL_NOTICE_NUM = 60000;//获取多条消息
	
	public static final int REQUEST_GETBACK_SHOP=70000;//取回商铺
	public static final int REQUEST_MANICURIEST_GETBACK=70001;//取回指甲师 
	public static final int REQUEST_GET_USER_ACTIVE_CODE = 80000;//获取激活码
	public static final int REQUEST_ACTIVE_USER = 80001;//激活用户
}
