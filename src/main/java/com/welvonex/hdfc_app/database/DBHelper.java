/*
 * Maps bean classes onto one SQLite database by reflection. onCreate builds one table per class
 * listed in TABLES. insert copies each bean's String fields into a row, and read and map build
 * fresh beans from query rows by matching column names to field names. The public insert, get and
 * clear methods are thin wrappers that pick the class, and a few readers use raw SQL with aliases
 * so differently named columns land in the right fields. getInstance keeps one shared helper on
 * the application context. Tables exist only after the first open runs onCreate, and each bean's
 * field names must match its column names exactly.
 */
package com.welvonex.hdfc_app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvonex.hdfc_app.data.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Local store. One table per bean class, named after the class; its columns are the bean's
 * declared String fields. Rows are read back in insertion (rowid) order. Nothing here closes a
 * database: callers share handles across helpers and threads.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Every class whose table onCreate creates and clearAllTables empties. A class not listed here
     * gets no table, so its rows are not saved. Each listed class needs at least one non-static
     * String field; otherwise its CREATE TABLE gets an empty column list, which SQLite rejects.
     */
    private static final Class<?>[] TABLES = {UserProfile.class, Extras.class, Events.class,
            Attendees.class, Speaker.class, Agenda.class, Advertisement.class, UserNotifications.class,
            WallNotifications.class, WallCommentNotifications.class, LivePoll.class, Video.class,
            Calender.class, ScoreCard.class, function.class, city.class, Bookmarked.class,
            Question.class, Contest_Audio.class, Contest_Video.class, Selfie.class,
            Leaderboard_model.class, Gallery.class, Survey.class, Exhibitors.class};

    /**
     * Shared helper that getInstance builds lazily. The public constructor still allows separate
     * instances.
     */
    private static DBHelper instance;

    public DBHelper(Context context) {
        // The version is 1 and onUpgrade is empty, so onCreate runs only when the file is first
        // created. A field added to a bean later gets no column on existing installs until the
        // tables are remade.
        super(context, "welvonex.db", null, 1);
        // Write-ahead logging lets reads proceed while a write transaction is open.
        setWriteAheadLoggingEnabled(true);
    }

    public static synchronized DBHelper getInstance(Context context) {
        // The application context outlives any single screen, so the singleton keeps no
        // short-lived context alive. synchronized stops two simultaneous first calls from making
        // two helpers.
        if (instance == null) instance = new DBHelper(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Class<?> c : TABLES) {
            // IF NOT EXISTS makes a rerun harmless. Table and column names are double-quoted so
            // that names such as like, an SQL keyword used as a field in several beans, are legal
            // identifiers.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + c.getSimpleName() + "\" (");
            // The separator is chosen by looking back: right after the opening parenthesis, no
            // comma is written. For Gallery this yields CREATE TABLE IF NOT EXISTS "Gallery"
            // ("name" TEXT, "id" TEXT, "file_name" TEXT) when the fields come back in declared
            // order. The reflection API does not promise that order, so nothing may depend on
            // column position.
            for (Field f : fields(c)) sql.append(sql.charAt(sql.length() - 1) == '(' ? "\"" : ", \"").append(f.getName()).append("\" TEXT");
            db.execSQL(sql.append(")").toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Collects a class's own non-static String fields and makes them accessible, so private ones
     * can be read and written. Inherited fields and fields of any other type are skipped, so they
     * never become columns and are never restored.
     */
    private static ArrayList<Field> fields(Class<?> c) {
        ArrayList<Field> out = new ArrayList<Field>();
        for (Field f : c.getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Writes each bean of the list as one row, all inside a single transaction. A null or empty
     * list returns before any database is opened. The passed handle is used only while it is open;
     * otherwise the helper's writable database is taken.
     */
    private void insert(ArrayList<?> list, SQLiteDatabase db) {
        if (list == null || list.isEmpty()) return;
        SQLiteDatabase t = (db != null && db.isOpen()) ? db : getWritableDatabase();
        // The field list comes from the first element's class, so all elements must share that
        // exact class. A null first element throws NullPointerException here.
        ArrayList<Field> fs = fields(list.get(0).getClass());
        t.beginTransaction();
        try {
            for (Object o : list) {
                ContentValues cv = new ContentValues();
                // Keys are quoted to match the quoted column names. A null field value is stored
                // as SQL NULL.
                for (Field f : fs) cv.put("\"" + f.getName() + "\"", (String) f.get(o));
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so a bad row is skipped and the rest still commit.
                t.insert("\"" + o.getClass().getSimpleName() + "\"", null, cv);
            }
            // Marking success before endTransaction is what commits. If an exception leaves the
            // loop first, endTransaction rolls back every row of the batch.
            t.setTransactionSuccessful();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            t.endTransaction();
        }
    }

    /**
     * Turns each cursor row into a new bean through its no-argument constructor, setting every
     * field whose name matches a result column. Fields with no matching column keep whatever the
     * constructor gave them. The cursor is closed even when reflection fails.
     */
    private <T> ArrayList<T> map(Class<T> c, Cursor cur) {
        ArrayList<T> out = new ArrayList<T>();
        try {
            ArrayList<Field> fs = fields(c);
            while (cur.moveToNext()) {
                T o = c.getDeclaredConstructor().newInstance();
                for (Field f : fs) {
                    int i = cur.getColumnIndex(f.getName());
                    // getString returns null for an SQL NULL, so stored nulls come back as null
                    // fields.
                    if (i >= 0) f.set(o, cur.getString(i));
                }
                out.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cur.close();
        }
        return out;
    }

    /**
     * Queries all columns of the class's table, optionally filtered, ordered by rowid so rows
     * return in insertion order. For example, read(Question.class, "speaker_id = ?", "7") returns
     * every question whose speaker_id is 7, in the order they were inserted.
     */
    private <T> ArrayList<T> read(Class<T> c, String selection, String... args) {
        return map(c, getReadableDatabase().query("\"" + c.getSimpleName() + "\"", null, selection, args, null, null, "rowid"));
    }

    private void clear(Class<?> c) {
        // A null where clause deletes every row; the table and its columns stay.
        getWritableDatabase().delete("\"" + c.getSimpleName() + "\"", null, null);
    }

    /**
     * Builds n copies of the contains-pattern, one per ? placeholder, so n must equal the
     * placeholder count. For example, like("ra", 3) gives {"%ra%", "%ra%", "%ra%"}. A null text
     * becomes "%null%", and any % or _ in the text act as wildcards.
     */
    private static String[] like(String text, int n) {
        String[] a = new String[n];
        for (int i = 0; i < n; i++) a[i] = "%" + text + "%";
        return a;
    }

    /**
     * Aliases rename Events columns to the field names that map looks for in EventList. The Events
     * bean must keep fields named event_id, event_name, event_start, event_location and
     * event_logo, or the query fails on an unknown column.
     */
    private static final String EVENT_LIST = "SELECT event_id, event_name AS name, event_start, event_location AS location, event_logo AS logo FROM Events";

    // inserts
    public void insertUserData(UserProfile p, SQLiteDatabase db) { insert(new ArrayList<UserProfile>(Collections.singletonList(p)), db); }
    public void insertExtrasData(ArrayList<Extras> l, SQLiteDatabase db) { insert(l, db); }
    public void insertEventInfo(ArrayList<Events> l, SQLiteDatabase db) { insert(l, db); }
    public void insertAttendeesInfo(ArrayList<Attendees> l, SQLiteDatabase db) { insert(l, db); }
    public void insertSpeakerInfo(ArrayList<Speaker> l, SQLiteDatabase db) { insert(l, db); }
    public void insertAgendaData(ArrayList<Agenda> l, SQLiteDatabase db) { insert(l, db); }
    public void insertAdvertiseData(ArrayList<Advertisement> l, SQLiteDatabase db) { insert(l, db); }
    public void insertUserNotificationData(ArrayList<UserNotifications> l, SQLiteDatabase db) { insert(l, db); }
    public void insertWallNotificationData(ArrayList<WallNotifications> l, SQLiteDatabase db) { insert(l, db); }
    public void insertWallCommentData(ArrayList<WallCommentNotifications> l, SQLiteDatabase db) { insert(l, db); }
    public void insertPollData(ArrayList<LivePoll> l, SQLiteDatabase db) { insert(l, db); }
    public void insertVideoData(ArrayList<Video> l, SQLiteDatabase db) { insert(l, db); }
    public void insertCalender(ArrayList<Calender> l, SQLiteDatabase db) { insert(l, db); }
    public void insertScore(ArrayList<ScoreCard> l, SQLiteDatabase db) { insert(l, db); }
    public void insertFunction(ArrayList<function> l, SQLiteDatabase db) { insert(l, db); }
    public void insertCity(ArrayList<city> l, SQLiteDatabase db) { insert(l, db); }
    public void insertBookmarkedInfo(ArrayList<Bookmarked> l, SQLiteDatabase db) { insert(l, db); }
    public void insertQuestionData(ArrayList<Question> l, SQLiteDatabase db) { insert(l, db); }
    public void insertAudio(ArrayList<Contest_Audio> l, SQLiteDatabase db) { insert(l, db); }
    public void insertVideo(ArrayList<Contest_Video> l, SQLiteDatabase db) { insert(l, db); }
    public void insertSelfie(ArrayList<Selfie> l, SQLiteDatabase db) { insert(l, db); }
    public void insertLeaderboard(ArrayList<Leaderboard_model> l, SQLiteDatabase db) { insert(l, db); }
    public void insertGalleryData(ArrayList<Gallery> l, SQLiteDatabase db) { insert(l, db); }
    public void insertSurveyData(ArrayList<Survey> l, SQLiteDatabase db) { insert(l, db); }
    public void insertExhibitorInfo(ArrayList<Exhibitors> l, SQLiteDatabase db) { insert(l, db); }

    // readers
    public UserProfile getUserProfile() {
        ArrayList<UserProfile> l = read(UserProfile.class, null);
        // Never returns null: an empty table yields a fresh UserProfile, and when there are
        // several rows the oldest wins.
        return l.isEmpty() ? new UserProfile() : l.get(0);
    }
    public ArrayList<Events> getEventInfo() { return read(Events.class, null); }
    public ArrayList<EventList> getEventDetails() { return map(EventList.class, getReadableDatabase().rawQuery(EVENT_LIST + " ORDER BY rowid", null)); }
    /**
     * SQLite's LIKE ignores case for ASCII letters, so "goa" also matches "Goa".
     */
    public ArrayList<EventList> getSearchEventListDetails(String s) { return map(EventList.class, getReadableDatabase().rawQuery(EVENT_LIST + " WHERE event_name LIKE ? ORDER BY rowid", like(s, 1))); }
    public ArrayList<Attendees> getAttendeeDetails() { return read(Attendees.class, null); }
    /**
     * The third pattern tests the joined full name, so "John Sm" matches John Smith even though
     * neither name alone contains it. A row whose first or last name is NULL gives a NULL join and
     * can match only through the other name.
     */
    public ArrayList<Attendees> getSearchAttendeeDetails(String s) { return read(Attendees.class, "first_name LIKE ? OR last_name LIKE ? OR first_name || ' ' || last_name LIKE ?", like(s, 3)); }
    public ArrayList<Speaker> getSpeakerDetails() { return read(Speaker.class, null); }
    public ArrayList<WallNotifications> getWallNotifications() { return read(WallNotifications.class, null); }
    public ArrayList<UserNotifications> getUserNotifications() { return read(UserNotifications.class, null); }
    public ArrayList<WallCommentNotifications> getCommentList() { return read(WallCommentNotifications.class, null); }
    public ArrayList<Video> getVideoList() { return read(Video.class, null); }
    public ArrayList<ScoreCard> getScoreDetails() { return read(ScoreCard.class, null); }
    /**
     * Returns one speaker's questions in insertion order. The id is compared as text because every
     * column is TEXT.
     */
    public ArrayList<Question> getSpeakerQuestionListId(String id) { return read(Question.class, "speaker_id = ?", id); }
    /**
     * DISTINCT works on the pair, so one speaker id stored with two spellings of the name gives
     * two entries. The query has no ORDER BY, so SQLite does not promise an order.
     */
    public ArrayList<QuestionSpeakerList> getQuestionSpeakerList() { return map(QuestionSpeakerList.class, getReadableDatabase().rawQuery("SELECT DISTINCT speaker_id, speaker_name AS name FROM Question", null)); }
    public ArrayList<Contest_Audio> getAudioContest() { return read(Contest_Audio.class, null); }
    public ArrayList<Contest_Video> getVideoCOntest() { return read(Contest_Video.class, null); }
    public ArrayList<Selfie> getSelfieDetails() { return read(Selfie.class, null); }
    public ArrayList<Leaderboard_model> getLeaderboardDetail() { return read(Leaderboard_model.class, null); }
    public ArrayList<Gallery> getGalleryList() { return read(Gallery.class, null); }
    public ArrayList<Survey> getSurveyList() { return read(Survey.class, null); }
    public ArrayList<Exhibitors> getExhibitorDetails() { return read(Exhibitors.class, null); }
    /**
     * Three placeholders get three patterns. A NULL company fails its own test, but the row can
     * still match by name.
     */
    public ArrayList<Exhibitors> getSearchExhibitorDetails(String s) { return read(Exhibitors.class, "attendee_company LIKE ? OR first_name LIKE ? OR last_name LIKE ?", like(s, 3)); }
    /**
     * Reads Bookmarked rows as Attendees, aliasing its description, company_name, designation and
     * phone columns to the Attendees field names. Attendees fields not selected here are left as
     * the constructor set them.
     */
    public ArrayList<Attendees> getBookmarkedAttendees() { return map(Attendees.class, getReadableDatabase().rawQuery("SELECT attendee_id, first_name, last_name, attendee_type, attendee_image, description AS attendee_description, attendee_city, attendee_country, company_name AS attendee_company, designation AS attendee_designation, phone AS attendee_phone FROM Bookmarked ORDER BY rowid", null)); }

    // clears
    public void clearAllTables() { for (Class<?> c : TABLES) clear(c); }
    public void clearAttendeesTable() { clear(Attendees.class); }
    public void clearEventInfoTable() { clear(Events.class); }
    public void clearWallNotifcationTable() { clear(WallNotifications.class); }
    public void clearUserNotificationTable() { clear(UserNotifications.class); }
    public void clearWallCommentTable() { clear(WallCommentNotifications.class); }
    public void clearVideoTable() { clear(Video.class); }
    public void clearScoreTable() { clear(ScoreCard.class); }
    public void clearSpeakerQuestionTable() { clear(Question.class); }
    public void clearConetstAudioTable() { clear(Contest_Audio.class); }
    public void clearConetstVideoTable() { clear(Contest_Video.class); }
    public void clearSelfieTable() { clear(Selfie.class); }
    public void clearLeaderBoardTable() { clear(Leaderboard_model.class); }
    public void clearGalleryTable() { clear(Gallery.class); }
    public void clearSurveyTable() { clear(Survey.class); }
    public void clearExhibitorTable() { clear(Exhibitors.class); }
    public void clearBookmarkedTable() { clear(Bookmarked.class); }
    public void clearUserProfileTable() { clear(UserProfile.class); }
    /**
     * Empties the eight tables tied to an event. The profile, extras, advertisement, media,
     * contest, survey, exhibitor and other tables keep their rows.
     */
    public void clearEventTables() { for (Class<?> c : new Class<?>[]{Events.class, Attendees.class, Speaker.class, Agenda.class, UserNotifications.class, WallNotifications.class, WallCommentNotifications.class, Bookmarked.class}) clear(c); }
}
