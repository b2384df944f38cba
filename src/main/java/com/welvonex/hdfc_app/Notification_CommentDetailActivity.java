/*
 * Extends CommentDetailActivity with a header for the post that a notification points to. Before
 * super.onCreate it copies "Noty_post_id" into "notificationId". After it, the header views are
 * bound and GetPost starts: it posts the token, the id and the event id to the wall detail
 * endpoint, parses the reply into WallNotifications, and fills the header from the first one.
 */
package com.welvonex.hdfc_app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonex.hdfc_app.adapters.MessagesListAdapter;
import com.welvonex.hdfc_app.data.WallNotifications;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.WallNotificationsParser;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * CommentDetailActivity (the post's comments and the comment box) for the post "Noty_post_id", headed by the post
 * itself (wall_detail_notification_list): author, text or caption, picture or video still, like and comment counts.
 */
public class Notification_CommentDetailActivity extends CommentDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// CommentDetailActivity shows the comments of the post named by "notificationId".
		getIntent().putExtra("notificationId", getIntent().getStringExtra("Noty_post_id"));
		super.onCreate(savedInstanceState);
		// These header fields are looked up only after super.onCreate has returned.
		post_thumbnail_comment = (ImageView) findViewById(R.id.post_thumbnail_comment);
		wall_notification_sender_name_comment = (TextView) findViewById(R.id.wall_notification_sender_name_comment);
		wall_notification_sender_desig_comment = (TextView) findViewById(R.id.wall_notification_sender_desig_comment);
		wall_notification_text_comment = (TextView) findViewById(R.id.wall_notification_text_comment);
		like_count_text_comment = (TextView) findViewById(R.id.like_count_text_comment);
		comment_count_text_comment = (TextView) findViewById(R.id.comment_count_text_comment);
		wall_notification_sender_name_comment.setTypeface(typeFace);
		wall_notification_sender_desig_comment.setTypeface(typeFace);
		wall_notification_text_comment.setTypeface(typeFace);
		new GetPost().execute();
	}

	private class GetPost extends AsyncTask<Void, Void, ArrayList<WallNotifications>> {

		@Override
		protected ArrayList<WallNotifications> doInBackground(Void... arg0) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
			// The same notification id that drives the comment list is sent here as "noty_id".
			nameValuePair.add(new BasicNameValuePair("noty_id", getIntent().getStringExtra("Noty_post_id")));
			nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
			String jsonStr = new ServiceHandler().makeServiceCall(
					constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.WALL_DETAIL_NOTIFICATION_LIST, 2, nameValuePair);
			return new WallNotificationsParser().wallNotification_Parser(jsonStr);
		}

		@Override
		protected void onPostExecute(ArrayList<WallNotifications> post) {
			// When the reply yields no post, the header keeps its layout defaults.
			if (post.isEmpty()) {
				return;
			}
			WallNotifications p = post.get(0);
			// A "status" post shows its content as the text; any other type shows its caption from
			// getImage_status.
			boolean status = p.getNotification_type().equalsIgnoreCase("status");
			String text = status ? p.getNotification_content() : p.getImage_status();
			wall_notification_sender_name_comment.setText(p.getAttendee_name());
			wall_notification_sender_desig_comment.setText(p.getDesignation() + ", " + p.getCompany_name());
			// A null text leaves the view unchanged.
			if (text != null) {
				wall_notification_text_comment.setText(MessagesListAdapter.getEmojiFromString(text));
			}
			// For example, 3 likes show as "3 Likes".
			like_count_text_comment.setText(p.getTotalLikes() + " Likes");
			comment_count_text_comment.setText(p.getTotalComment() + " Comments");
			// Non-text posts reveal the thumbnail. An "image" post loads its content as the file
			// name; any other type, such as a video, loads its thumb image.
			if (!status) {
				post_thumbnail_comment.setVisibility(View.VISIBLE);
				PicassoTrustAll.getInstance(Notification_CommentDetailActivity.this)
						.load(constant.WEBSERVICE_URL + constant.STATUS_IMAGE_URL
								+ (p.getNotification_type().equalsIgnoreCase("image") ? p.getNotification_content() : p.getThumb_image()))
						.into(post_thumbnail_comment);
			}
		}
	}
}
