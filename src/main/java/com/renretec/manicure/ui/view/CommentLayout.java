/*
 * A comment block that inflates its own layout and shows the comment count. It fills a container
 * with up to ten comment rows and switches between that list and an empty-state text. setComments
 * rebuilds the rows from scratch on each call, while setEmptyState only toggles visibility and
 * leaves the rows in place.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.PostCommentEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.DateUtils;

import java.util.ArrayList;

public class CommentLayout extends RelativeLayout {

	private TextView commentNumView;
	private Button moreCommentButton;
	private LinearLayout contentContainer;
	private ImageLoader imageLoader;

	private TextView emptyText;

	public CommentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public CommentLayout(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_comment, this, true);
		commentNumView = (TextView) findViewById(R.id.tv_comment_num);
		contentContainer = (LinearLayout) findViewById(R.id.linear_content_container);
		moreCommentButton = (Button) findViewById(R.id.btn_more_comment);
		emptyText = (TextView) findViewById(R.id.tv_fans_empty);
		imageLoader = ImageLoader.getInstance(context);
	}

	public void setCommentNum(long num) {
		// The count is wrapped in parentheses, so 12 becomes "(12)".
		commentNumView.setText("(" + num + ")");
	}

	public Button getMoreCommentView() {
		return moreCommentButton;
	}

	public void setComments(ArrayList<PostCommentEntity.PostComment> commentList) {

		// Old rows are removed first, so repeated calls replace the list instead of appending to
		// it.
		contentContainer.removeAllViews();
		if (commentList != null) {

			// At most ten rows are built: a list of 25 shows items 0 to 9, and a list of 3 shows
			// all three. A null list leaves the container empty.
			for (int i = 0, len = Math.min(10, commentList.size()); i < len; i++) {
				// The row is inflated without a parent, so its root layout attributes are not
				// applied and addView gives it the container's default parameters.
				View commentLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment1, null);
				CircleImageView imageView = (CircleImageView) commentLayout.findViewById(R.id.img_user_header);
				TextView userNickView = (TextView) commentLayout.findViewById(R.id.txt_user_nick);
				TextView replyView = (TextView) commentLayout.findViewById(R.id.tv_replay_comment);
				TextView commentTimeView = (TextView) commentLayout.findViewById(R.id.txt_comment_time);
				TextView commentContentView = (TextView) commentLayout.findViewById(R.id.tv_comment_content);

				PostCommentEntity.PostComment comment = commentList.get(i);

				// Without userInfo, the avatar and nickname keep their layout defaults and the
				// avatar gets no click handler.
				if (comment.userInfo != null) {
					loadAvatar(imageView, comment.userInfo.userImage);
					userNickView.setText(comment.userInfo.userNick + "");
					imageView.setOnClickListener(new CommentOnClickListener(this));
				}
				commentContentView.setText(comment.content + "");

				if (!TextUtils.isEmpty(comment.updateTime)) {
					// The parsed UTC time is cut to whole seconds before going to getRelativeTime.
					long time = DateUtils.parseUtc(comment.updateTime).getTime() / 1000;
					String s = DateUtils.getRelativeTime(getContext(), time);
					if (s == null) {
						// The floor label counts from 1, so the first row reads "1楼". When no
						// relative time comes back, only the label is shown, and an empty
						// updateTime leaves the time view untouched.
						commentTimeView.setText((i + 1) + "楼");
					} else {
						commentTimeView.setText((i + 1) + "楼 " + s);
					}
				}
				replyView.setOnClickListener(new CommentNoopClickListener(this));
				contentContainer.addView(commentLayout);
			}
		}

	}

	public TextView getCommentText() {
		return commentNumView;
	}

	public TextView getEmptyText() {
		return emptyText;
	}

	public void setEmptyState(boolean isFinish) {
		// true shows only the empty text and hides the count, the more button and the rows. false
		// does the reverse.
		if (isFinish) {
			emptyText.setVisibility(View.VISIBLE);
			commentNumView.setVisibility(View.GONE);
			moreCommentButton.setVisibility(View.GONE);
			contentContainer.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.GONE);
			commentNumView.setVisibility(View.VISIBLE);
			moreCommentButton.setVisibility(View.VISIBLE);
			contentContainer.setVisibility(View.VISIBLE);
		}
	}

	private void loadAvatar(ImageView view, String imageUrl) {
		// The URL is built for a 300 by 300 image and stored as the view's tag before the load
		// starts.
		String userImageUrl = imageLoader.buildUrl(imageUrl, 300, 300);
		view.setTag(userImageUrl);
		imageLoader.displayThumbnail(view, userImageUrl, new CommentImageLoadCallback(this), 0);
	}
}
