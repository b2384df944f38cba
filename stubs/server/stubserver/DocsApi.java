// Stand-in (test code): the stub event server's documents, extras, contact, surveys and feedback endpoints. The documents
// (downloads.file_name) are seeded under uploads/events/floorplan/, the fixed session PDFs under uploads/sessions/.
package stubserver;

import org.json.*;
import static stubserver.Store.*;

public class DocsApi {
    public static void register(StubServer s) {
        Store db = s.db;
        s.on("downloads", r -> status("success", "Downloads")
            .put("event_downloads", pickAll("event_id file_name name", db.where("downloads", "event_id", event(db, r)))));
        s.on("document_report", r -> {
            JSONObject me = db.auth(r);
            String ev = event(db, r), doc = r.p("document_id");
            boolean known = false;
            for (JSONObject d : db.where("downloads", "event_id", ev)) known |= d.getString("file_name").equals(doc);
            if (!known) throw fail("Unknown document");
            db.insert("document_reports", new JSONObject().put("event_id", ev).put("attendee_id", me.getString("attendee_id")).put("document_id", doc));
            return status("success", "Document view recorded");
        });
        s.on("extra", r -> status("success", "Extras").put("extra", pickAll("id title description", db.where("extras", "event_id", event(db, r)))));
        s.on("contact_us_fetch", r -> status("success", "Contact us")
            .put("contact_us", pickAll("id description", db.where("contact_us", "event_id", event(db, r)))));
        s.on("survey_seprate", r -> status("success", "Survey list")
            .put("survey_list", pickAll("id name url event_id", db.where("surveys", "event_id", event(db, r)))));
        for (String type : new String[]{"feedback", "compliments", "suggestion"})
            s.on("feedback_" + type, r -> {
                JSONObject me = db.auth(r);
                String text = r.p("feedback");
                if (text == null || text.trim().isEmpty()) throw fail("Please write your " + type);
                db.insert("feedback", new JSONObject().put("id", db.nextId("feedback", "id")).put("type", type)
                    .put("event_id", event(db, r)).put("attendee_id", me.getString("attendee_id")).put("feedback", text));
                return status("success", "Thank you for your " + type);
            });
    }

    /** The request's event_id (token checked), else the attendee's first event. */
    static String event(Store db, Req r) throws JSONException {
        JSONObject me = db.auth(r);
        return r.p("event_id") != null ? r.p("event_id") : me.getJSONArray("events").getString(0);
    }
}
