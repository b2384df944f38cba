// Stand-in (test code): the stub event server's jigsaw game endpoints (title, per-puzzle leaderboard, score submission).
package stubserver;

import java.util.*;
import org.json.*;
import static stubserver.Store.*;

/** jigsaw_scores rows {event_id, image_name, attendee_id, solved_time}: each attendee's best time per puzzle. */
public class GameApi {
    public static void register(StubServer s) {
        Store db = s.db;
        s.on("jigsaw_puzzle_title", r -> {
            db.auth(r);
            return ContestApi.texts(db, r, "jigsaw");
        });
        // WebServices.getLeaders sends no token: it is checked when given.
        s.on("jigsaw_puzzle_leader", r -> {
            if (r.p("api_access_token") != null) db.auth(r);
            JSONArray out = new JSONArray();
            for (JSONObject o : scores(db, r.p("event_id"), r.p("image_name")))
                out.put(pick("name solved_time", new JSONObject().put("name",
                    AccountApi.fullName(db.one("attendees", "attendee_id", o.getString("attendee_id")))), o));
            return status("success", "Leaderboard").put("jigsaw_puzzle_leader", out);
        });
        s.on("jigsaw_puzzle", r -> {
            String me = db.auth(r).getString("attendee_id"), time = r.p("solved_time");
            if (time == null || !time.matches("\\d+")) throw fail("Invalid solved time");
            List<JSONObject> mine = AccountApi.filter(scores(db, r.p("event_id"), r.p("image_name")), "attendee_id", me);
            if (mine.isEmpty()) db.insert("jigsaw_scores", new JSONObject().put("event_id", r.p("event_id"))
                .put("image_name", r.p("image_name")).put("attendee_id", me).put("solved_time", time));
            else if (Integer.parseInt(time) < mine.get(0).getInt("solved_time")) mine.get(0).put("solved_time", time);
            return status("success", "Score saved");
        });
    }

    /** The puzzle's scores for the event, best (lowest time) first. */
    static List<JSONObject> scores(Store db, String ev, String image) throws JSONException {
        List<JSONObject> l = AccountApi.filter(db.where("jigsaw_scores", "event_id", ev), "image_name", String.valueOf(image));
        l.sort(Comparator.comparingInt(o -> o.optInt("solved_time")));
        return l;
    }
}
