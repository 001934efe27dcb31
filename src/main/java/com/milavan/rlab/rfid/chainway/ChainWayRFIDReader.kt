/*
 * Drives a UHF reader on a serial port through the vendor RFIDWithUHFUART API and passes each read
 * tag to the inventory callback. connect initialises the hardware. startInventory then starts
 * reading on the device and submits one ReceiveRunnable to a one-thread pool. That runnable polls
 * the reader's buffer until the volatile start flag is cleared by stopInventory, by a polling
 * error, or by release interrupting the thread. Helper methods build filtered writes that rewrite
 * a tag's EPC.
 */
package com.milavan.rlab.rfid.chainway

import com.milavan.rlab.rfid.AbstractRFIDReader
import com.milavan.rlab.rfid.EPCTag
import com.milavan.rlab.rfid.InventoryCallback
import com.milavan.rlab.rfid.RFIDReaderStatus
import com.milavan.rlab.rfid.log.RFIDLogger
import com.milavan.rlab.rfid.model.RFIDReadConfig
import com.rscja.deviceapi.RFIDWithUHFUART
import com.rscja.deviceapi.entity.UHFTAGInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ChainWayRFIDReader : AbstractRFIDReader() {
    private val reader: RFIDWithUHFUART by lazy {
        RFIDWithUHFUART.getInstance()
    }

    /**
     * Written on the calling thread in startInventory and stopInventory, and read by the polling
     * loop on the pool thread. Clearing it ends the loop after the current pass.
     */
    @Volatile
    private var start = false

    private var readable: ReceiveRunnable = ReceiveRunnable()

    private var pool = Executors.newFixedThreadPool(1)
    /**
     * Rebuilds the one-thread pool if release has shut it down, so inventory can start again
     * afterwards.
     */
    private fun getPool(): ExecutorService {
        if (pool.isShutdown) {
            pool = Executors.newFixedThreadPool(1)
        }
        return pool
    }

    override fun connect() {
        try {
            if (reader.init()) {
                super.connect()
                RFIDLogger.w("asd", "串口连接成功 " + this.hashCode())
            } else {
                RFIDLogger.w("asd", "串口连接失败 " + this.hashCode())
                changeToErrorStatus(RFIDReaderStatus.ERROR_CONNECT)
            }
        } catch (ex: Exception) {
            RFIDLogger.e("asd", "串口连接错误", ex)
            changeToErrorStatus(RFIDReaderStatus.ERROR_CONNECT)
        }
    }

    override fun changeFrequency(minFrequency: Float, maxFrequency: Float) {
    }

    override fun changePower(power: Int) {
        if (!reader.setPower(power)) {
            throw RuntimeException("设置功率失败")
        }
    }

    override fun startInventory() {
        try {
            // This guard keeps a second call from submitting a second polling loop.
            if (start) {
                return
            }

            // 开启成功， 回调状态
            if (reader.startInventoryTag()) {
                // Set before the runnable is submitted, otherwise it would see false and return at
                // once.
                start = true
                super.startInventory()
                // 等待 200ms 后再开始读取缓存
                Thread.sleep(200)
                getPool().submit(readable)
            }
        } catch (ex: Exception) {
            // A failed start reports the error status and then tries connect again, which sets
            // ERROR_CONNECT if init fails.
            changeToErrorStatus(RFIDReaderStatus.ERROR_START_INVENTORY)
            // 盘点失败，重新连接
            connect()
            RFIDLogger.e("asd", "startInventory 错误", ex)
        }
    }

    override fun stopInventory() {
        try {
            if (reader.stopInventory()) {
                // Cleared only when the reader confirms the stop. If it reports failure, the
                // polling loop keeps running.
                start = false
                super.stopInventory()
                onStatusChanged(status, RFIDReaderStatus.Status.idle)
            }
        } catch (ex: Exception) {
            changeToErrorStatus(RFIDReaderStatus.ERROR_STOP_INVENTORY)
            RFIDLogger.e("asd", "stopInventory 错误", ex)
        }
    }

    override fun setInventoryCallback(callback: InventoryCallback) {
        this.callback = callback
    }

    override fun release() {
        reader.free()
        // shutdownNow interrupts the polling thread, so its sleep throws and the loop exits
        // through the catch, clearing start.
        getPool().shutdownNow()
        super.release()
    }

    override fun changeReadConfig(readConfig: RFIDReadConfig) {
    }

    override fun setMask(preLength: Int, mask: String) {
        // Filters bank 1 from bit 32 plus 4 bits per preLength, at 4 bits per mask character. For
        // example, preLength 2 and mask "ABCD" give start bit 40 and length 16.
        if (!reader.setFilter(1, preLength * 4 + 32, mask.length * 4, mask)) {
            RFIDLogger.i("asd", "配置失败setMask")
            throw RuntimeException("配置失败setMask")
        } else {
            RFIDLogger.i("asd", "配置成功 setMask: $mask")
        }
    }

    fun writeTag(
        accessPwd: String,
        bank: Int,
        ptr: Int,
        cnt: Int,
        data: String
    ): Boolean {
        // 通过地址向标签写入数据
        return reader.writeData(accessPwd, bank, ptr, cnt, data)
    }

    fun writeTagWithFilter(
        accessPwd: String, // 注意： 四字节access为8个16进制
        filterBank: Int,
        filterPtr: Int,
        filterCnt: Int,
        filterData: String,
        bank: Int,
        ptr: Int,
        cnt: Int,
        data: String
    ): Boolean {
        // Any exception from the write is logged and returned as false, so callers only ever see a
        // Boolean.
        try {
            val result = reader.writeData(
                accessPwd, filterBank, filterPtr, filterCnt, filterData,
                bank, ptr, cnt, data
            )
            if (result) {
                RFIDLogger.d("asd", "写入EPC成功！原EPC：$filterData，先EPC：$data")
            } else {
                RFIDLogger.d("asd", "写入EPC失败！原EPC：$filterData，目标EPC：$data")
            }
            return result
        } catch (ex: Exception) {
            RFIDLogger.e("asd", "写入数据失败", ex)
            return false
        }
    }

    // filterPtr   表示过滤数据 起始地址
    // filterCnt   表示过滤数据 长度
    // ptr 表示 需要写入的位置
    fun blockWriteData(
        accessPwd: String, filterBank: Int, filterPtr: Int, filterCnt: Int, filterData: String,
        bank: Int, ptr: Int, cnt: Int, data: String
    ): Boolean {
        return reader.blockWriteData(
            accessPwd, filterBank, filterPtr, filterCnt, filterData, bank, ptr, cnt,
            data
        )
    }

    /**
     * The filter length is in bits, but the write count is in units of 4 characters (16 bits). A
     * 24-character old EPC filters 96 bits from bit 32, and a 24-character new EPC writes 6 units
     * from address 2.
     */
    fun editEpc(accessPwd: String, fromEpc: String, toEpc: String): Boolean {
        // filterPtr   表示过滤数据 起始地址
        // filterCnt   表示过滤数据 长度
        // ptr 表示 需要写入的位置
        return this.writeTagWithFilter(
            accessPwd, 1, 32, fromEpc.length * 4, fromEpc,
            1, 2, toEpc.length / 4, toEpc
        )
    }

    fun editEPCWithDefaultAccessCode(fromEpc: String, toEpc: String): Boolean {
        return this.editEpc("00000000", fromEpc, toEpc)
    }

    fun editEPCWithEPCTag(tag: EPCTag, epc: String): Boolean {
        // Uses the tag's current EPC as the write filter.
        val fromEpc = tag.getEpc()
        return this.editEPCWithDefaultAccessCode(fromEpc, epc)
    }

    private inner class ReceiveRunnable : Runnable {
        override fun run() {
            // Polls every 10 ms. A null read is skipped and the buffer is polled again.
            while (start) {
                try {
                    Thread.sleep(10)
                    val tagInfo: UHFTAGInfo? = reader.readTagFromBuffer()
                    if (tagInfo != null) {
                        val epc: String = tagInfo.getEPC()
                        // Tags are dropped while no callback is set. RSSI is passed on in dBm,
                        // as the other readers do, and the third field is always 0.
                        callback?.onTagReceived(
                            EPCTag(
                                tagInfo.getAnt().toInt(),
                                tagInfo.getRssi().toFloat().toString(),
                                0,
                                epc
                            )
                        )
                    }
                } catch (e: Exception) {
                    RFIDLogger.w("asd", "ReceiveThread error", e)
                    // Any error, including the interrupt from release, stops polling for good.
                    // Only a new startInventory submits the runnable again.
                    start = false
                    break
                }
            }
        }
    }
}
