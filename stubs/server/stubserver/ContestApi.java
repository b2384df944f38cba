// Stand-in (test code): the stub event server's selfie, video and audio contest endpoints (lists, likes, uploads).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.*;
import org.json.*;
import static stubserver.Store.*;

/** Entries live in contest_entries (contest = selfie|video|audio), likes in contest_likes, texts in contest_texts. */
public class ContestApi {
    static final String ENTRY = "id event_id attendee_id file_name thumb_name name created modified:created like total_likes like_count";

    public static void register(StubServer s) {
        Store db = s.db;
        s.on("selfie_list", r -> list(db, r, "selfie", "selfie_list", "selfie_gallery_id:id name file_name like total_likes like_count"));
        s.on("video_context_list", r -> list(db, r, "video", "video_context", ENTRY));
        s.on("contest_audio_list", r -> list(db, r, "audio", "contest_video", ENTRY));
        s.on("selfie_likes", r -> like(db, r, "selfie", r.p("selfie_gallery_id")));
        s.on("video_context_likes", r -> like(db, r, "video", r.p("video_context_id")));
        s.on("contest_audio_likes", r -> like(db, r, "audio", r.p("contest_audio_id")));
        s.on("upload_selfie", r -> upload(db, r, "selfie", "selfie"));
        s.on("video_context_add", r -> upload(db, r, "video", "video_context"));
        s.on("upload_contest_audio", r -> upload(db, r, "audio", "contest_audio"));
    }

    /** The contest's title and text for the event (also used by the jigsaw menu). */
    static JSONObject texts(Store db, Req r, String contest) throws JSONException {
        JSONObject t = null;
        for (JSONObject o : db.where("contest_texts", "event_id", r.p("event_id"))) if (contest.equals(o.optString("contest"))) t = o;
        return pick("title text", t).put("status", "success").put("msg", "Contest details");
    }

    /** The event's entries, newest first; like = "1" when the caller liked it. */
    static JSONObject list(Store db, Req r, String contest, String key, String keys) throws JSONException {
        String me = db.auth(r).getString("attendee_id");
        JSONArray out = new JSONArray();
        List<JSONObject> rows = AccountApi.filter(db.where("contest_entries", "event_id", r.p("event_id")), "contest", contest);
        Collections.reverse(rows);
        for (JSONObject e : rows) {
            List<JSONObject> likes = likes(db, contest, e.getString("id"));
            JSONObject calc = new JSONObject().put("total_likes", likes.size()).put("like_count", likes.size())
                .put("like", AccountApi.filter(likes, "attendee_id", me).isEmpty() ? "0" : "1");
            out.put(pick(keys, calc, e));
        }
        return texts(db, r, contest).put(key, out);
    }

    static List<JSONObject> likes(Store db, String contest, String id) throws JSONException {
        return AccountApi.filter(db.where("contest_likes", "entry_id", id), "contest", contest);
    }

    /** Toggles the caller's single like of the entry. */
    static JSONObject like(Store db, Req r, String contest, String id) throws JSONException {
        String me = db.auth(r).getString("attendee_id");
        JSONObject e = db.one("contest_entries", "id", id);
        if (e == null || !contest.equals(e.optString("contest"))) throw fail("Entry not found");
        List<JSONObject> mine = AccountApi.filter(likes(db, contest, id), "attendee_id", me);
        JSONArray t = db.table("contest_likes");
        if (mine.isEmpty()) db.insert("contest_likes", new JSONObject().put("contest", contest).put("entry_id", id).put("attendee_id", me));
        else for (int i = t.length() - 1; i >= 0; i--) if (t.optJSONObject(i) == mine.get(0)) t.remove(i);
        return status("success", mine.isEmpty() ? "Liked" : "Unliked").put("total_likes", String.valueOf(likes(db, contest, id).size()));
    }

    /** Multipart: api_access_token, event_id, name, file part "file" (and "thumb" for a video). */
    static JSONObject upload(Store db, Req r, String contest, String folder) throws JSONException {
        String me = db.auth(r).getString("attendee_id");
        if (r.file("file") == null) throw fail("Please choose a file");
        String id = db.nextId("contest_entries", "id");
        String thumb = r.file("thumb") == null ? "" : db.putFile(folder, id + "_" + r.fileName("thumb"), r.file("thumb"));
        db.insert("contest_entries", new JSONObject().put("id", id).put("contest", contest).put("event_id", r.p("event_id"))
            .put("attendee_id", me).put("name", Objects.requireNonNullElse(r.p("name"), ""))
            .put("file_name", db.putFile(folder, id + "_" + r.fileName("file"), r.file("file"))).put("thumb_name", thumb)
            .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return status("success", "Uploaded successfully").put("id", id);
    }
}
