/*
 * Reads the balance straight from preferences on every use, with no cached copy, and sends every
 * change through setCoins so that the single listener hears of it.
 */
package app.core

import android.os.Handler
import android.os.Looper
import com.common.module.storage.AppPref

/**
 * The coin balance, kept in AppPref's preferences. One request costs one coin; purchases and the
 * daily claim add coins.
 */
object CoinManager {
    private const val KEY_COINS = "KEY_COINS"

    private var listener: ((Int) -> Unit)? = null

    /**
     * A missing key reads as 0, so a fresh install starts with no coins.
     */
    private val coins get() = AppPref.getInstance().sharedPreferences.getInt(KEY_COINS, 0)

    fun hasCoins() = coins > 0

    fun addCoins(count: Int) = setCoins(coins + count)

    fun spendCoins(count: Int) = setCoins(coins - count)

    /** Replaces the one listener; it gets the balance at once, then after each change. */
    fun setOnCoinsChangedListener(onChanged: (Int) -> Unit) {
        listener = onChanged
        notifyListener()
    }

    private fun setCoins(count: Int) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // the next coins read already sees the new value.
        AppPref.getInstance().sharedPreferences.edit().putInt(KEY_COINS, count).apply()
        notifyListener()
    }

    /** Calls the listener on the main thread (billing callbacks may add coins from another). */
    private fun notifyListener() {
        val onChanged = listener ?: return
        val balance = coins
        if (Looper.myLooper() == Looper.getMainLooper()) onChanged(balance)
        else Handler(Looper.getMainLooper()).post { onChanged(balance) }
    }
}
