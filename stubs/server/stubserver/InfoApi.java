// Stand-in (test code): the stub event server's event-info endpoints (event info, general-info pages, weather,
// currency converter, score card views).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.*;
import org.json.*;
import static stubserver.Store.*;

/** Pages are rows of info_pages {event_id, page (endpoint), html}; each reply lists the event's rows under the parser's keys. */
public class InfoApi {
    public static void register(StubServer s) {
        Store db = s.db;
        s.on("event_info_seprate", r -> {
            JSONObject me = db.auth(r);
            if (!strings(me.getJSONArray("events")).contains(r.p("event_id"))) throw fail("You are not registered for this event");
            return status("success", "Event info").put("event_list", pickAll(AccountApi.EVENT, db.where("events", "event_id", r.p("event_id"))));
        });
        page(s, "about_city", "about_location_list", "about_location");
        page(s, "about_hotel", "about_hotel_list", "about_hotel");
        page(s, "do_dont", "do_dont_list", "do_dont");
        page(s, "what_to_pack", "what_to_pack_list", "what_to_pack");
        page(s, "local_phrases", "local_phrases_list", "local_phrases");
        page(s, "departure_briefing", "departure_briefing_list", "departure_briefing");
        page(s, "hdfc_life_trivia", "hdfc_life_trivia", "hdfc_life_trivia");
        // The app sends no event: the latest reading of event 1 unless event_id is given; city from the event.
        s.on("weather_details", r -> {
            String ev = Objects.requireNonNullElse(r.p("event_id"), "1");
            List<JSONObject> w = db.where("weather", "event_id", ev);
            if (w.isEmpty()) throw fail("Weather not available");
            return status("success", "Weather details").put("cityname", db.one("events", "event_id", ev).getString("event_city"))
                .put("date_time", w.get(w.size() - 1).getString("date_time")).put("min", w.get(w.size() - 1).getString("min"))
                .put("max", w.get(w.size() - 1).getString("max"));
        });
        // Rates are units per US dollar: amount * to / from.
        s.on("currency_converter", r -> {
            JSONObject from = db.one("currency_rates", "currency", r.p("from_currency")), to = db.one("currency_rates", "currency", r.p("to_currency"));
            if (from == null || to == null) throw fail("Unsupported currency");
            BigDecimal amount;
            try { amount = new BigDecimal(r.p("amount").trim()); } catch (RuntimeException e) { throw fail("Please enter a valid amount"); }
            BigDecimal f = new BigDecimal(from.getString("per_usd")), t = new BigDecimal(to.getString("per_usd"));
            return status("success", "Currency converted")
                .put("converted_amount", amount.multiply(t).divide(f, 2, RoundingMode.HALF_UP).toPlainString())
                .put("rate", t.divide(f, 6, RoundingMode.HALF_UP).toPlainString());
        });
        s.on("score_card_report", r -> {
            JSONObject me = db.auth(r);
            db.insert("score_card_views", new JSONObject().put("attendee_id", me.getString("attendee_id"))
                .put("score_card_id", Objects.requireNonNullElse(r.p("score_card_id"), "")));
            return status("success", "Score card view recorded");
        });
    }

    static void page(StubServer s, String endpoint, String list, String key) {
        s.on(endpoint, r -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : s.db.where("info_pages", "event_id", r.p("event_id")))
                if (endpoint.equals(p.optString("page"))) out.put(new JSONObject().put(key, p.getString("html")));
            return status("success", "Details").put(list, out);
        });
    }
}
