/*
 * Builds the home screen's tile grid. When online, a background task posts the session's access
 * token and event id to the menu endpoint, parses the reply into menuList and, if the status is
 * success, binds it through a new MenuListAdapter. Tapping a tile passes its MenuList to openMenu,
 * which picks either a fragment to swap into content_frame or an Intent to start, checking the
 * entry's URL first and its name second. The progress dialog, the menu list and the adapter are
 * fields shared by the task's callbacks and the click handler.
 */
package com.welvonex.hdfc_app.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.welvonex.hdfc_app.AttendeeActivity;
import com.welvonex.hdfc_app.BirthdayActivity;
import com.welvonex.hdfc_app.BookmarkActivity;
import com.welvonex.hdfc_app.ContactUsActivity;
import com.welvonex.hdfc_app.ContestListActivity;
import com.welvonex.hdfc_app.DocumentListActivity;
import com.welvonex.hdfc_app.DownloadsActivity;
import com.welvonex.hdfc_app.EngageListActivity;
import com.welvonex.hdfc_app.ExtrasActivity;
import com.welvonex.hdfc_app.FeedbackListActivity;
import com.welvonex.hdfc_app.GalleryListActivity;
import com.welvonex.hdfc_app.LeaderboardActivity;
import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.SurveyActivity;
import com.welvonex.hdfc_app.SurveyListActivity;
import com.welvonex.hdfc_app.TravelFragment;
import com.welvonex.hdfc_app.VideosActivity;
import com.welvonex.hdfc_app.adapters.MenuListAdapter;
import com.welvonex.hdfc_app.data.MenuList;
import com.welvonex.hdfc_app.network.ServiceHandler;
import com.welvonex.hdfc_app.parsers.MenuParser;
import com.welvonex.hdfc_app.utility.ConnectionDetector;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Home dashboard in MainActivity's content_frame: the event's menu (menu_seprate) as tiles. A tile
 * opens its screen, or puts its fragment into content_frame; an entry with a url opens SurveyActivity.
 */
public class MainFragment extends Fragment {
    private GridView menu_grid;
    private MenuListAdapter adapter;
    /**
     * Starts empty and is replaced wholesale by the parser's list in doInBackground. onPostExecute
     * reads it to build the adapter.
     */
    private ArrayList<MenuList> menuList = new ArrayList<MenuList>();
    private ProgressDialog pDialog;
    private SessionManagement session;
    private Constants constant;

    public MainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        session = new SessionManagement(getActivity());
        constant = new Constants();
        menu_grid = (GridView) rootView.findViewById(R.id.menu_grid);
        menu_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid only has tiles once a successful fetch has set the adapter, so any
                // click has an adapter to read from.
                openMenu(adapter.getMenuFromList(position));
            }
        });
        // Offline, no fetch runs, so the grid never gets an adapter and shows no tiles.
        if (new ConnectionDetector(getActivity()).isConnectingToInternet()) {
            new GetMenuList().execute();
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /** Wall, Exhibitors and Contest Zone replace this fragment in content_frame; the rest start their screen. */
    private void openMenu(MenuList menu) {
        Intent intent = null;
        Fragment fragment = null;
        // A non-null URL takes priority over the name. For example, an entry named Gallery that
        // also carries a url opens SurveyActivity, not GalleryListActivity.
        if (menu.getUrl() != null) {
            intent = new Intent(getActivity(), SurveyActivity.class);
            intent.putExtra("surveyUrl", menu.getUrl());
            intent.putExtra("page", "main");
        } else {
            // String.valueOf turns a null name into the text null, so a nameless entry falls to
            // the default case instead of throwing in the string switch. Matching is exact and
            // case-sensitive, so wall does not match Wall.
            switch (String.valueOf(menu.getName())) {
                case "Wall": fragment = new WallFragment_POST_old(); break;
                case "Exhibitors": fragment = new ExhibitorFragment(); break;
                case "Contest Zone": fragment = new ContestFragment(); break;
                case "Wall of Fame": intent = new Intent(getActivity(), AttendeeActivity.class); break;
                case "Engage": intent = new Intent(getActivity(), EngageListActivity.class); break;
                case "Contests": intent = new Intent(getActivity(), ContestListActivity.class); break;
                case "Gallery": intent = new Intent(getActivity(), GalleryListActivity.class); break;
                case "Videos": intent = new Intent(getActivity(), VideosActivity.class); break;
                case "Documents": intent = new Intent(getActivity(), DocumentListActivity.class); break;
                case "Downloads": intent = new Intent(getActivity(), DownloadsActivity.class); break;
                case "Feedback": intent = new Intent(getActivity(), FeedbackListActivity.class); break;
                case "Surveys": intent = new Intent(getActivity(), SurveyListActivity.class); break;
                case "Leaderboard": intent = new Intent(getActivity(), LeaderboardActivity.class); break;
                case "Birthdays": intent = new Intent(getActivity(), BirthdayActivity.class); break;
                case "Bookmarks": intent = new Intent(getActivity(), BookmarkActivity.class); break;
                case "Extras": intent = new Intent(getActivity(), ExtrasActivity.class); break;
                case "Contact Us": intent = new Intent(getActivity(), ContactUsActivity.class); break;
                case "Travel": intent = new Intent(getActivity(), TravelFragment.class); break;
                // An unmatched name leaves both intent and fragment null, so the tap does nothing.
                default: break;
            }
        }
        // The fragment replaces whatever is in content_frame, including this dashboard. No back
        // stack entry is added, so the fragment manager has nothing to pop back to.
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commit();
        } else if (intent != null) {
            startActivity(intent);
            // Applied right after startActivity so the slide animation is used for this
            // transition.
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /** Posts menu_seprate with the session's token and event, and binds the parsed menu as tiles. */
    private class GetMenuList extends AsyncTask<Void, Void, Void> {
        /**
         * Starts empty, so a null reply or an unreadable status lands in the else branch of
         * onPostExecute.
         */
        String status = "";
        /**
         * The else branch toasts whatever was read here, which stays empty if msg was never read.
         */
        String message = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            nameValuePair.add(new BasicNameValuePair("api_access_token", session.getAccessToken()));
            nameValuePair.add(new BasicNameValuePair("event_id", session.getEventId()));
            // Method 2 sends the token and event id as a form POST. A null return covers both
            // network failures and non-2xx statuses.
            String jsonStr = new ServiceHandler().makeServiceCall(constant.WEBSERVICE_URL
                    + constant.WEBSERVICE_FOLDER + constant.GET_MENU_LIST, 2, nameValuePair);
            if (jsonStr != null) {
                try {
                    JSONObject jsonResult = new JSONObject(jsonStr);
                    status = jsonResult.getString("status");
                    message = jsonResult.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whatever the status is, but the resulting list is bound only when the
                // status is success.
                menuList = new MenuParser().Menu_Parser(jsonStr);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            // The dialog is dismissed before this check. If the fragment was detached while the
            // call ran, getActivity would be null, so adapter creation and the toast are both
            // skipped.
            if (!isAdded()) {
                return;
            }
            if (status.equalsIgnoreCase("success")) {
                adapter = new MenuListAdapter(getActivity(), menuList);
                menu_grid.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
