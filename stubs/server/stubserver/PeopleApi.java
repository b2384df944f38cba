// Stand-in (test code): the stub event server's people and media endpoints (attendees, exhibitors, saved profiles,
// birthdays, the paged leaderboard, gallery, videos, and the view counts of images and videos).
package stubserver;

import java.util.*;
import org.json.*;
import static stubserver.Store.*;

public class PeopleApi {
    static final String EXHIBITOR = "attendee_featured stall_number attendee_description attendee_status exhibitor_website"
        + " attendee_facebook attendee_linkdin attendee_city attendee_country attendee_location attendee_image image1 image2"
        + " brochure first_name last_name attendee_email attendee_phone mobile gcm_reg_id mobile_os attendee_id attendee_type"
        + " attendee_industry attendee_company attendee_designation attendee_functionality",
        LEADER = "attendee_id attendee_image attendee_city first_name last_name total_count";
    static final int PAGE = 10;

    public static void register(StubServer s) {
        Store db = s.db;
        s.on("attendee_seprate", r -> list("Attendee list", "attendee_list", pickAll(AccountApi.ATTENDEE, db.where("attendees", "events", ev(db, r)))));
        s.on("exhibitor_seprate", r -> list("Exhibitor list", "exhibitor_list", pickAll(EXHIBITOR, db.where("exhibitors", "event_id", ev(db, r)))));
        s.on("get_saved_profile", r -> {
            String me = db.auth(r).getString("attendee_id");
            return list("Saved profiles", "saved_profile", pickAll(AccountApi.BOOKMARK, AccountApi.filter(db.where("bookmarks", "user_id", me), "event_id", ev(db, r))));
        });
        s.on("birthday_tracker", r -> list("Birthday list", "birthday_tracker", pickAll("id date name", db.where("birthdays", "event_id", ev(db, r)))));
        s.on("leaderboard_list", r -> {
            List<JSONObject> rows = db.where("leaderboard", "event_id", ev(db, r));
            rows.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong("total_count")).thenComparingLong(o -> o.optLong("attendee_id")));
            int from = 0;   // attendee_id "0" asks for the first page, else the page after that attendee's row
            for (int i = 0; i < rows.size(); i++) if (rows.get(i).optString("attendee_id").equals(r.p("attendee_id"))) from = i + 1;
            JSONArray out = new JSONArray();
            for (JSONObject o : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())))
                out.put(pick(LEADER, o, db.one("attendees", "attendee_id", o.getString("attendee_id"))));
            return list("Leaderboard", "leaderboard_list", out);
        });
        s.on("gallery_list", r -> list("Gallery list", "gallery_list", pickAll("id name file_name", db.where("gallery", "event_id", ev(db, r)))));
        s.on("video_list", r -> list("Video list", "video_list", pickAll("id name video_url", db.where("videos", "event_id", ev(db, r)))));
        s.on("image_report", r -> view(db, r, "gallery", "image_id"));
        s.on("video_report", r -> view(db, r, "videos", "video_id"));
    }

    static JSONObject list(String msg, String key, JSONArray rows) throws JSONException {
        return status("success", msg).put(key, rows);
    }

    /** The request's event_id, else the caller's first event; the token is checked. */
    static String ev(Store db, Req r) throws JSONException {
        JSONObject me = db.auth(r);
        return r.p("event_id") != null ? r.p("event_id") : me.getJSONArray("events").getString(0);
    }

    /** Counts one view of the event's row whose id is the parameter idParam. */
    static JSONObject view(Store db, Req r, String table, String idParam) throws JSONException {
        String ev = ev(db, r);
        JSONObject row = null;
        for (JSONObject o : db.where(table, "id", Objects.requireNonNullElse(r.p(idParam), ""))) if (o.optString("event_id").equals(ev)) row = o;
        if (row == null) throw fail("Not found");
        row.put("views", String.valueOf(row.optLong("views") + 1));
        return status("success", "View counted").put("views", row.get("views"));
    }
}
