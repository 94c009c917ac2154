package com.quarara.copsandrobbers

/**
 * Single play: the player is the Cops, and the phone answers each move with a Robber on a random
 * free square.
 */
class SecondActivity : ThirdActivity() {

    override fun tap(i: Int) {
        if (move(i)) move(board.indices.filter { board[it] == null }.random())
    }
}
