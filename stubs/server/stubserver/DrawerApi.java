// Stand-in (test code): the stub event server's endpoints for the drawer's screens (notifications, messages, meetings,
// comments, travel documents, live polls, speaker Q&A).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;
import org.json.*;
import static stubserver.Store.*;

/** Messages and meeting requests are "notifications" rows (to_id = recipient); votes, questions, likes have own tables. */
public class DrawerApi {
    static final String QUESTION = "id speaker_id speaker_name question answer created attendee_id attendee_name attendee_image"
        + " attendee_company attendee_designation like total_likes";

    public static void register(StubServer s) {
        Store db = s.db;
        s.on("notification_list", r -> {
            JSONObject me = db.auth(r);
            return status("success", "Notification list").put("notification_list", AccountApi.notifications(db, event(me, r), me.getString("attendee_id")));
        });
        s.on("send_message", r -> {
            JSONObject me = db.auth(r);
            if (blank(r.p("message"))) throw fail("Please enter a message");
            notify(db, me, event(me, r), target(db, r), "MSG", r.p("message"), "");
            return status("success", "Message sent");
        });
        s.on("set_meeting", r -> {
            JSONObject me = db.auth(r);
            if (blank(r.p("start_time")) || blank(r.p("end_time"))) throw fail("Please choose a time");
            if (blank(r.p("message"))) throw fail("Please enter a message");
            String mid = db.nextId("notifications", "meeting_id");
            notify(db, me, event(me, r), target(db, r), "MTG", r.p("message"), "").put("approve", "0").put("meeting_id", mid)
                .put("start_time", r.p("start_time")).put("end_time", r.p("end_time"));
            return status("success", "Meeting request sent");
        });
        // status "1" accepts, "2" declines a pending request to me; the requester is told with an MTG row of that state
        s.on("reply_meeting", r -> {
            JSONObject me = db.auth(r), m = null;
            String st = String.valueOf(r.p("status"));
            for (JSONObject n : db.where("notifications", "meeting_id", String.valueOf(r.p("meeting_id"))))
                if (n.getString("to_id").equals(me.getString("attendee_id")) && n.getString("approve").equals("0")) m = n;
            if (m == null) throw fail("No pending meeting request");
            if (!st.equals("1") && !st.equals("2")) throw fail("Invalid status");
            m.put("approve", st);
            notify(db, me, m.getString("event_id"), m.getString("attendee_id"), "MTG", m.getString("notification_content"), "")
                .put("approve", st).put("meeting_id", m.get("meeting_id")).put("start_time", m.get("start_time")).put("end_time", m.get("end_time"));
            return status("success", st.equals("1") ? "Meeting accepted" : "Meeting declined");
        });
        // CommentDetailActivity sends no fields at all (not even a token): comments of the event in the path
        s.on("comment_data_list", r -> status("success", "Comment list")
            .put("comment_data_list", AccountApi.comments(db, db.where("wall_comments", "event_id", r.seg(0)))));
        s.on("post_comments", r -> {
            JSONObject me = db.auth(r), p = db.one("wall_posts", "notification_id", String.valueOf(r.p("noty_id")));
            if (p == null) throw fail("Post not found");
            if (blank(r.p("comment_data"))) throw fail("Please enter comment");
            db.insert("wall_comments", new JSONObject().put("comment_id", db.nextId("wall_comments", "comment_id"))
                .put("notification_id", p.get("notification_id")).put("event_id", p.get("event_id")).put("attendee_id", me.get("attendee_id"))
                .put("user_type", Objects.requireNonNullElse(r.p("user_type"), "A")).put("comment", r.p("comment_data"))
                .put("created", now("yyyy-MM-dd HH:mm:ss")));
            if (!p.getString("attendee_id").equals(me.getString("attendee_id")))
                notify(db, me, p.getString("event_id"), p.getString("attendee_id"), "CMNT", r.p("comment_data"), p.getString("notification_id"));
            return status("success", "Comment posted");
        });
        s.on("wall_detail_notification_list", r -> {
            JSONObject me = db.auth(r);
            JSONArray all = AccountApi.wall(db, event(me, r), me.getString("attendee_id")), out = new JSONArray();
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("notification_id").equals(r.p("noty_id"))) out.put(all.get(i));
            if (out.length() == 0) throw fail("Post not found");
            return status("success", "Post detail").put("wall_notification_list", out);
        });
        s.on("travel_gallery", r -> {
            JSONObject me = db.auth(r);
            return status("success", "Travel list").put("travel_list", pickAll("name file_name",
                AccountApi.filter(db.where("travel", "attendee_id", me.getString("attendee_id")), "event_id", event(me, r))));
        });
        s.on("live_poll_list", r -> {
            JSONObject me = db.auth(r);
            JSONArray out = new JSONArray();
            for (JSONObject p : db.where("live_polls", "event_id", event(me, r)))
                out.put(pick("id question", p).put("options", p.getJSONArray("options")));
            return status("success", "Live polls").put("live_poll_list", out);
        });
        // one vote per attendee per poll; answer must be one of the poll's options
        s.on("live_poll_reply", r -> {
            JSONObject me = db.auth(r), p = db.one("live_polls", "id", String.valueOf(r.p("poll_id")));
            if (p == null) throw fail("Poll not found");
            if (!strings(p.getJSONArray("options")).contains(r.p("answer"))) throw fail("Please choose an option");
            for (JSONObject v : db.where("live_poll_votes", "poll_id", p.getString("id")))
                if (v.getString("attendee_id").equals(me.getString("attendee_id"))) throw fail("You have already voted");
            db.insert("live_poll_votes", new JSONObject().put("poll_id", p.get("id")).put("attendee_id", me.get("attendee_id")).put("answer", r.p("answer")));
            return status("success", "Thank you for voting");
        });
        // without speaker_id: all the event's questions (QuestionActivity's first load)
        s.on("speaker_question_list", r -> {
            JSONObject me = db.auth(r);
            List<JSONObject> qs = db.where("speaker_questions", "event_id", event(me, r));
            if (r.p("speaker_id") != null) AccountApi.filter(qs, "speaker_id", r.p("speaker_id"));
            JSONArray out = new JSONArray();
            for (JSONObject q : qs) {
                List<JSONObject> likes = db.where("speaker_question_likes", "question_id", q.getString("id"));
                JSONObject a = db.one("attendees", "attendee_id", q.getString("attendee_id"));
                JSONObject calc = new JSONObject().put("attendee_name", AccountApi.fullName(a)).put("total_likes", likes.size())
                    .put("like", AccountApi.filter(likes, "attendee_id", me.getString("attendee_id")).isEmpty() ? "0" : "1");
                out.put(pick(QUESTION, q, calc, a));
            }
            return status("success", "Question list").put("speaker_question_wall", out);
        });
        s.on("add_speaker_question", r -> {
            JSONObject me = db.auth(r);
            if (blank(r.p("question"))) throw fail("Please post a question");
            if (db.one("speakers", "attendee_id", String.valueOf(r.p("speaker_id"))) == null) throw fail("Speaker not found");
            db.insert("speaker_questions", new JSONObject().put("id", db.nextId("speaker_questions", "id")).put("event_id", event(me, r))
                .put("speaker_id", r.p("speaker_id")).put("speaker_name", Objects.requireNonNullElse(r.p("speaker_name"), ""))
                .put("attendee_id", me.get("attendee_id")).put("question", r.p("question")).put("answer", "").put("created", now("yyyy-MM-dd HH:mm:ss")));
            return status("success", "Question posted");
        });
        // toggles the attendee's like of the question
        s.on("add_speaker_question_like", r -> {
            JSONObject me = db.auth(r);
            String q = String.valueOf(r.p("question_id")), id = me.getString("attendee_id");
            if (db.one("speaker_questions", "id", q) == null) throw fail("Question not found");
            JSONArray t = db.table("speaker_question_likes");
            for (int i = 0; i < t.length(); i++)
                if (t.getJSONObject(i).getString("question_id").equals(q) && t.getJSONObject(i).getString("attendee_id").equals(id)) {
                    t.remove(i);
                    return status("success", "Unliked");
                }
            db.insert("speaker_question_likes", new JSONObject().put("question_id", q).put("attendee_id", id));
            return status("success", "Liked");
        });
    }

    static boolean blank(String v) { return v == null || v.trim().isEmpty(); }

    static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

    static String event(JSONObject me, Req r) throws JSONException {
        return r.p("event_id") != null ? r.p("event_id") : me.getJSONArray("events").getString(0);
    }

    static String target(Store db, Req r) throws JSONException {
        if (db.one("attendees", "attendee_id", String.valueOf(r.p("target_id"))) == null) throw fail("Unknown attendee");
        return r.p("target_id");
    }

    /** A notification from attendee `from` to attendee `to` (object_type "A"). */
    static JSONObject notify(Store db, JSONObject from, String ev, String to, String type, String content, String postId) throws JSONException {
        return db.insert("notifications", new JSONObject().put("notification_id", db.nextId("notifications", "notification_id"))
            .put("event_id", ev).put("to_id", to).put("notification_post_id", postId).put("notification_type", type)
            .put("notification_content", content).put("notification_date", now("yyyy-MM-dd HH:mm")).put("object_type", "A")
            .put("object_id", from.get("attendee_id")).put("attendee_id", from.get("attendee_id"))
            .put("approve", "").put("meeting_id", "").put("start_time", "").put("end_time", ""));
    }
}
