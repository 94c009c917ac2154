/*
 * Shows the result of a game and updates the saved totals. The "player" extra picks the outcome:
 * "Cops" adds one saved arrest and shows the cop image, "Robbers" adds one saved escape and shows
 * the robber image, and "Tie" only shows "Not Guilty". Separately, two seconds after opening, it
 * requests an interstitial ad and shows the ad once it loads. When the ad is closed, is clicked or
 * fails to load, it returns to MainActivity after a further delay. All delayed work runs through
 * mHandler, whose pending callbacks are removed in onDestroy.
 */
package com.quarara.copsandrobbers

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class WonActivity : AppCompatActivity() {
    private lateinit var mInterstitialAd: InterstitialAd
    /**
     * Holds every delayed runnable in this class, so onDestroy can cancel them all at once.
     */
    private val mHandler = Handler()

    var prefs:SharedPreferences? = null
    /**
     * Same file MainActivity reads, so the counts written here show up on the menu.
     */
    val PREFS_FILENAME = "com.quarara.copsandrobbers.prefs"
    var savedArrests: Int = 0
    var savedEscapes: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView adds content.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_won)

        // The empty callback ignores the initialization result.
        MobileAds.initialize(this) {}
        mInterstitialAd  = InterstitialAd(this)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        val adRequest = AdRequest.Builder().build()

        // Load the interstitial after a short delay; return to the main menu once it is done
        mHandler.postDelayed({
            mInterstitialAd.loadAd(adRequest)
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The ad appears about two seconds after the screen opens, plus however long
                    // loading takes.
                    mInterstitialAd.show()
                    super.onAdLoaded()
                }
                override fun onAdClosed() {
                    // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
                    // MainActivity, so result screens do not pile up on the back stack.
                    mHandler.postDelayed({
                        val leave = Intent(this@WonActivity, MainActivity::class.java)
                        startActivity(leave.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    }, 2000)
                }

                // Waits three seconds before leaving, so without an ad the result stays visible
                // for at least five seconds after opening.
                override fun onAdFailedToLoad(errorCode: Int) {
                    mHandler.postDelayed({
                        val leave = Intent(this@WonActivity, MainActivity::class.java)
                        startActivity(leave.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    }, 3000)
                }
                // A click on the ad also leads back to the menu, two seconds later.
                override fun onAdClicked() {
                    mHandler.postDelayed({
                        val leave = Intent(this@WonActivity, MainActivity::class.java)
                        startActivity(leave.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    }, 2000)
                }
            }
        }, 2000)


        val save = getSharedPreferences(PREFS_FILENAME, MODE_PRIVATE)
        // Current totals are read here, raised in memory and written back with apply(), which
        // saves without blocking this thread.
        savedArrests = save.getInt("SAVEDARRESTS", 0)
        savedEscapes = save.getInt("SAVEDESCAPES", 0)
        // If the extra is missing or matches none of the three values, no branch runs and the
        // layout's own text and image remain.
        val winner = intent.getStringExtra("player")
        if (winner == "Cops") {
            // For example, 4 stored arrests become 5.
            savedArrests ++
            val editor = save.edit()
            editor.putInt("SAVEDARRESTS", savedArrests)
            editor.apply()
            val tVwon = findViewById<TextView>(R.id.textViewWon)
            // Shows "Cops WON".
            tVwon.text = "$winner" + " WON"
            val ivWinImage = findViewById<ImageView>(R.id.winimage)
            ivWinImage.setImageResource(R.drawable.cop)
        } else if (winner == "Robbers") {
            savedEscapes ++
            val editor = save.edit()
            editor.putInt("SAVEDESCAPES", savedEscapes)
            editor.apply()
            val tVwon = findViewById<TextView>(R.id.textViewWon)
            tVwon.text = "$winner" + " WON"
            val ivWinImage = findViewById<ImageView>(R.id.winimage)
            ivWinImage.setImageResource(R.drawable.robber)
        } else if (winner == "Tie") {
            val tVwon = findViewById<TextView>(R.id.textViewWon)
            tVwon.text = "Not Guilty"
        }

        val animZoom:Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.zoom)
        // The zoom plays whichever branch ran above.
        findViewById<TextView>(R.id.textViewWon).startAnimation(animZoom)

    }

    override fun onDestroy() {
        // Removes every pending ad load and navigation, so none of them run after this activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
