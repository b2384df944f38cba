/*
 * Runs a swap puzzle. onCreate slices one bitmap into SIZE x SIZE tiles, shuffles their order and
 * builds a grid of ImageViews, and show redraws every cell from order. order maps each board
 * position to the tile it holds, so every move is a swap in that list, and solved compares it with
 * the identity. The first tap marks a cell in selected and the second tap swaps the two cells. The
 * timer set at the end of onCreate is read once the puzzle is solved and passed to the submitScore
 * task.
 */
package com.welvonex.hdfc_app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonex.hdfc_app.network.BaseResponse;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.SessionManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The "original_image" drawable cut into SIZE x SIZE shuffled tiles. Tapping two tiles swaps
 * them; once every tile is home, the solve time in seconds is submitted for "image_name" through
 * WebServices.submitScore and the screen returns to the leaderboard.
 */
public class PuzzleActivity extends Activity implements View.OnClickListener {
    /**
     * Tiles per side; the arrays, the grid and the slicing all follow it, so 4 would give 16
     * tiles.
     */
    static final int SIZE = 3;
    /**
     * order.get(p) is the tile number at board position p; tile i belongs at position i.
     */
    List<Integer> order = new ArrayList<>();
    Bitmap[] tiles = new Bitmap[SIZE * SIZE];
    ImageView[] cells = new ImageView[SIZE * SIZE];
    /**
     * The first tapped cell while it waits for a partner, or null when no tap is pending.
     */
    ImageView selected;
    long started;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        ((TextView) findViewById(R.id.txtPuzzleHint)).setTypeface(Typeface.createFromAsset(getAssets(), "fonts/NotoSans-Light.ttf"));
        findViewById(R.id.back_puzzle_layout).setOnClickListener(this);

        Bitmap image = BitmapFactory.decodeResource(getResources(), getIntent().getIntExtra("original_image", R.drawable.jigsaw_tile));
        // Integer division drops leftover pixels: a 301 x 299 image gives 100 x 99 tiles, and the
        // last pixel column and the last two pixel rows are never shown.
        int w = image.getWidth() / SIZE, h = image.getHeight() / SIZE;
        for (int i = 0; i < SIZE * SIZE; i++) {
            // Tile i is cut from column i % SIZE and row i / SIZE, so tile 5 starts at x = 2w, y =
            // h.
            tiles[i] = Bitmap.createBitmap(image, i % SIZE * w, i / SIZE * h, w, h);
            order.add(i);
        }
        while (solved()) Collections.shuffle(order);

        LinearLayout board = (LinearLayout) findViewById(R.id.llBoard);
        for (int r = 0; r < SIZE; r++) {
            LinearLayout row = new LinearLayout(this);
            // A height of zero with weight 1 makes the rows share the board's height equally; the
            // cells below do the same for width.
            board.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < SIZE; c++) {
                ImageView cell = new ImageView(this);
                cell.setScaleType(ImageView.ScaleType.FIT_XY);
                cell.setPadding(1, 1, 1, 1);
                cell.setOnClickListener(this);
                // Cell index r * SIZE + c uses the same row-major numbering as the tiles, so
                // position p and tile p line up when the puzzle is solved.
                cells[r * SIZE + c] = cell;
                row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        }
        show();
        // Timing starts only after the board is drawn; elapsedRealtime is not affected by changes
        // to the wall clock.
        started = SystemClock.elapsedRealtime();
    }

    /** Solved only when every tile is at its own position. */
    boolean solved() {
        for (int i = 0; i < order.size(); i++) if (order.get(i) != i) return false;
        return true;
    }

    /** Each cell shows its tile; the tag holds the tile's number. */
    void show() {
        for (int i = 0; i < cells.length; i++) {
            cells[i].setImageBitmap(tiles[order.get(i)]);
            cells[i].setTag(order.get(i));
            // Resetting alpha also clears the half-transparent mark left on a selected cell.
            cells[i].setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_puzzle_layout) {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.pull_out_right);
        } else if (selected == null) {
            selected = (ImageView) v;
            selected.setAlpha(0.5f);
        } else {
            // Tapping the same cell twice gives a == b, so the swap changes nothing and only
            // cancels the selection.
            int a = indexOf(selected), b = indexOf(v);
            selected = null;
            Collections.swap(order, a, b);
            show();
            // Milliseconds are truncated to whole seconds, so 65,432 ms is sent as 65.
            if (solved()) new submitScore().execute((int) ((SystemClock.elapsedRealtime() - started) / 1000));
        }
    }

    /**
     * Board position of a cell, or -1 for a view that is not one of the cells.
     */
    int indexOf(View v) {
        for (int i = 0; i < cells.length; i++) if (cells[i] == v) return i;
        return -1;
    }

    /** Sends the solve time through WebServices.submitScore, then returns to the leaderboard. */
    private class submitScore extends AsyncTask<Integer, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PuzzleActivity.this, R.style.LoaderTheme);
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Integer... seconds) {
            SessionManagement session = new SessionManagement(getApplicationContext());
            // The Retrofit client is built on the worker thread for each submission, with Gson
            // mapping the reply into BaseResponse.
            WebServices api = new Retrofit.Builder().baseUrl(new Constants().WEBSERVICE_URL)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(WebServices.class);
            try {
                BaseResponse body = api.submitScore(session.getEventId(), session.getAccessToken(),
                        getIntent().getStringExtra("image_name"), seconds[0]).execute().body();
                // A null body, which Retrofit gives for an unsuccessful HTTP status, and a thrown
                // exception both become null, which onPostExecute shows as the not-sent message.
                return body == null ? null : body.msg;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);
            if (pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
            Toast.makeText(getBaseContext(), msg == null ? getString(R.string.puzzle_not_sent) : msg, Toast.LENGTH_SHORT).show();
            // Closes whether or not the score was accepted.
            finish();
        }
    }
}
