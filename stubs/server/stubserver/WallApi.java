// Stand-in (test code): the stub event server's wall endpoints (list, likes, posting, editing, deleting, hiding, reports).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;
import org.json.*;
import static stubserver.Store.*;

/** Posts live in wall_posts; hide_post / hide_user rows (wall_hidden_posts, wall_hidden_users) filter AccountApi.wall per viewer. */
public class WallApi {
    public static void register(StubServer s) {
        Store db = s.db;
        s.on("wall_notification_list", r -> list(db, db.auth(r), r, "Wall list"));
        s.on("likes", r -> {
            JSONObject me = db.auth(r);
            JSONObject p = post(db, r.p("noty_id"));
            String id = me.getString("attendee_id");
            JSONArray t = db.table("wall_likes");
            for (int i = 0; i < t.length(); i++) {
                JSONObject l = t.getJSONObject(i);
                if (l.getString("notification_id").equals(p.getString("notification_id")) && l.getString("attendee_id").equals(id)) {
                    t.remove(i);
                    return status("success", "Unliked");
                }
            }
            db.insert("wall_likes", new JSONObject().put("notification_id", p.getString("notification_id")).put("attendee_id", id));
            return status("success", "Liked");
        });
        s.on("liked_user", r -> {
            db.auth(r);
            JSONArray out = new JSONArray();
            for (JSONObject l : db.where("wall_likes", "notification_id", post(db, r.p("noty_id")).getString("notification_id"))) {
                JSONObject a = db.one("attendees", "attendee_id", l.getString("attendee_id"));
                out.put(pick("attendee_name attendee_image", new JSONObject().put("attendee_name", AccountApi.fullName(a)), a));
            }
            return status("success", "Liked users").put("attendee_list", out);
        });
        // type status|image|video, status = text or caption, file part image (the picture or video), thumb (video still)
        s.on("wall_status", r -> {
            JSONObject me = db.auth(r);
            String type = Objects.requireNonNullElse(r.p("type"), "status"), text = Objects.requireNonNullElse(r.p("status"), "");
            String id = db.nextId("wall_posts", "notification_id"), content = text, caption = "", thumb = "";
            if (!type.equals("status")) {
                if (r.file("image") == null) throw fail("Please select a file");
                content = db.putFile("wall_image", id + "_" + r.fileName("image"), r.file("image"));
                caption = text;
                if (r.file("thumb") != null) thumb = db.putFile("wall_image", id + "_" + r.fileName("thumb"), r.file("thumb"));
            } else if (text.isEmpty()) throw fail("Please enter status");
            db.insert("wall_posts", new JSONObject().put("notification_id", id).put("event_id", event(me, r))
                .put("attendee_id", me.get("attendee_id")).put("object_id", me.get("attendee_id")).put("type_of_user", "attendee")
                .put("notification_type", type).put("notification_content", content).put("image_status", caption)
                .put("thumb_image", thumb).put("notification_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return list(db, me, r, "Posted successfully");
        });
        s.on("wall_post_edit", r -> {
            JSONObject me = db.auth(r), p = own(db, me, r.p("noty_id"));
            p.put(p.getString("notification_type").equals("status") ? "notification_content" : "image_status", Objects.requireNonNullElse(r.p("status"), ""));
            return list(db, me, r, "Post updated");
        });
        s.on("delete_notification", r -> {
            JSONObject me = db.auth(r), p = own(db, me, r.p("noty_id"));
            JSONArray t = db.table("wall_posts");
            for (int i = 0; i < t.length(); i++) if (t.getJSONObject(i) == p) t.remove(i);
            return list(db, me, r, "Post deleted");
        });
        s.on("hide_post", r -> {
            JSONObject me = db.auth(r);
            db.insert("wall_hidden_posts", new JSONObject().put("attendee_id", me.get("attendee_id"))
                .put("notification_id", post(db, r.p("post_id")).get("notification_id")));
            return list(db, me, r, "Post hidden");
        });
        s.on("hide_user", r -> {
            JSONObject me = db.auth(r);
            if (db.one("attendees", "attendee_id", r.p("target_attendee_id")) == null) throw fail("Unknown user");
            db.insert("wall_hidden_users", new JSONObject().put("attendee_id", me.get("attendee_id")).put("target_attendee_id", r.p("target_attendee_id")));
            return status("success", "User blocked");
        });
        s.on("store_report", r -> {
            JSONObject me = db.auth(r);
            if (r.p("text") == null || r.p("text").trim().isEmpty()) throw fail("Please enter message");
            db.insert("wall_reports", new JSONObject().put("attendee_id", me.get("attendee_id"))
                .put("notification_id", post(db, r.p("post_id")).get("notification_id")).put("text", r.p("text")));
            return status("success", "Thank you, your report has been sent");
        });
    }

    /** The request's event_id, else the attendee's first event. */
    static String event(JSONObject me, Req r) throws JSONException {
        return r.p("event_id") != null ? r.p("event_id") : me.getJSONArray("events").getString(0);
    }

    static JSONObject list(Store db, JSONObject me, Req r, String msg) throws JSONException {
        return status("success", msg).put("wall_notification_list", AccountApi.wall(db, event(me, r), me.getString("attendee_id")));
    }

    static JSONObject post(Store db, String id) throws JSONException {
        JSONObject p = db.one("wall_posts", "notification_id", String.valueOf(id));
        if (p == null) throw fail("Post not found");
        return p;
    }

    static JSONObject own(Store db, JSONObject me, String id) throws JSONException {
        JSONObject p = post(db, id);
        if (!p.getString("attendee_id").equals(me.getString("attendee_id"))) throw fail("You can only change your own post");
        return p;
    }
}
