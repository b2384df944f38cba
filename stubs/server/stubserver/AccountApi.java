// Stand-in (test code): the stub event server's account endpoints (login, passwords, sign-up, profile, push id, menu).
package stubserver;

import java.util.*;
import org.json.*;
import static stubserver.Store.*;

/** Key lists are the ones the app's parsers read with getString; the static builders serve other groups too. */
public class AccountApi {
    public static final String
        EVENT = "event_id event_name event_description featured event_start event_end event_location event_city event_country"
            + " event_latitude event_longitude website event_logo contact_name contact_email floor_plan organizer_id survey"
            + " event_organizer organiser_photo xtra2",
        PERSON = "attendee_id passcode attendee_image attendee_status attendee_location attendee_city attendee_country"
            + " attendee_description attendee_type first_name last_name gcm_reg_id mobile_os attendee_email attendee_company"
            + " attendee_designation attendee_phone",
        ATTENDEE = PERSON + " ar_number",
        SPEAKER = PERSON + " spk_session_id total_rating average_rating specific_rating",
        AGENDA = "session_id session_name session_description session_start_time session_end_time session_date event_id"
            + " session_profile star total_user speaker_id speaker_name speaker_description speaker_photo speaker_profile"
            + " speaker_city speaker_country speaker_website user_id track_name feedback_comment rated",
        PROFILE = "attendee_id api_access_token attendee_passcode first_name last_name email:attendee_email"
            + " designation:attendee_designation city:attendee_city photo:attendee_image room_detail edit_profile t_shirt_size food",
        EDITABLE = "first_name last_name email:attendee_email designation:attendee_designation city:attendee_city room_detail t_shirt_size food",
        WALL = "notification_id notification_type notification_content notification_date image_status thumb_image attendee_id"
            + " object_id type_of_user attendee_name designation:attendee_designation company_name:attendee_company"
            + " photo:attendee_image like totalLikes totalComment",
        COMMENT = "comment_id notification_id comment user_type attendee_id event_id created photo:attendee_image name",
        NOTICE = "notification_id notification_post_id notification_type notification_content notification_date object_type"
            + " object_id attendee_id attendee_name designation:attendee_designation photo:attendee_image"
            + " organizer_name:event_organizer organizer_photo:organiser_photo approve meeting_id start_time end_time",
        BOOKMARK = "user_id first_name last_name type_of_user target_id attendee_type name attendee_image description"
            + " attendee_city attendee_country company_name designation phone attendee_id";

    public static void register(StubServer s) {
        Store db = s.db;
        s.on("specific_event_login", r -> login(db, r));
        s.on("update_password", r -> {
            JSONObject me = db.auth(r);
            if (r.p("new_password") == null || r.p("new_password").isEmpty()) throw fail("Please enter a new password");
            me.put("password", r.p("new_password"));
            return status("success", "Password updated");
        });
        s.on("user_register", r -> {
            String mobile = r.p("mobile"), pw = r.p("password"), ev = Objects.requireNonNullElse(r.p("event_id"), "1");
            if (mobile == null || mobile.isEmpty() || pw == null || pw.isEmpty()) throw fail("Mobile number and password are required");
            if (db.one("attendees", "attendee_phone", mobile) != null) throw fail("Mobile number already registered");
            if (db.one("events", "event_id", ev) == null) throw fail("Unknown event");
            JSONObject a = db.insert("attendees", new JSONObject().put("attendee_id", db.nextId("attendees", "attendee_id"))
                .put("attendee_phone", mobile).put("password", pw).put("events", new JSONArray().put(ev))
                .put("attendee_passcode", String.valueOf(1000 + new Random().nextInt(9000))).put("attendee_type", "attendee")
                .put("attendee_status", "1").put("edit_profile", "1").put("mobile_os", Objects.requireNonNullElse(r.p("mobile_os"), ""))
                .put("gcm_reg_id", Objects.requireNonNullElse(r.p("registration_id"), "")));
            edit(a, r);
            return status("success", "Registration successful").put("attendee_id", a.get("attendee_id"));
        });
        s.on("edit_profile_seprate", r -> {
            JSONObject me = db.auth(r);
            boolean changed = edit(me, r);
            if (r.file("photo") != null)
                me.put("attendee_image", db.putFile("attendee", me.get("attendee_id") + "_" + r.fileName("photo"), r.file("photo")));
            return status("success", changed || r.file("photo") != null ? "Profile updated" : "Profile details").put("user_profile", pick(PROFILE, me));
        });
        s.on("register_gcm", r -> {
            JSONObject me = db.auth(r);
            me.put("gcm_reg_id", Objects.requireNonNullElse(r.p("registration_id"), "")).put("mobile_os", Objects.requireNonNullElse(r.p("mobile_os"), ""));
            return status("success", "Registration id updated").put("error", "false");
        });
        s.on("menu_seprate", r -> {
            JSONObject me = db.auth(r);
            String ev = r.p("event_id") != null ? r.p("event_id") : me.getJSONArray("events").getString(0);
            return status("success", "Menu list").put("menu_list", pickAll("id name url event_id", db.where("menus", "event_id", ev)));
        });
    }

    /** Copies the EDITABLE fields that were sent onto the attendee; true when any was. */
    static boolean edit(JSONObject a, Req r) throws JSONException {
        boolean any = false;
        for (String k : EDITABLE.split(" ")) {
            String[] kv = k.split(":");
            if (r.p(kv[0]) != null) { a.put(kv[kv.length - 1], r.p(kv[0])); any = true; }
        }
        return any;
    }

    /** By mobile (field "email") + password: new token, all the attendee's events. By token + passcode: the chosen event. */
    static JSONObject login(Store db, Req r) throws JSONException {
        String id = r.p("email"), ev = r.p("event_id");
        JSONObject me;
        if (id != null) {
            me = db.one("attendees", "attendee_phone", id);
            if (me == null) me = db.one("attendees", "attendee_email", id);
            if (me == null || !me.optString("password").equals(r.p("password"))) throw fail("Invalid mobile number or password");
            me.put("api_access_token", UUID.randomUUID().toString().replace("-", ""));
        } else {
            me = db.auth(r);
            if (!me.optString("attendee_passcode").equals(r.p("passcode"))) throw fail("Invalid passcode");
        }
        List<String> mine = strings(me.getJSONArray("events"));
        if (!mine.contains(ev)) {
            if (id == null) throw fail("You are not registered for this event");
            ev = mine.get(0);
        }
        if (r.p("registration_id") != null) me.put("gcm_reg_id", r.p("registration_id"));
        if (r.p("mobile_os") != null) me.put("mobile_os", r.p("mobile_os"));
        List<JSONObject> events = new ArrayList<>();
        for (String e : id != null ? mine : List.of(ev)) events.add(db.one("events", "event_id", e));
        String me_id = me.getString("attendee_id");
        return status("success", "Login successful")
            .put("user_profile", pick(PROFILE, me))
            .put("event_list", pickAll(EVENT, events))
            .put("user_event_list", pickAll("event_id name:event_name event_start location:event_location logo:event_logo", events))
            .put("attendee_list", pickAll(ATTENDEE, db.where("attendees", "events", ev)))
            .put("speaker_list", pickAll(SPEAKER, db.where("speakers", "event_id", ev)))
            .put("all_agenda_list", pickAll(AGENDA, db.where("agenda", "event_id", ev)))
            .put("extra", pickAll("id title description", db.where("extras", "event_id", ev)))
            .put("callender_list", pickAll("name description", db.where("calendar", "event_id", ev)))
            .put("birthday_tracker", pickAll("id date name", db.where("birthdays", "event_id", ev)))
            .put("advertisement", pickAll("id file_name", db.where("advertisements", "event_id", ev)))
            .put("video_list", pickAll("id name video_url", db.where("videos", "event_id", ev)))
            .put("poll_list", pickAll("name poll_url", db.where("polls", "event_id", ev)))
            .put("event_downloads", pickAll("event_id file_name name", db.where("downloads", "event_id", ev)))
            .put("bookmarks", pickAll(BOOKMARK, filter(db.where("bookmarks", "user_id", me_id), "event_id", ev)))
            .put("notification_list", notifications(db, ev, me_id))
            .put("wall_notification_list", wall(db, ev, me_id))
            .put("comment_data_list", comments(db, db.where("wall_comments", "event_id", ev)));
    }

    static List<JSONObject> filter(List<JSONObject> l, String key, String value) {
        l.removeIf(o -> !value.equals(o.optString(key)));
        return l;
    }

    static String fullName(JSONObject a) { return a == null ? "" : (a.optString("first_name") + " " + a.optString("last_name")).trim(); }

    /** The event's wall, newest first, as WallNotificationsParser reads it; like = "1" when viewer liked the post.
     *  Posts the viewer hid (wall_hidden_posts) or whose author the viewer hid (wall_hidden_users) are left out. */
    public static JSONArray wall(Store db, String ev, String viewer) throws JSONException {
        JSONArray out = new JSONArray();
        List<JSONObject> posts = db.where("wall_posts", "event_id", ev);
        Collections.reverse(posts);
        List<String> hidden = new ArrayList<>(), blocked = new ArrayList<>();
        for (JSONObject h : db.where("wall_hidden_posts", "attendee_id", viewer)) hidden.add(h.getString("notification_id"));
        for (JSONObject h : db.where("wall_hidden_users", "attendee_id", viewer)) blocked.add(h.getString("target_attendee_id"));
        for (JSONObject p : posts) {
            String n = p.getString("notification_id");
            if (hidden.contains(n) || blocked.contains(p.optString("attendee_id"))) continue;
            JSONObject a = db.one("attendees", "attendee_id", p.optString("attendee_id"));
            List<JSONObject> likes = db.where("wall_likes", "notification_id", n);
            JSONObject calc = new JSONObject().put("attendee_name", fullName(a)).put("totalLikes", likes.size())
                .put("like", filter(likes, "attendee_id", viewer).isEmpty() ? "0" : "1")
                .put("totalComment", db.where("wall_comments", "notification_id", n).size());
            out.put(pick(WALL, p, calc, a));
        }
        return out;
    }

    /** Comment rows as WallCommentParser reads them (name and photo from the commenter). */
    public static JSONArray comments(Store db, List<JSONObject> rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : rows) {
            JSONObject a = db.one("attendees", "attendee_id", c.optString("attendee_id"));
            out.put(pick(COMMENT, c, new JSONObject().put("name", fullName(a)), a));
        }
        return out;
    }

    /** The event's notifications for the attendee (to_id "" = everyone), as UserNotificationParser reads them. */
    public static JSONArray notifications(Store db, String ev, String to) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject e = db.one("events", "event_id", ev);
        for (JSONObject n : db.where("notifications", "event_id", ev)) {
            if (!n.optString("to_id").isEmpty() && !n.optString("to_id").equals(to)) continue;
            JSONObject a = db.one("attendees", "attendee_id", n.optString("attendee_id"));
            out.put(pick(NOTICE, n, new JSONObject().put("attendee_name", fullName(a)), a, e));
        }
        return out;
    }
}
