/*
 * Turns a JSON response string into the entity subclass that matches an integer type code, so
 * callers choose the parser by passing one of the TYPE_ constants. createEntity hands the whole
 * string to the chosen class's constructor and returns the object as a BaseEntity. Any code
 * without a case, including the TYPE_RESERVED_ ones, falls back to a plain BaseEntity.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.entity.AccountInfoEntity;
import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.ConsumeEntity;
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
import com.renretec.manicure.entity.SignEntity;
import com.renretec.manicure.entity.SlideDetailEntity;
import com.renretec.manicure.entity.StoreCommentEntity;
import com.renretec.manicure.entity.StoreEvaluationInfoEntity;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.entity.StoreSubscribeInfoEntity;
import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.entity.UserInfoEntity;

import java.util.ArrayList;

public class EntityFactory {

	/**
	 * 默认结果
	 */
	public final static int TYPE_DEFAULT = 0;

	public final static int TYPE_LOGIN = 1;
	
	public final static int TYPE_PUBLISH_POSTS = 2;
	
	public final static int TYPE_CREATE_STORE = 3;
	
	public final static int TYPE_USER_INFO = 4;

	/**
	 * Has no case in createEntity, so it produces a plain BaseEntity.
	 */
	public final static int TYPE_RESERVED_5 = 5;
	
	public final static int TYPE_SEARCH_NAIL_COURSE = 6;
	
	public final static int TYPE_POST_COMMENT = 7;
	
	public final static int TYPE_POST_FANS = 8;
	
	public final static int TYPE_POST_COMMENT_ITEM = 9;
	
	public final static int TYPE_SLIDE_DETAIL = 10;
	
	public final static int TYPE_BANNER = 11;
	
	public final static int TYPE_STORE_COMMENT = 12;
	
	public final static int TYPE_STORE_INFO = 13;
	
	public final static int TYPE_STORE_EVALUATION = 14;

	public final static int TYPE_ACCOUNT_INFO = 15;
	
	/**
	 * The consume codes start at 50001 rather than continuing the small sequence. Only 50001 has a
	 * case; 50002 and 50003 give a plain BaseEntity.
	 */
	public final static int TYPE_CONSUME = 50001;
	public final static int TYPE_RESERVED_50002 = 50002;
	public final static int TYPE_RESERVED_50003 = 50003;

	/**
	 * 18 has no case and yields a BaseEntity. 19 maps to ManicurEntity, and 24 further down maps
	 * to ManicurManageEntity.
	 */
	public final static int TYPE_RESERVED_18 = 18;
	public final static int TYPE_MANICURIST = 19;
	
	public final static int TYPE_SEND_POST_RESPONSE = 20;
	
	public final static int TYPE_STYLE_GOODS = 21;
	
	public final static int TYPE_COUPONS = 22;
	
	public final static int TYPE_MESSAGE_NUM = 23;
	
	public final static int TYPE_MANICURIST_MANAGE = 24;
	
	public final static int TYPE_STORE_SUBSCRIBE_INFO = 25;
	
	public final static int TYPE_SIGN = 26;

	/**
	 * Case labels must be distinct for the switch to compile, so a new type needs a value not used
	 * here. For example, createEntity(json, 13) returns a StoreInfo, and createEntity(json, 5)
	 * returns a BaseEntity.
	 */
	public static BaseEntity createEntity(String json, int type) {
		switch (type) {
			// Code 0 is listed explicitly, although the default branch gives the same result.
			case EntityFactory.TYPE_DEFAULT:
				return new BaseEntity(json);
			case EntityFactory.TYPE_LOGIN:
				return new LoginEntity(json);
			case EntityFactory.TYPE_PUBLISH_POSTS:
				return new PublishPostsEntity(json);
			case EntityFactory.TYPE_CREATE_STORE:
				return new CreateStoreEntity(json);
			case EntityFactory.TYPE_USER_INFO:
				return new UserInfoEntity(json);
			case EntityFactory.TYPE_SEARCH_NAIL_COURSE:
				return new SearchNailCourseEntity(json);
			case EntityFactory.TYPE_POST_COMMENT:
				return new PostCommentEntity(json);
			case EntityFactory.TYPE_POST_FANS:
				return new PostFansEntity(json);
			case EntityFactory.TYPE_POST_COMMENT_ITEM:
				// PostComment is an inner class, so it is built through a throwaway
				// PostCommentEntity made with the no-argument constructor. Only the PostComment is
				// returned.
				return (new PostCommentEntity()).new PostComment(json);
			case EntityFactory.TYPE_SLIDE_DETAIL:
				return new SlideDetailEntity(json);
			case EntityFactory.TYPE_BANNER:
				return new BannerEntity(json);
			case EntityFactory.TYPE_MANICURIST:
				return new ManicurEntity(json);
			case EntityFactory.TYPE_STORE_COMMENT:
				return new StoreCommentEntity(json);
			case EntityFactory.TYPE_STORE_INFO:
				return new StoreInfo(json);
			case EntityFactory.TYPE_STORE_EVALUATION:
				return new StoreEvaluationInfoEntity(json);
			case EntityFactory.TYPE_ACCOUNT_INFO:
				return new AccountInfoEntity(json);
			case EntityFactory.TYPE_CONSUME:
				return new ConsumeEntity(json);
			case EntityFactory.TYPE_SEND_POST_RESPONSE:
				return new SendPostResponseEntity(json);
			case EntityFactory.TYPE_STYLE_GOODS:
				return new StyleGoodsEntity(json);
			case EntityFactory.TYPE_COUPONS:
				return new CouponsEntity(json);
			case EntityFactory.TYPE_MESSAGE_NUM:
				return new MessageNumEntity(json);
			case EntityFactory.TYPE_MANICURIST_MANAGE:
				return new ManicurManageEntity(json);
			case EntityFactory.TYPE_STORE_SUBSCRIBE_INFO:
				return new StoreSubscribeInfoEntity(json);
			case EntityFactory.TYPE_SIGN:
				return new SignEntity(json);
			// Unknown codes, negative ones included, still get a new BaseEntity. Every branch
			// constructs an object, so this method never returns null.
			default:
				return new BaseEntity(json);
		}
	}

	public static ArrayList<BaseEntity> createEntityList(String json, int type) {
		return new ArrayList<BaseEntity>();
	}
}
