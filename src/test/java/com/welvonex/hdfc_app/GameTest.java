/*
 * Tests the jigsaw game: the menu screen's five cards, the leaderboard screen and its Retrofit
 * API, and solving a puzzle. puzzle builds the intent that both the leaderboard and puzzle screens
 * read. board waits for the leaderboard's RecyclerView to reach a row count, then renders each row
 * by creating and binding view holders itself. tile finds a puzzle cell by row and column. The
 * solving test checks that one score is stored on the server and that the board, reloaded on
 * resume, lists it above the seeded time.
 */
package com.welvonex.hdfc_app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvonex.hdfc_app.network.LeadersResponse;
import com.welvonex.hdfc_app.utility.Constants;
import com.welvonex.hdfc_app.utility.LeaderViewHolder;
import com.welvonex.hdfc_app.utility.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Carries the puzzle name, the drawable id of its picture, and from set to MainActivity's
     * canonical name.
     */
    static Intent puzzle(String name, int image) {
        return new Intent().putExtra("image_name", name).putExtra("original_image", image)
                .putExtra("from", MainActivity.class.getCanonicalName());
    }

    /** The leaderboard rows as "name time" lines. */
    static String board(JigsawLeaderboard a, int rows) {
        RecyclerView r = a.findViewById(R.id.rlLeaderboard);
        // Waits for exactly rows items before binding any of them.
        TestSupport.await(() -> r.getAdapter() != null && r.getAdapter().getItemCount() == rows);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            // Binds each position into a fresh holder of view type 0, so rows are read without
            // relying on which children the RecyclerView laid out.
            RecyclerView.ViewHolder vh = r.getAdapter().onCreateViewHolder(r, 0);
            r.getAdapter().bindViewHolder(vh, i);
            s.append(((TextView) vh.itemView.findViewById(R.id.tv_name)).getText()).append(' ')
                    .append(((TextView) vh.itemView.findViewById(R.id.tv_score)).getText()).append('\n');
        }
        return s.toString();
    }

    @Test
    public void gameShowsTitleAndOpensEachPuzzlesLeaderboard() {
        TestSupport.loggedIn();
        MainActivityGame g = Robolectric.buildActivity(MainActivityGame.class).setup().get();
        TextView title = g.findViewById(R.id.txtTitle);
        TestSupport.await(() -> "Jigsaw Challenge".equals(title.getText().toString()));
        // Once loaded, the game's description is also kept in shared preferences under
        // jigsaw_text.
        assertEquals("Pick a puzzle and solve it as fast as you can.", SharedPrefsManager.getString("jigsaw_text", ""));
        int[] cards = {R.id.jigsaw1, R.id.jigsaw2, R.id.jigsaw3, R.id.jigsaw4, R.id.jigsaw5};
        int[] images = {R.drawable.jigsaw_tile, R.drawable.contest_image_2, R.drawable.jigsaw3, R.drawable.jigsaw4, R.drawable.jigsaw5};
        // Card i opens puzzle_(i+1) with its own drawable. getNextStartedActivity pops each
        // intent, so every click is checked on its own.
        for (int i = 0; i < 5; i++) {
            g.findViewById(cards[i]).performClick();
            Intent next = shadowOf(g).getNextStartedActivity();
            assertEquals(JigsawLeaderboard.class.getName(), next.getComponent().getClassName());
            assertEquals("puzzle_" + (i + 1), next.getStringExtra("image_name"));
            assertEquals(images[i], next.getIntExtra("original_image", 0));
        }
    }

    @Test
    public void leaderboardShowsThePuzzlesTimesAndPlays() throws Exception {
        TestSupport.loggedIn();
        JigsawLeaderboard a = Robolectric.buildActivity(JigsawLeaderboard.class, puzzle("puzzle_1", R.drawable.jigsaw_tile)).setup().get();
        assertEquals("Vikram Mehta 95 Seconds\n", board(a, 1));
        // Checks that LeaderViewHolder finds the score view in the row layout.
        assertNotNull(new LeaderViewHolder(LayoutInflater.from(a).inflate(R.layout.view_holder_leader, null)).tvScore);
        a.findViewById(R.id.txtPlay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(PuzzleActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(R.drawable.jigsaw_tile, play.getIntExtra("original_image", 0));
        assertEquals("puzzle_1", play.getStringExtra("image_name"));
        // Calls the Retrofit API directly at the base URL in Constants, outside any screen.
        WebServices api = new Retrofit.Builder().baseUrl(new Constants().WEBSERVICE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(WebServices.class);
        LeadersResponse r = api.getLeaders(2, "puzzle_1").execute().body();
        // Reads the first leader's name and solved time from the parsed response.
        assertEquals("Neha Kapoor 60", r.jigsaw_puzzle_leader.get(0).name + " " + r.jigsaw_puzzle_leader.get(0).solved_time);
    }

    /** Solves by swapping each tile home; the puzzle counts as solved only after the last swap. */
    @Test
    public void solvingSubmitsTheTimeOnlyWhenEveryTileIsHome() throws Exception {
        TestSupport.loggedIn();
        ActivityController<JigsawLeaderboard> board = Robolectric.buildActivity(JigsawLeaderboard.class, puzzle("puzzle_1", R.drawable.jigsaw_tile)).setup();
        // Waits for the single seeded row before solving, so the later count of two reflects the
        // new score.
        board(board.get(), 1);
        PuzzleActivity p = Robolectric.buildActivity(PuzzleActivity.class, puzzle("puzzle_1", R.drawable.jigsaw_tile)).setup().get();
        View grid = p.findViewById(R.id.llBoard);
        // For each home position 0 to 8, the tile tagged with that index is swapped in by clicking
        // the cell now there and then the tagged cell. If the tile tagged 0 sits at position 4,
        // clicking position 0's cell and then that tile puts it home. Tiles already home are
        // skipped.
        for (int i = 0; i < 9; i++) {
            int home = i;
            View cell = grid.findViewWithTag(home), here = tile(grid, i);
            if (cell == here) continue;
            // Checked before every swap, so finishing early fails the test.
            assertFalse("solved before every tile was home", p.isFinishing());
            here.performClick();
            cell.performClick();
        }
        TestSupport.await(p::isFinishing);
        // Exactly one score row is stored for attendee 1.
        assertEquals(1, TestSupport.server.db.where("jigsaw_scores", "attendee_id", "1").size());
        // Pause then resume makes the leaderboard fetch again.
        board.pause().resume();
        // Uses a regex because the solve time varies. The new time ranks above the seeded 95
        // seconds.
        assertTrue(board(board.get(), 2).matches("Asha Rao \\d+ Seconds\nVikram Mehta 95 Seconds\n"));
    }

    /** The cell at board position i (rows of three). */
    static View tile(View grid, int i) {
        // Each child of the grid is a row of three cells, so i=5 is row 1, column 2.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) grid).getChildAt(i / 3)).getChildAt(i % 3);
    }
}
