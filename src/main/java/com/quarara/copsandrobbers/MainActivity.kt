/*
 * Runs the main menu. It goes fullscreen, animates the logo and cuffs images, and starts
 * SecondActivity from the Single button or ThirdActivity from the Multi button. It also shows the
 * total arrests and escapes. WonActivity writes those totals to the same preferences file under
 * the keys "SAVEDARRESTS" and "SAVEDESCAPES", so the file name and keys must match in both
 * classes.
 */
package com.quarara.copsandrobbers

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    var prefs:SharedPreferences? = null
    /**
     * Must equal the file name WonActivity writes to, or the totals read below would always fall
     * back to 0.
     */
    val PREFS_FILENAME = "com.quarara.copsandrobbers.prefs"
    var savedArrests: Int = 0
    var savedEscapes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        setContentView(R.layout.activity_main)

        //Animation
        val animClockwise:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.clockwise)
        val animMove:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.move)
        val animFade:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.fade)
        val animSlide:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide)
        val animZoom:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom)
        val animZoom2:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom2)
        val animBlink:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.blink)
        // Each Animation object is loaded once and reused by the click listeners below, so a tap
        // restarts that same animation.
        findViewById<ImageView>(R.id.MAinLogo).startAnimation(animBlink)
        findViewById<ImageView>(R.id.Cuffs).startAnimation(animClockwise)

        //Buttons
        findViewById<Button>(R.id.btnSingle).setOnClickListener {
            // startActivity does not wait for this zoom, so the next screen may cover the button
            // before the zoom finishes.
            findViewById<Button>(R.id.btnSingle).startAnimation(animZoom2)
            val startGame = Intent(this, SecondActivity::class.java)
            startActivity(startGame)
        }
        findViewById<Button>(R.id.btnMulti).setOnClickListener {
            findViewById<Button>(R.id.btnMulti).startAnimation(animZoom2)
            val startGame1 = Intent(this, ThirdActivity::class.java)
            startActivity(startGame1)

        }
        // Tapping the logo or the cuffs replays its animation.
        findViewById<ImageView>(R.id.MAinLogo).setOnClickListener { findViewById<ImageView>(R.id.MAinLogo).startAnimation(animBlink) }
        findViewById<ImageView>(R.id.Cuffs).setOnClickListener { findViewById<ImageView>(R.id.Cuffs).startAnimation(animClockwise) }

        val save = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE)
        // Falls back to 0 until WonActivity has stored a first result for this key.
        savedArrests = save.getInt("SAVEDARRESTS", 0)
        savedEscapes = save.getInt("SAVEDESCAPES", 0)
        val tVscoreTxt: TextView = findViewById(R.id.scoreTxt)
        // For example, 3 arrests and 5 escapes display as "3 Arrests  |  5 Escapes". This text is
        // set only in onCreate, so new results appear only when this activity is created again.
        tVscoreTxt.text = "$savedArrests Arrests" + "  |  " + savedEscapes.toString() + " Escapes"


    }


    /**
     * After the default back handling, moveTaskToBack(true) sends the whole task to the
     * background.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        moveTaskToBack(true)
    }


}
