/*
 * Maps a numeric parser code to the entity class that turns a raw response string into a
 * BaseEntity. Callers pass a PARSER_ constant and the response text to parserEntity, then cast the
 * result to the class that code selects. The parsing itself happens inside each entity's string
 * constructor. A code with no matching case, including PARSER_DEFAULT, falls back to a plain
 * BaseEntity, so parserEntity never returns null.
 */
package com.renretec.manicure.utils;

import com.renretec.manicure.entity.AccountInfoEntity;
import com.renretec.manicure.entity.AppointConsumeCheckEntity;
import com.renretec.manicure.entity.AppointmentEntity;
import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.CouponsConsumeCheckEntity;
import com.renretec.manicure.entity.CouponsEntity;
import com.renretec.manicure.entity.CreateStoreEntity;
import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.ManicurManageEntity;
import com.renretec.manicure.entity.MessageNumEntity;
import com.renretec.manicure.entity.PostCommentEntity;
import com.renretec.manicure.entity.PostFansEntity;
import com.renretec.manicure.entity.PublishPostsEntity;
import com.renretec.manicure.entity.SearchNailCourseEntity;
import com.renretec.manicure.entity.SendPostResponseEntity;
import com.renretec.manicure.entity.SlideDetailEntity;
import com.renretec.manicure.entity.StoreCommentEntity;
import com.renretec.manicure.entity.StoreEvaluationInfoEntity;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.entity.StoreSubscribeInfoEntity;
import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.entity.UserInfoEntity;

import java.util.ArrayList;

public class ParserUtils {

	
	/**
	 * Each code is the previous one plus one, which gives an unbroken run from 0 up to 25
	 * (PARSER_CODE_4_GET_STORE_SUBSCRIBE_INFO). Adding a constant in the middle renumbers every
	 * later one. That is harmless only while callers use the names and never store the raw
	 * numbers.
	 */
	public static final int PARSER_DEFAULT = 0;
	
	/**
	 * These fields are static final with constant initializers, so they are compile-time constants
	 * and can serve as case labels in parserEntity. Removing final would stop the switch from
	 * compiling.
	 */
	public static final int PARSER_LOGIN = PARSER_DEFAULT + 1;
	
	public static final int PARSER_CODE_4_PUBLISH_POSTS = PARSER_LOGIN + 1;
	
	public static final int PARSER_CODE_4_CREATE_STORE = PARSER_CODE_4_PUBLISH_POSTS + 1;
	
	public static final int PARSER_CODE_4_GET_USER_INFO = PARSER_CODE_4_CREATE_STORE + 1;
	
	/**
	 * This code has the value 5. parserEntity has no case for it, so it produces a plain
	 * BaseEntity through the default branch.
	 */
	public static final int PARSER_CODE_4_GET_RESERVATION_ORDER = PARSER_CODE_4_GET_USER_INFO + 1;
	
	public static final int PARSER_CODE_4_SEARCH_NAIL_RESULT = PARSER_CODE_4_GET_RESERVATION_ORDER + 1;
	
	public static final int PARSER_CODE_4_GET_POST_COMMENTS = PARSER_CODE_4_SEARCH_NAIL_RESULT + 1;
	
	public static final int PARSER_CODE_4_GET_COMMON_LIKE = PARSER_CODE_4_GET_POST_COMMENTS + 1;
	
	public static final int PARSER_CODE_4_SEND_COMMENT = PARSER_CODE_4_GET_COMMON_LIKE + 1;
	
	public static final int PARSER_CODE_4_GET_SLIDE_DETAIL = PARSER_CODE_4_SEND_COMMENT + 1;
	
	public static final int PARSER_CODE_4_GET_BANNER = PARSER_CODE_4_GET_SLIDE_DETAIL + 1;
	
	/**
	 * Code 12 and PARSER_CODE_4_GET_STORE_EVA (14) select different classes: StoreCommentEntity
	 * and StoreEvaluationInfoEntity.
	 */
	public static final int PARSER_CODE_4_GET_EVALUATIONS_OF_A_STORE = PARSER_CODE_4_GET_BANNER + 1;
	
	public static final int PARSER_CODE_4_STORE_INFO = PARSER_CODE_4_GET_EVALUATIONS_OF_A_STORE + 1;
	
	public static final int PARSER_CODE_4_GET_STORE_EVA = PARSER_CODE_4_STORE_INFO + 1;
	
	public static final int PARSER_CODE_4_ACCOUNT_INFO = PARSER_CODE_4_GET_STORE_EVA + 1;
	
	public static final int PARSER_CODE_4_APPOINT_CONSUME_CHECK = PARSER_CODE_4_ACCOUNT_INFO + 1;
	
	public static final int PARSER_CODE_4_COUPONS_CONSUME_CHECK = PARSER_CODE_4_APPOINT_CONSUME_CHECK + 1;
	
	public static final int PARSER_CODE_4_GET_APPPOINTMENT_LIST = PARSER_CODE_4_COUPONS_CONSUME_CHECK + 1;
	
	public static final int PARSER_CODE_4_GET_MANICURIST = PARSER_CODE_4_GET_APPPOINTMENT_LIST + 1;
	
	public static final int PARSER_CODE_4_SEND_POST_RESPONSE = PARSER_CODE_4_GET_MANICURIST + 1;
	
	public static final int PARSER_CODE_4_GET_STYLE_GOODS = PARSER_CODE_4_SEND_POST_RESPONSE + 1;
	
	public static final int PARSER_CODE_4_GET_COUPONS_LIST = PARSER_CODE_4_GET_STYLE_GOODS + 1;
	
	public static final int PARSER_CODE_4_ALL_NOTICE_NUM = PARSER_CODE_4_GET_COUPONS_LIST + 1;
	
	public static final int PARSER_CODE_4_GET_AUDIT_MANICURIST = PARSER_CODE_4_ALL_NOTICE_NUM + 1;
	
	public static final int PARSER_CODE_4_GET_STORE_SUBSCRIBE_INFO = PARSER_CODE_4_GET_AUDIT_MANICURIST + 1;
	
	/**
	 * Each path assigns exactly one new entity, and obj reaches its constructor unchanged. How a
	 * null or malformed string is handled depends on that constructor.
	 */
	public static BaseEntity parserEntity(String obj, int type){
		BaseEntity baseEntity = null;
		switch (type) {
		case PARSER_LOGIN:
			baseEntity = new LoginEntity(obj);
			break;
		case PARSER_CODE_4_PUBLISH_POSTS:
			baseEntity = new PublishPostsEntity(obj);
			break;
		case PARSER_CODE_4_CREATE_STORE:
			baseEntity = new CreateStoreEntity(obj);
			break;
		case PARSER_CODE_4_GET_USER_INFO:
			baseEntity = new UserInfoEntity(obj);
			break;
		case PARSER_CODE_4_SEARCH_NAIL_RESULT:
			baseEntity = new SearchNailCourseEntity(obj);
			break;
		case PARSER_CODE_4_GET_POST_COMMENTS:
			baseEntity = new PostCommentEntity(obj);
			break;
		case PARSER_CODE_4_GET_COMMON_LIKE:
			baseEntity = new PostFansEntity(obj);
			break;
		case PARSER_CODE_4_SEND_COMMENT:
			// PostComment is an inner class of PostCommentEntity, so an outer instance is created
			// only to build it. Code 7, by contrast, builds the outer PostCommentEntity itself.
			baseEntity = new PostCommentEntity().new PostComment(obj);
			break;
		case PARSER_CODE_4_GET_SLIDE_DETAIL:
			baseEntity = new SlideDetailEntity(obj);
			break;
		case PARSER_CODE_4_GET_BANNER:
			baseEntity = new BannerEntity(obj);
			break;
		case PARSER_CODE_4_GET_EVALUATIONS_OF_A_STORE:
			baseEntity = new StoreCommentEntity(obj);
			break;
		case PARSER_CODE_4_STORE_INFO:
			baseEntity = new StoreInfo(obj);
			break;
		case PARSER_CODE_4_GET_STORE_EVA:
			baseEntity = new StoreEvaluationInfoEntity(obj);
			break;
		case PARSER_CODE_4_ACCOUNT_INFO:
			baseEntity = new AccountInfoEntity(obj);
			break;
		case PARSER_CODE_4_APPOINT_CONSUME_CHECK:
			baseEntity = new AppointConsumeCheckEntity(obj);
			break;
		case PARSER_CODE_4_COUPONS_CONSUME_CHECK:
			baseEntity = new CouponsConsumeCheckEntity(obj);
			break;
		case PARSER_CODE_4_GET_APPPOINTMENT_LIST:
			baseEntity = new AppointmentEntity(obj); 
			break;
		case PARSER_CODE_4_GET_MANICURIST:
			baseEntity = new ManicurEntity(obj);
			break;
		case PARSER_CODE_4_SEND_POST_RESPONSE:
			baseEntity = new SendPostResponseEntity(obj);
			break;
		case PARSER_CODE_4_GET_STYLE_GOODS:
			baseEntity = new StyleGoodsEntity(obj);
			break;
		case PARSER_CODE_4_GET_COUPONS_LIST:
			baseEntity = new CouponsEntity(obj);
			break;
		case PARSER_CODE_4_ALL_NOTICE_NUM:
			baseEntity = new MessageNumEntity(obj);
			break;
		case PARSER_CODE_4_GET_AUDIT_MANICURIST:
			baseEntity = new ManicurManageEntity(obj);
			break;
		case PARSER_CODE_4_GET_STORE_SUBSCRIBE_INFO:
			baseEntity = new StoreSubscribeInfoEntity(obj);
			break;
		// Reached for 0, for 5 and for any number outside 1 to 25.
		default:
			baseEntity = new BaseEntity(obj);
			break;
		}
		return baseEntity;
	}
	
	public static ArrayList<BaseEntity> parserEntitys(String obj, int type){
		ArrayList<BaseEntity> entitys = new ArrayList<BaseEntity>();
		return entitys;
	}
}
