/*
 * Binds each Question in the caller's list to a question_list_row view, reusing inflated rows
 * through a ViewHolder kept in the view's tag. getView fills in the asker's photo, name,
 * designation and company, the unescaped question, its date, the reply and the like state, then
 * puts a click listener on the like icon. A click changes the Question object in place, redraws
 * the list through notifyDataSetChanged, and only then starts a PostLike task with the question
 * id. The accessToken and speakerId given to the constructor go with every like request. The list
 * is held by reference, so the caller's later edits show after the next notifyDataSetChanged.
 */
package com.welvonex.hdfc_app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Question;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.PicassoTrustAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** Questions asked to one speaker: asker, question, answer, and a like that flips at once and is posted (add_speaker_question_like). */
public class QuestionListAdapter extends BaseAdapter {
    /**
     * Used for the inflater, the font asset, the image loader and the error toast, so it must
     * outlive any PostLike task still running.
     */
    private Activity activity;
    /**
     * Created lazily on the first getView call, then reused for every row.
     */
    private LayoutInflater inflater;
    private List<Question> questionList;
    /**
     * Both values are sent with each like request that PostLike makes.
     */
    private String accessToken, speakerId;
    /**
     * Supplies the base address and path pieces for both the attendee image and the like request.
     */
    Constants constant = new Constants();

    public QuestionListAdapter(Activity activity, List<Question> questionList, String accessToken, String speakerName, String speakerId) {
        this.activity = activity;
        this.questionList = questionList;
        this.accessToken = accessToken;
        this.speakerId = speakerId;
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public Object getItem(int position) {
        return questionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot and not the question if the
        // list is reordered.
        return position;
    }

    /**
     * Returns the same object as getItem but already typed, so callers skip the cast.
     */
    public Question getQuestionFromList(int position) {
        return questionList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new row pays for inflation, the font load and the findViewById lookups; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.question_list_row, null);
            holder = new ViewHolder();
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/NotoSans-Light.ttf");
            holder.attendee_img = (ImageView) convertView.findViewById(R.id.question_attendee_img);
            holder.attendee_name = (TextView) convertView.findViewById(R.id.question_attendee_name);
            holder.attendee_desig = (TextView) convertView.findViewById(R.id.question_attendee_desig);
            holder.question = (TextView) convertView.findViewById(R.id.question_text);
            holder.created = (TextView) convertView.findViewById(R.id.question_created);
            holder.answer = (TextView) convertView.findViewById(R.id.question_answer);
            holder.like_img = (ImageView) convertView.findViewById(R.id.question_like_img);
            holder.like_count = (TextView) convertView.findViewById(R.id.question_like_count);
            // All six text views share the light font; the two image views are left as they are.
            for (TextView t : new TextView[]{holder.attendee_name, holder.attendee_desig, holder.question, holder.created, holder.answer, holder.like_count})
                t.setTypeface(typeFace);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the click listener can change this same object after getView has returned.
        final Question q = questionList.get(position);
        // The image address joins the web service base, the attendee image folder and the file
        // name; the default profile picture shows until the load finishes.
        PicassoTrustAll.getInstance(activity).load(constant.WEBSERVICE_URL + constant.ATTENDEE_IMAGE_URL + q.getAttendee_image())
                .placeholder(R.drawable.profile_default_pic).into(holder.attendee_img);
        holder.attendee_name.setText(q.getAttendee_name());
        // Designation and company are joined with a comma, e.g. "Manager" and "Sales" show as
        // "Manager, Sales".
        holder.attendee_desig.setText(q.getAttendee_designation() + ", " + q.getAttendee_company());
        // Turns Java-style escapes in the stored text into real characters, e.g. a backslash
        // followed by n becomes a line break.
        holder.question.setText(StringEscapeUtils.unescapeJava(q.getQuestion()));
        holder.created.setText(q.getCreated());
        holder.answer.setText(q.getReply());
        // Only the exact string "1" counts as liked; null or any other value shows the empty icon.
        holder.like_img.setImageResource("1".equals(q.getLike()) ? R.drawable.liked : R.drawable.like);
        holder.like_count.setText(q.getTotal_likes());
        // A new listener is set on every bind, replacing the one left from the row's earlier item.
        holder.like_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is stored as text, so parseInt throws if it is not a whole number.
                int likes = Integer.parseInt(q.getTotal_likes());
                boolean liked = "1".equals(q.getLike());
                // Worked example: like "0" with a total of "4" becomes like "1" with "5", and a
                // second click goes back to "0" with "4".
                q.setLike(liked ? "0" : "1");
                q.setTotal_likes(String.valueOf(liked ? likes - 1 : likes + 1));
                // Redraws from the changed object before any server reply arrives.
                notifyDataSetChanged();
                // Each click starts its own task; the task only reports errors and leaves the
                // Question as the click set it.
                new PostLike().execute(q.getId());
            }
        });
        return convertView;
    }

    /** Posts the like toggle; an error reply is shown. */
    private class PostLike extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... questionId) {
            // Three form fields: the access token, the question id passed to execute, and the
            // speaker id.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", accessToken));
            nameValuePair.add(new BasicNameValuePair("question_id", questionId[0]));
            nameValuePair.add(new BasicNameValuePair("speaker_id", speakerId));
            // A blocking call, which is allowed here because doInBackground runs on a worker
            // thread.
            String jsonStr = new ServiceHandler().makeServiceCall(
                    constant.WEBSERVICE_URL + constant.WEBSERVICE_FOLDER + constant.QUESTION_UPDATE_LIKE, 2, nameValuePair);
            try {
                // Returns null when the status is "success" in any letter case, otherwise the
                // server's msg text, which onPostExecute shows.
                JSONObject jsonResult = new JSONObject(jsonStr);
                return jsonResult.getString("status").equalsIgnoreCase("success") ? null : jsonResult.getString("msg");
            } catch (Exception e) {
                // Any failure while reading the reply, such as a null or non-JSON body or a
                // missing key, is shown as this one message.
                return "No Internet Connection";
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // Runs on the main thread, so the toast can be shown here; a null result means success
            // and shows nothing.
            if (error != null) Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps a row's view lookups so they run only once for each inflated row.
     */
    static class ViewHolder {
        TextView attendee_name, attendee_desig, question, created, answer, like_count;
        ImageView attendee_img, like_img;
    }
}
