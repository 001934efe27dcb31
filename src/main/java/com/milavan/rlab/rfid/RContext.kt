/*
 * Holds the application context for the RFID code and offers two ways to run work: posting blocks
 * to the main thread, or queueing them on one background thread. init must be called first. Until
 * then, both runners log and drop their block.
 */
package com.milavan.rlab.rfid

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.milavan.rlab.rfid.log.RFIDLogger
import java.util.concurrent.Executor
import java.util.concurrent.Executors

object RContext {
    private lateinit var context: () -> Context
    private var init = false
    /**
     * Single thread, so emitted blocks run one at a time in the order submitted.
     */
    private var executor: Executor = Executors.newSingleThreadExecutor()

    private val mainHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        this.context = {
            context.applicationContext
        }
        init = true
    }

    /**
     * Throws if called before init, because the lateinit property is still unset.
     */
    fun getContext() = this.context()

    fun runOnUiThread(block: () -> Unit) {
        if (!init) {
            RFIDLogger.i("asd", "ExecutorUtil has not init")
            return
        }
        mainHandler.post { block() }
    }

    fun emit(block: () -> Unit) {
        if (!init) {
            RFIDLogger.i("asd", "ExecutorUtil has not init")
            return
        }
        executor.execute { block() }
    }

    fun restartApp() {
        val applicationContext = getContext().applicationContext

        val intent: Intent? =
            applicationContext.packageManager
                .getLaunchIntentForPackage(applicationContext.packageName)

        intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        applicationContext.startActivity(intent)
        Runtime.getRuntime().exit(0)
    }
}
