/*
 * Drives the app under Robolectric by clicking views and following each intent an activity starts,
 * so tests walk the path menu, game, result and back to menu. The next helpers check that a
 * started intent names the expected class before building that activity. Games are played by
 * clicking the board's squares, and their outcome is read from the "player" extra passed to the
 * result screen. Texts, drawables, animations and the arrest and escape totals in shared
 * preferences are then checked.
 */
package com.quarara.copsandrobbers

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is private mode; the tests only read the SAVEDARRESTS and SAVEDESCAPES totals from
     * this file.
     */
    private val prefs = app.getSharedPreferences("com.quarara.copsandrobbers.prefs", 0)

    /** Starts what the manifest's launcher entry names, as the host does. */
    private fun menu() = next(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, MainActivity::class.java)

    private fun <T : Activity> next(intent: Intent, type: Class<T>): T {
        // Fails when the intent targets another class; the !! throws if the intent names no
        // component.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each launch can be followed only once.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>) = next(shadowOf(from).nextStartedActivity, type)

    private fun <T : ThirdActivity> game(button: Int, type: Class<T>): T {
        val menu = menu()
        menu.findViewById<TextView>(button).performClick()
        return next(menu, type)
    }

    /**
     * Building the result screen here is also what adds to the saved totals.
     */
    private fun result(game: ThirdActivity) = next(game, WonActivity::class.java).intent.getStringExtra("player")

    private fun won(player: String?) = next(Intent(app, WonActivity::class.java).putExtra("player", player), WonActivity::class.java)

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun square(game: ThirdActivity, i: Int) = game.findViewById<GridLayout>(R.id.board).getChildAt(i) as ImageView

    /**
     * Gives 0 when the view has no drawable, which is the image expected for a tie or a missing
     * player.
     */
    private fun image(view: ImageView) = view.drawable?.let { shadowOf(it).createdFromResId } ?: 0

    @Test
    fun menuShowsTotalsReplaysAnimationsAndGoesToBackground() {
        val menu = menu()
        assertEquals("0 Arrests  |  0 Escapes", text(menu, R.id.scoreTxt))
        for (id in listOf(R.id.MAinLogo, R.id.Cuffs)) {
            val view = menu.findViewById<ImageView>(id)
            assertEquals(1, shadowOf(view).animations.size)
            view.performClick()
            assertEquals(2, shadowOf(view).animations.size)
        }
        menu.onBackPressed()
        assertTrue(shadowOf(menu).isTaskMovedToBack)
    }

    @Test
    fun menuButtonsOpenTheGames() {
        game(R.id.btnSingle, SecondActivity::class.java)
        game(R.id.btnMulti, ThirdActivity::class.java)
    }

    @Test
    fun resultShowsTheWinnerAndAddsUpTotals() {
        fun check(player: String?, text: String, image: Int, arrests: Int, escapes: Int) {
            val won = won(player)
            assertEquals(text, text(won, R.id.textViewWon))
            assertEquals(image, image(won.findViewById(R.id.winimage)))
            assertEquals(arrests, prefs.getInt("SAVEDARRESTS", 0))
            assertEquals(escapes, prefs.getInt("SAVEDESCAPES", 0))
        }
        // Totals carry over between calls: Cops gives (1, 0), each Robbers adds one escape, and
        // Tie or null change nothing.
        check("Cops", "Cops WON", R.drawable.cop, 1, 0)
        check("Robbers", "Robbers WON", R.drawable.robber, 1, 1)
        check("Robbers", "Robbers WON", R.drawable.robber, 1, 2)
        check("Tie", "Not Guilty", 0, 1, 2)
        check(null, "Game Over", 0, 1, 2)
    }

    @Test
    fun resultReturnsToMenuAfterTheAdFails() {
        val created = SystemClock.uptimeMillis()
        val won = won("Robbers")
        // Advances the main looper to 4900 ms after the screen was built, when nothing has started
        // yet; the next 100 ms brings the return to the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 4900 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(won).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(won).peekNextStartedActivity().flags)
        assertEquals("0 Arrests  |  1 Escapes", text(next(won, MainActivity::class.java), R.id.scoreTxt))
    }

    @Test
    fun multiplayerEndsInARowOrATie() {
        fun play(vararg squares: Int): ThirdActivity {
            val game = game(R.id.btnMulti, ThirdActivity::class.java)
            squares.forEach { square(game, it).performClick() }
            return game
        }
        // The second tap is on a taken square: the Robbers still move next.
        val copsRow = play(0, 0, 3, 1, 4, 2)
        assertEquals(R.drawable.cop, image(square(copsRow, 0)))
        assertEquals(R.drawable.robber, image(square(copsRow, 3)))
        assertEquals("Cops", result(copsRow))
        // Cops take 0, 1 and 8 while the Robbers take 2, 4 and 6, a diagonal, on the sixth tap.
        assertEquals("Robbers", result(play(0, 2, 1, 4, 8, 6)))
        // Cops end on 0, 2, 3, 7 and 8 and Robbers on 1, 4, 5 and 6: the board fills with no line.
        assertEquals("Tie", result(play(0, 1, 2, 4, 3, 5, 7, 6, 8)))
    }

    @Test
    fun singlePlayAnswersEachCopAndRecordsTheResult() {
        val game = game(R.id.btnSingle, SecondActivity::class.java)
        // Each tap takes the first free square, and move answers it with a Robber unless the game
        // ended, so counts stay equal while it runs.
        while (!game.isFinishing) {
            square(game, game.board.indexOf(null)).performClick()
            if (!game.isFinishing) assertEquals(game.board.count { it == "Cops" }, game.board.count { it == "Robbers" })
        }
        val result = result(game)
        assertTrue(result in listOf("Cops", "Robbers", "Tie"))
        // Only the winner's total goes up from zero; a tie leaves both at zero.
        assertEquals(if (result == "Cops") 1 else 0, prefs.getInt("SAVEDARRESTS", 0))
        assertEquals(if (result == "Robbers") 1 else 0, prefs.getInt("SAVEDESCAPES", 0))
    }
}
