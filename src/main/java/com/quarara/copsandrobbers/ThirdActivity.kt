package com.quarara.copsandrobbers

import android.content.Intent
import android.os.Bundle
import android.widget.GridLayout
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

/**
 * Multiplayer: two people take turns on one board of three by three squares, the Cops first.
 * Three in a row, a column or a diagonal wins; a full board without one is a tie.
 */
open class ThirdActivity : AppCompatActivity() {

    val board = arrayOfNulls<String>(9)
    var turn = "Cops"
    val lines = listOf(listOf(0, 1, 2), listOf(3, 4, 5), listOf(6, 7, 8), listOf(0, 3, 6),
        listOf(1, 4, 7), listOf(2, 5, 8), listOf(0, 4, 8), listOf(2, 4, 6))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        val size = resources.displayMetrics.widthPixels / 3
        for (i in 0..8) {
            val square = ImageButton(this)
            square.setOnClickListener { tap(i) }
            findViewById<GridLayout>(R.id.board).addView(square, size, size)
        }
    }

    open fun tap(i: Int) {
        move(i)
    }

    /** Puts the mover on square i; false when the square is taken or the move ends the game. */
    fun move(i: Int): Boolean {
        if (board[i] != null) return false
        board[i] = turn
        val square = findViewById<GridLayout>(R.id.board).getChildAt(i) as ImageButton
        square.setImageResource(if (turn == "Cops") R.drawable.cop else R.drawable.robber)
        val won = lines.any { line -> line.all { board[it] == turn } }
        if (won || board.all { it != null }) {
            val result = Intent(this, WonActivity::class.java)
            result.putExtra("player", if (won) turn else "Tie")
            startActivity(result)
            finish()
            return false
        }
        turn = if (turn == "Cops") "Robbers" else "Cops"
        return true
    }
}
