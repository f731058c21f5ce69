/*
 * Shows one slide tutorial post that is chosen by a Banner passed in the launching intent, whose
 * jumpId is sent as post_id on every post request. Each HttpRequest carries a mode number that
 * comes back as requestCode, and onSuccess and onFailure route on it: 20001 is a new comment,
 * 20002 the detail, 20003 follow, 20004 the recommended banner, 20005 comments and 20006 likes.
 * The detail is bound first from cache through onResult, then from the network, and only a network
 * detail with code 1 starts the like and comment loads. Most user actions return early until the
 * shared detail field is non-null. EventDispatcher listeners are added in onCreate and removed in
 * onDestroy.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.CacheUtils;
import com.renretec.manicure.dao.LikePostDao;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.BannerEntity;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.PostCommentEntity;
import com.renretec.manicure.entity.PostFansEntity;
import com.renretec.manicure.entity.SlideDetailEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.SlideAdapter;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.ui.view.CommentLayout;
import com.renretec.manicure.ui.view.DefaultBottomView;
import com.renretec.manicure.ui.view.EditTextLayout;
import com.renretec.manicure.ui.view.FansLayout;
import com.renretec.manicure.ui.view.PhotoBrowseLayout;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.KeyboardHelper;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.NetworkUtil;
import com.renretec.manicure.util.ViewAnimations;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 教程详情页面
 */
@SuppressLint("InflateParams")
public class NailCourseDetailActivity extends BaseActivity implements View.OnClickListener,CacheUtils.Callback,HttpRequest.ResponseListener ,EventDispatcher.ImageViewListener ,EventDispatcher.IndexListener,DefaultBottomView.OnBottomBarClickListener{

	/**
	 * Tag for the Logger lines written by both onSuccess and onFailure.
	 */
	private static final String logTag = NailCourseDetailActivity.class.getSimpleName();
	/** 底部工具条(评论数目、分享、喜欢等) **/
	private DefaultBottomView bottomBar;
	/**
	 * The list shows slides from the adapter between a header (author, title, follow button) and a
	 * footer (likes, comments, recommendation).
	 */
	private ListView listView;
	private View headerView;
	View footerView;
	/**喜欢时动画效果**/
	ImageView likeAnimView;
	/**编辑框关闭时的底部区域**/
	private ImageView sendCommentBg;

	/**编辑评论的布局 **/
	private EditTextLayout commentLayout;
	/**
	 * Filled with detail.slideList each time bindDetail runs.
	 */
	private SlideAdapter adapter;
  
	/**图片浏览器**/
	private PhotoBrowseLayout photoBrowseLayout;

	/**需要加载的Banner对象**/
	BannerEntity.Banner banner;
	
	/**加载文章详情的URL,用于读取缓存**/
	private String postInfoUrl;
	/**加载文章详情**/
	SlideDetailEntity detail;
	/**文章评论列表**/
	private PostCommentEntity commentEntity;
	/**喜欢列表**/
	PostFansEntity fansEntity;

	/** 是否正在进行喜欢操作 **/
	boolean likeInProgress;
	
	/**
	 * Without a banner there is no post id to request, so the activity finishes before any
	 * listener is registered or view is set up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nail_course_detail);
		banner = (BannerEntity.Banner) getIntent().getSerializableExtra("banner_entity");
		if(banner == null) {
			finish();//如果传递的banner为空，则直接结束当前Activity
		}else {
			EventDispatcher.getInstance().addIndexListener(this);
			EventDispatcher.getInstance().addImageViewListener(this);
			initViews();
		}
	}
	
	/**
	 * The header is added before setAdapter, which older platform versions require for ListView
	 * headers.
	 */
	@Override
	protected void initViews() {
		bottomBar = (DefaultBottomView) findViewById(R.id.bottom);
		listView = (ListView) findViewById(R.id.listview);
		likeAnimView = (ImageView) findViewById(R.id.img_like_anim);
		photoBrowseLayout = (PhotoBrowseLayout) findViewById(R.id.photo_browse);
		commentLayout = (EditTextLayout) findViewById(R.id.edit_text_layout);
		sendCommentBg = (ImageView) findViewById(R.id.bg_send_comment);
		
		// Links the backdrop image to the comment editor; clicks on that backdrop reach onClick,
		// which dismisses the editor.
		commentLayout.setBgImage(sendCommentBg);

		// Inflated with a null root, which is why the class suppresses the InflateParams lint
		// warning.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_nail_courser_detail, null);
		listView.addHeaderView(headerView);
		
		adapter = new SlideAdapter(this);
		listView.setAdapter(adapter);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_nail_course_detail, null);	
		//先隐藏精品推荐View,当获取到数据以后显示
		footerView.findViewById(R.id.relative_high_quality_recommend).setVisibility(View.GONE);
		listView.addFooterView(footerView);
		
		likeAnimView.setBackgroundResource(R.drawable.like_xin);
		
		//设置评论
		commentLayout.setOnSendListener(new NailCourseTextListener(this));
		//设置底部工具栏
		bottomBar.setOnClickBottomBarListener(this);
		//点击编辑框外的背景区域
		sendCommentBg.setOnClickListener(this);
		//加载banner信息(精品推荐)
		loadBanners();
		//加载文章详情
		loadPostDetail();
	}

	/**
	 * Only the comment editor backdrop is handled; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bg_send_comment:
				commentLayout.dismiss();
				break;
			default:
				break;
		}

	}

	@Override
	public String getPageName() {
		return NailCourseDetailActivity.class.getSimpleName();
	}

	/**
	 * 加载文章详情
	 */
	private void loadPostDetail() {
		
		// The loading indicator is cleared by hideLoading at the start of both onSuccess and
		// onFailure.
		super.showLoading();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", banner.jumpId);
		//教程类型为slide
		params.put("post_type", "slide");

		// user_id is sent only when logged in, so the cache URL built below is different for each
		// user.
		String userId = AccountPreferences.getInstance(this).getUserId();
		if (!TextUtils.isEmpty(userId)) {
			params.put("user_id", userId);
		}
		//请求获取缓存
		if(TextUtils.isEmpty(postInfoUrl)) {
			postInfoUrl = ApiUrls.buildUrl("http://api.nailapp.example/mapi/get_post_info",params);
			CacheUtils.loadObjectAsync(this, postInfoUrl, 20002, SlideDetailEntity.class, this);
		}
		//请求网络,获取此详情
		HttpRequest.getInstance(this).setMethod("post").setUrl("http://api.nailapp.example/mapi/get_post_info").addParams(params).setMode(20002).setResponseClass(SlideDetailEntity.class).setListener(this).execute();
	}

	/**
	 * 加载Banner推荐，随机获取推荐的文章
	 */
	private void loadBanners() {
		// nextInt(10) yields 0..9, so page_index is 1..10; with page_size 1 each page holds a
		// single banner, giving one randomly picked recommendation.
		Map<String, String> params = new HashMap<String, String>();
		params.put("banner_type", "slide");
		Random r = new Random();
		int index = r.nextInt(10) + 1;
		params.put("page_index", index + "");
		params.put("page_size", "1");
		HttpRequest.getInstance(this).setMethod("post").setUrl("http://api.nailapp.example/mapi/get_banners").addParams(params).setMode(20004).setResponseClass(BannerEntity.class).setListener(this).execute();
	}
	
	/**
	 * 加载评论第一页
	 */
	private void loadComments() {
		// Always the first page (index 0) of up to 15 comments; called again after a comment is
		// posted or onIndexChanged gets 7.
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", banner.jumpId);
		params.put("page_index", "0");
		params.put("page_size", "15");
		HttpRequest.getInstance(this).setUrl("http://api.nailapp.example/mapi/get_comments").addParams(params).setMethod("post").setMode(20005).setResponseClass(PostCommentEntity.class).setListener(this).execute();
	}

	/**
	 * 加载喜欢列表
	 */
	final void loadLikes() {
		// First page of up to 10 likers; bindFans shows the "more" link once 7 or more come back.
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", banner.jumpId);
		params.put("page_index", "0");
		params.put("page_size", "10");
		HttpRequest.getInstance(this).setMethod("post").setUrl("http://api.nailapp.example/mapi/common_like").addParams(params).setMode(20006).setResponseClass(PostFansEntity.class).setListener(this).execute();
	}

	/**
	 * 供评论输入监听器发送评论
	 */
	static void submitComment(NailCourseDetailActivity activity, String text) {
		activity.sendComment(text);
	}
	
	/**
	 * 发送评论
	 * 
	 * @param text
	 *            评论的文本
	 */
	private void sendComment(String text) {
		// Checks run in order: logged in, detail loaded, non-empty text, then the RefreshTimeUtil
		// rate limit, which onSuccess resets by marking "send_post_comment" after a successful
		// post.
		if (!AccountPreferences.getInstance(this).isLoggedIn()) {
			ActivityLauncher.startActivity(this, LoginActivity.class);
			return;
		} 
		
		if (detail == null) {
			ActivityLauncher.showToast(this, R.string.data_not_empty);
			return;
		}

		if (TextUtils.isEmpty(text)) {
			ActivityLauncher.showToast(this, R.string.comment_not_empty);
			return;
		}
		
		if(!RefreshTimeUtil.canSendPostComment(this)) {
			ActivityLauncher.showToast(this, R.string.can_not_send_comment_frequently);
			return;
		}
		
		// The editor is cleared before the request goes out, so the typed text is not kept when
		// the request fails.
		commentLayout.setText("");
		super.showLoading();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("post_id", banner.jumpId);
		params.put("comment_content", text);
		params.put("user_id", AccountPreferences.getInstance(this).getUserId());
		params.put("discuss_comment_id", "0");
		params.put("comment_source", "1");
		params.put("comment_type", "1");
		// The reply is parsed as a single PostComment and handled under 20001.
		HttpRequest.getInstance(this).setUrl("http://api.nailapp.example/mapi/create_comment").addParams(params).setMethod("post").setMode(20001).setResponseClass(PostCommentEntity.PostComment.class).setListener(this).execute();
	}

	/**
	 * 将当前的喜欢状态提交到服务器(已喜欢则调用喜欢接口，否则调用取消喜欢接口)
	 */
	final void toggleLike() {
		// Sends the state already stored in detail.isLiked: false calls the unlike endpoint, true
		// the like endpoint. Mode 0 and a separate listener keep these replies out of onSuccess.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", AccountPreferences.getInstance(this).getUserId());
		params.put("post_id", banner.jumpId);
		if (detail == null) {
			return;
		} 

		if (!detail.isLiked) {
			// 未喜欢，则提交取消喜欢
			HttpRequest.getInstance(this).setUrl("http://api.nailapp.example/mapi/unlike_action").addParams(params).setMethod("post").setMode(0).setListener(new NailCourseRequestListener(this)).execute();
		} else {
			HttpRequest.getInstance(this).setUrl("http://api.nailapp.example/mapi/like_action").addParams(params).setMethod("post").setMode(0).setListener(new NailCourseLikeListener(this)).execute();
		}

	}

	/**
	 * 关注或取消关注
	 */
	final void toggleFollow() {
		// Checks are login, then network, then loaded author info, each with its own toast or
		// login screen.
		if (!AccountPreferences.getInstance(this).isLoggedIn()) {
			ActivityLauncher.startActivity(this, LoginActivity.class);
		} else if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
		} else {
			if (detail == null || detail.userInfo == null) {
				ActivityLauncher.showToast(this, R.string.data_not_empty);
			} else {
				Map<String, String> params = new HashMap<String, String>();
				// followType 0 or 1 requests follow and 2 or 3 requests unfollow; any other value
				// sends no method parameter.
				if (detail.userInfo.followType == 0 || detail.userInfo.followType == 1) {
					params.put("method", "follow");
				} 
				if (detail.userInfo.followType == 2 || detail.userInfo.followType == 3) {
					params.put("method", "unfollow");
				}
				params.put("target", "user_" + detail.userInfo.userId);
				loadingDialog.show();
				// The result comes back as 20003, where onSuccess flips followType and the fan
				// count.
				HttpRequest.getInstance(this).setUrl("http://api.nailapp.example/mapi/follow").addParams(params).setMethod("post").setListener(this).setMode(20003).setResponseClass(BaseEntity.class).execute();
			}
		
		}
	}

	/**
	 * Every reply, background loads included, first clears the loading indicator.
	 */
	@Override
	public void onSuccess(int status, int requestCode, String what, String cachePath, Object data) {
		Logger.info(logTag, "status:" + status + ", requestCode:" + requestCode +  ", result:" + what);
		hideLoading();
		switch (requestCode) {
			//发表评论的结果
			case 20001: {
				PostCommentEntity.PostComment comment = (PostCommentEntity.PostComment) data;
				// handleResponseCode decides whether the reply counts as success; only then is the
				// count raised and the first comment page reloaded.
				if (ErrorHandler.handleResponseCode(this, comment.code, comment.msg)) {
					// detail is non-null here because sendComment refuses to send without it.
					detail.commentNum += 1L;
					ActivityLauncher.showToast(this, R.string.success_to_comment);
					RefreshTimeUtil.markRefreshTime(this, "send_post_comment");
					loadComments();
				}
				break;
			}
			//获取文章详情信息
			case 20002:
				// detail is assigned before the code check, so a reply with another code still
				// becomes the current detail but is neither cached nor bound.
				detail = (SlideDetailEntity) data;
				if (detail.code == 1) {
					// The raw response text is saved under cachePath so a later visit can show it
					// through loadObjectAsync before the network answers.
					CacheUtils.saveCommonData(this, cachePath, what);
					bindDetail();
					// Likes and comments are requested only after a successful network detail,
					// since bindComments reads detail.commentNum.
					loadLikes();
					loadComments();
				}
				break;
			//关注某个人、文章、标签的结果
			case 20003: {
				BaseEntity entity = (BaseEntity) data;
				if (ErrorHandler.handleResponseCode(this, entity.code, entity.msg)) {
					// Transitions pair up as 0↔2 and 1↔3: 0→2 or 1→3 adds one fan, 2→0 or 3→1
					// removes one. For example, followType 1 with fansNum 10 becomes 3 with 11.
					if (detail.userInfo.followType == 0) {
						detail.userInfo.followType = 2;
						detail.userInfo.fansNum += 1L;
						ActivityLauncher.showToast(this, R.string.follow_success_add);
					} else if (detail.userInfo.followType == 1) {
						detail.userInfo.followType = 3;
						detail.userInfo.fansNum += 1L;
						ActivityLauncher.showToast(this, R.string.follow_success_add);
					} else if (detail.userInfo.followType == 2) {
						detail.userInfo.followType = 0;
						detail.userInfo.fansNum -= 1L;
						ActivityLauncher.showToast(this, R.string.follow_success_cancel);
					} else if (detail.userInfo.followType == 3) {
						detail.userInfo.followType = 1;
						detail.userInfo.fansNum -= 1L;
						ActivityLauncher.showToast(this, R.string.follow_success_cancel);
					}
					updateFollowButton(detail.userInfo.followType, detail.userInfo.userId);
				}
				break;
			}
			case 20004:
				bindBanner(data);
				break;
			case 20005:
				commentEntity = (PostCommentEntity) data;
				// An empty or failed list leaves the comment area as bindDetail set it.
				if (commentEntity.code == 1 && commentEntity.postCommentList != null && commentEntity.postCommentList.size() != 0) {
					bindComments();
				}
				break;
			case 20006:
				fansEntity = (PostFansEntity) data;
				if (fansEntity.code == 1) {
					bindFans();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 绑定精品推荐
	 */
	private void bindBanner(Object data) {
		// Only the first banner is shown, and the footer recommendation stays hidden unless code
		// is 1 and the list is non-empty.
		if (data != null) {
			BannerEntity entity = (BannerEntity) data;
			if (entity.code == 1 && entity.bannerList != null && entity.bannerList.size() != 0) {
				footerView.findViewById(R.id.relative_high_quality_recommend).setVisibility(View.VISIBLE);
				BannerEntity.Banner recommend = entity.bannerList.get(0);
				TextView titleView = (TextView) footerView.findViewById(R.id.tv_title);
				TextView timeView = (TextView) footerView.findViewById(R.id.tv_time);
				ImageView coverView = (ImageView) footerView.findViewById(R.id.img_cover);
				ImageView playView = (ImageView) footerView.findViewById(R.id.img_play);
				playView.setVisibility(View.GONE);
				titleView.setText(recommend.title == null ? "" : recommend.title);
				// parseUtc gives milliseconds and getRelativeTime takes seconds, so 90,000 ms
				// becomes 90 s.
				if (!TextUtils.isEmpty(recommend.createTime) && DateUtils.parseUtc(recommend.createTime) != null) {
					long time = DateUtils.parseUtc(recommend.createTime).getTime() / 1000L;
					timeView.setText(DateUtils.getRelativeTime(this, time) + "发布");
				}
				if (recommend.imageList != null && recommend.imageList.size() > 0) {
					// The play icon is shown only for bannerType "slide_4" and only when the
					// banner has an image; it is reset to GONE above on each bind.
					if ("slide_4".equals(recommend.bannerType)) {
						playView.setVisibility(View.VISIBLE);
					}
					// The image is requested at the cover view's current width and height.
					loadImage(coverView, recommend.imageList.get(0).imageId, coverView.getWidth(), coverView.getHeight());
				}
				// Tapping the recommendation hands the chosen banner to BannerClickListener.
				findViewById(R.id.relative_high_quality_recommend).setOnClickListener(new BannerClickListener(this, recommend));
			}
		}
	}
	
	/**
	 * 缓存数据读取结果
	 * @param requestCode
	 * @param data
	 */
	@Override
	public void onResult(int requestCode, Object data) {
		// Only the detail (20002) is read from cache; it is bound straight away, while likes and
		// comments wait for the network reply.
		switch (requestCode) {
		case 20002:
			detail = (SlideDetailEntity) data;
			bindDetail();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(int status, int requestCode, String what) {
		// Only comment, detail and follow failures show a network toast; banner, comment list and
		// like list failures are only logged.
		Logger.info(logTag, "status:" + status + ", requestCode:" + requestCode +  ", result:" + what);
		hideLoading();
		switch (requestCode) {
		//发表评论的结果
		case 20001:
			ActivityLauncher.showToast(this, R.string.net_error);
			break;
		//获取文章详情信息
		case 20002:
			ActivityLauncher.showToast(this, R.string.net_error);
			break;
		//关注某个人、文章、标签的结果
		case 20003:

			ActivityLauncher.showToast(this, R.string.net_error);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 更新关注按钮状态
	 * 
	 * @param authorId
	 *            用户ID
	 */
	private void updateFollowButton(int followType, String authorId) {
		// On the viewer's own post the button is made INVISIBLE, keeping its space in the layout;
		// otherwise 0 or 1 gets the follow style and every other value the followed style.
		Button followButton = (Button) headerView.findViewById(R.id.btn_follow);
		
		if (authorId != null && authorId.equals(AccountPreferences.getInstance(this).getUserId())) {
			followButton.setVisibility(View.INVISIBLE);//如果是自己，则不显示关注按钮
			return;
		} 
			
		followButton.setVisibility(View.VISIBLE);

		if (followType == 0 || followType == 1) {
			followButton.setBackgroundResource(R.drawable.btn_follow_selector);
		} else {
			followButton.setBackgroundResource(R.drawable.btn_has_followed);
		}
	}

	/**
	 * 绑定顶部详情信息(用户头像、收藏等) 以及 喜欢的人
	 */
	private void bindDetail() {
		// May run twice (from cache and from network), so every view it touches is set again each
		// time rather than built up.
		CircleImageView avatar = (CircleImageView) headerView.findViewById(R.id.img_user_header);
		TextView nickName = (TextView) headerView.findViewById(R.id.tv_user_nick);
		TextView signature = (TextView) headerView.findViewById(R.id.tv_user_signature);
		Button followBtn = (Button) headerView.findViewById(R.id.btn_follow);
		TextView courseTitle = (TextView) headerView.findViewById(R.id.tv_course_title);
		TextView sourceView = (TextView) headerView.findViewById(R.id.tv_source);
		TextView createTimeView = (TextView) headerView.findViewById(R.id.tv_create_time);
		FansLayout fansLayout = (FansLayout) footerView.findViewById(R.id.relateve_fans);
		CommentLayout commentView = (CommentLayout) footerView.findViewById(R.id.relateve_comment);

		if (detail.commentNum == 0) {
			commentView.setEmptyState(true);
		} else {
		    commentView.setEmptyState(false);
		    commentView.setCommentNum(detail.commentNum);
		}
		
		courseTitle.setText(detail.title);
		courseTitle.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
		
		// A like saved locally for this user, post and "slide" that the server does not yet report
		// is merged in: server likeNum 4 with a local like shows "(5)" and a liked icon.
		if(!detail.isLiked && LikePostDao.getInstance(this).isLiked(AccountPreferences.getInstance(this).getUserId(),detail.postId,"slide")) {
			detail.likeNum++;
			detail.isLiked = true;
		}
		
		
		if(detail.likeNum == 0) {
			fansLayout.setEmptyState(true);
		}else {
			fansLayout.setEmptyState(false);
			fansLayout.setLikeNum("(" + detail.likeNum + ")");
		}
		
		// Author-dependent views, the like button style and the follow button are only set when
		// userInfo is present.
		if (detail.userInfo != null) {
			if (!TextUtils.isEmpty(detail.userInfo.userNick)) {
				nickName.setText(detail.userInfo.userNick);
				sourceView.setText("来源:" + detail.userInfo.userNick);
			}
			signature.setText(detail.userInfo.signature == null ? "" : detail.userInfo.signature);
			TextUtils.isEmpty(detail.userInfo.userImage);
			avatar.setOnClickListener(new NailCourseEmptyClickListener(this));
			updateLikeView(detail.userInfo, detail.isLiked);
			updateFollowButton(detail.userInfo.followType, detail.userInfo.userId);
			followBtn.setOnClickListener(new NailCourseActionClickListener(this));
		}

		//设置创建时间
		if (!TextUtils.isEmpty(detail.createTime) && DateUtils.parseUtc(detail.createTime) != null) {
			String createTime = DateUtils.getRelativeTime(this, DateUtils.parseUtc(detail.createTime).getTime() / 1000L);
			createTimeView.setText(createTime + "发布");
		}
		
		// Replaces the adapter's slides with this detail's slides.
		adapter.setItems(detail.slideList);
		
	}

	/**
	 * 绑定评论内容
	 */
	private void bindComments() {
		// Uses detail.commentNum, so it must only run after detail is set; the list shown is the
		// latest first page.
		CommentLayout commentView = (CommentLayout) footerView.findViewById(R.id.relateve_comment);
		if(commentEntity == null || commentEntity.postCommentList == null || commentEntity.postCommentList.size() == 0) {
			commentView.setEmptyState(true);
		}else {
			commentView.setEmptyState(false);
			commentView.getMoreCommentView().setVisibility(View.VISIBLE);
			commentView.setCommentNum(detail.commentNum);
			commentView.getMoreCommentView().setVisibility(View.GONE);
			commentView.setComments(commentEntity.postCommentList);
		}
	}

	/**
	 * 绑定喜欢列表内容
	 * 
	 */
	private void bindFans() {
		// Each avatar slot is hidden first and then shown only if a fan with userInfo exists at
		// that index. With 3 fans, slots 0-2 show the placeholder head and the rest stay hidden.
		// The loop runs over getViews() but indexes getImageViews(), so both must be at least that
		// long.
		FansLayout fansLayout = (FansLayout) footerView.findViewById(R.id.relateve_fans);
		fansLayout.setVisibility(View.VISIBLE);
		if (fansEntity == null || fansEntity.postFansList == null || fansEntity.postFansList.size() == 0) {
			fansLayout.setEmptyState(true);
		} else {
			fansLayout.setEmptyState(false);
			// 设置查看所有的喜欢人
			fansLayout.getMoreFansView().setVisibility(fansEntity.postFansList.size() >= 7 ? View.VISIBLE : View.INVISIBLE);
			for (int i = 0; i < fansLayout.getViews().length; i++) {
				// 先将头像均隐藏掉
				fansLayout.getImageViews()[i].setVisibility(View.GONE);
				if (i < fansEntity.postFansList.size()) {
					PostFansEntity.PostFans fan = fansEntity.postFansList.get(i);
					if(fan != null && fan.userInfo != null) {
						fansLayout.getImageViews()[i].setVisibility(View.VISIBLE);
						fansLayout.getImageViews()[i].setImageDrawable(getResources().getDrawable(R.drawable.ic_head_men));
					}
				}
			}
			// 设置查看更多喜欢人监听器
			fansLayout.getMoreFansLayout().setOnClickListener(new NailCoursePostClickListener(this));
		}
	}

	/**
	 * Order of guards: network, logged-in user id, loaded detail, a like already in progress, and
	 * the heart animation still showing.
	 */
	@Override
	public void onLikeClick() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
			return;
		} 

		if (TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
			ActivityLauncher.startActivity(this, LoginActivity.class);
			return;
		}  

		if (detail == null) {
			return;
		} 
		
		if(likeInProgress) {
			return; 
		}
		
		if(likeAnimView.getVisibility() == View.VISIBLE) {
			return;
		}
		
		// Once set, further taps return early until the flag is cleared.
		likeInProgress = true;

		// The change is applied locally first (flag, count, button, LikePostDao) before anything
		// reaches the server; the local record is what bindDetail later merges.
		if (!detail.isLiked) {
			likeAnimView.clearAnimation();
			likeAnimView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.like_one_slide));
			likeAnimView.setVisibility(View.VISIBLE);
			detail.isLiked = true;
			detail.likeNum++;//喜欢数量+1
			
			updateLikeView(detail.userInfo, true);

			// The heart stays VISIBLE, which blocks new taps, until HideButtonRunnable runs 1000
			// ms later.
			likeAnimView.postDelayed(new HideButtonRunnable(this), 1000L);//延迟隐藏动画效果
			
			LikePostDao.getInstance(this).saveLike(AccountPreferences.getInstance(this).getUserId(),detail.postId,"slide",true);
		} else {
			detail.isLiked = false;
			detail.likeNum--;//取消喜欢,喜欢数量-1
			
			updateLikeView(detail.userInfo, false);
			
			LikePostDao.getInstance(this).deleteLike(AccountPreferences.getInstance(this).getUserId(),detail.postId,"slide");
		}

		//同步发出数据
		EventDispatcher.getInstance().notifyData(banner, detail.likeNum + "");
		
		// UpdateLikeNumRunnable runs 750 ms after the tap.
		handler.postDelayed(new UpdateLikeNumRunnable(this), 750L);

	}

	/**
	 * 更新喜欢按钮的状态
	 * 
	 * @param userInfo
	 *            用户信息
	 * @param isLiked
	 *            是否已喜欢
	 */
	private void updateLikeView(UserInfoEntity userInfo, boolean isLiked) {
		// On the viewer's own post the owner icon in gray is shown whatever isLiked is; otherwise
		// a liked post is red and an unliked one gray.
		if (userInfo != null && userInfo.userId != null && userInfo.userId.equals(AccountPreferences.getInstance(this).getUserId())) {
			//是否自己的作品
			bottomBar.getLikeTextView().setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_post_tab_like_owner), null, null);
			bottomBar.getLikeTextView().setTextColor(getResources().getColor(R.color.def_gray_2));
		} else if (isLiked) {
			//是否喜欢
			bottomBar.getLikeTextView().setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_like_selected), null, null);
			bottomBar.getLikeTextView().setTextColor(getResources().getColor(R.color.red));
		} else {
			bottomBar.getLikeTextView().setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_tab_like_normal),null, null);
			bottomBar.getLikeTextView().setTextColor(getResources().getColor(R.color.def_gray_2));
		}
	}
  


	/**
	 * The comment editor opens only when logged in, online and with a loaded detail.
	 */
	@Override
	public void onCommentClick() {
		if (!AccountPreferences.getInstance(this).isLoggedIn()) {
			ActivityLauncher.startActivity(this, LoginActivity.class);
		}else if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
		} else {
			if (detail == null) {
				ActivityLauncher.showToast(this, R.string.data_not_empty);
			} else {
				commentLayout.show();
				KeyboardHelper.getInstance(this).hideKeyboard();//隐藏键盘
			}
		}
	}

	/**
	 * Only the login, network and detail checks run; no request is made.
	 */
	@Override
	public void onCollectClick() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ActivityLauncher.showToast(this, R.string.net_error);
		} else {
			if (!AccountPreferences.getInstance(this).isLoggedIn()) {
				ActivityLauncher.startActivity(this, LoginActivity.class);
			} else if (detail == null) {
				ActivityLauncher.showToast(this, R.string.data_not_empty);
			}
		}
	}

	@Override
	public void onShareClick() {
		
	}
	
	
	/**
	 * 返回键,图片浏览器显示时先关闭图片浏览器
	 */
	@Override
	public void onBackPressed() {
		// While the photo browser is open, back returns it to the current item instead of leaving
		// the page.
		if(photoBrowseLayout.isPhotoBrowseVisible()) {
			photoBrowseLayout.animateToCurrentItem();
		}else {
			super.onBackPressed();
		}
	}
	
	
	@Override
	protected void onDestroy() {
		// Removes the listeners added in onCreate so the dispatcher stops calling this activity.
		super.onDestroy();
		EventDispatcher.getInstance().removeIndexListener(this);
		EventDispatcher.getInstance().removeImageViewListener(this);
	}

	@Override
	public void onViewsClicked(View[] views, int index) {
		
	}

	@Override
	public void onViewListClicked(List<View> list, int index) {
		
	}

	/**
	 * Reads detail.userInfo, so it depends on detail being loaded; the browser zooms in from the
	 * tapped view with a 25 dp value converted to pixels.
	 */
	@Override
	public void onImagesClicked(View view, int index,List<ImageInfo> imageInfos) {
		photoBrowseLayout.setDataList(imageInfos);
		photoBrowseLayout.setUserInfo(detail.userInfo);
		photoBrowseLayout.setCurItemPosition(index);
		ViewAnimations.zoomIn(view, photoBrowseLayout, CommonUtils.dpToPx(this, 25.0F));
	}

	@Override
	public void onIndexChanged(int index) {
		// Only index 7 is acted on: the comment count goes up by one and the first comment page is
		// reloaded.
		if(index == 7) {
			//数据+1
			detail.commentNum++;
			//加载评论
			loadComments();
		}
	}

}
