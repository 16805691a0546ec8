/*
 * Downloads gift animation files over OkHttp into a "gifts" cache directory and notifies listeners
 * as each download moves along. Files are keyed by the lowercased MD5 of the model's
 * animEffectUrl. Each response body is streamed into a key+".temp" file, and that path is handed
 * to FileUtils.unzip together with a result path ending in ".svga" or ".json". A queue fed by
 * enqueueAll is drained one item at a time: loadFile returns a cached file or starts a download,
 * and every outcome calls scheduleNext, which polls the next model and posts loadFile for it on
 * the main thread one second later. stopDownload sets a flag that stops polling, removes posted
 * work and cancels the queued call, while downloadFile is a one-off path that never touches the
 * queue.
 */
package com.dalvotix.`fun`.libraryfuyagift.downloadUtils

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import okhttp3.OkHttpClient as b0_2
import okhttp3.Request as d0_2
import okhttp3.Call as e_2
import okhttp3.Response as f0_2
import okhttp3.Callback as f_2
import okhttp3.ResponseBody as g0_2
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import app.event.UserInfoStore
import utils.FileUtils
import utils.Md5Utils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * 礼物下载管理器
 *
 */
class GiftDownloadManager {

    //main handler
    private var mainHandler: Handler? = null

    // 下载缓存路径
    private var cacheDir: String? = null

    // download队列
    private val pendingQueue = LinkedList<FuYaGiftModel>()

    // 是否正在下载
    private var downloading = false

    // 监听
    private val listeners: MutableList<GiftDownloadListener> = CopyOnWriteArrayList()

    //是否停止
    private var stopped = false

    //debug
    private var debugEnabled = true

    // 当前正在执行的下载任务
    private var currentCall: e_2? = null

    // 当前下载的url
    private var currentUrl: String? = null

    /**
     * Holds the shared HTTP settings and the lazily created single manager; the static path
     * helpers resolve the cache directory through that instance.
     */
    companion object {

        private const val JSON_SUFFIX: String = ".json"

        private const val SVGA_SUFFIX: String = ".svga"

        private const val ZIP_SUFFIX: String = ".zip"

        private const val TEMP_SUFFIX: String = ".temp"

        /**
         * One shared builder with 120-second connect, read and write timeouts; getHttpClient
         * builds a new client from it on every call, so changes made through getHttpClientBuilder
         * apply to later downloads.
         */
        private var httpClientBuilder: b0_2.Builder =
            b0_2.Builder().also { b ->
                b.connectTimeout(120, TimeUnit.SECONDS)
                b.readTimeout(120, TimeUnit.SECONDS)
                b.writeTimeout(120, TimeUnit.SECONDS)
            }

        fun getHttpClientBuilder(): b0_2.Builder {
            return httpClientBuilder
        }

        private fun getJsonSuffix(): String {
            return JSON_SUFFIX
        }

        private fun getSvgaSuffix(): String {
            return SVGA_SUFFIX
        }

        /**
         * Created on first use by getManager; only getManagerSync takes a lock around that
         * creation.
         */
        private var sInstance: GiftDownloadManager? = null

        private fun setInstance(sInstance: GiftDownloadManager?) {
            Companion.sInstance = sInstance
        }

        private fun getInstance(): GiftDownloadManager? {
            return sInstance
        }

        /**
         * Locks on the companion object; getManager creates the instance when it is missing, so it
         * does not return null here and the !! holds.
         */
        @Synchronized
        fun getManagerSync(): GiftDownloadManager {
            return this.getManager()!!
        }

        /**
         * 用URL生成唯一key
         * @param data FuYaGiftModel
         * @return String?
         */
        fun getUrlKey(data: FuYaGiftModel?): String? {
            // A null or empty URL gives a null key, and every caller treats a null key as "cannot
            // be cached", so such models are skipped or advance the queue.
            if (data?.animEffectUrl == null) return null
            return data.animEffectUrl.let {
                if (it.isNullOrEmpty()) return null else {
                    Md5Utils.getMd5(it).lowercase(Locale.getDefault())
                }
            }
        }

        /**
         * Returns a one-element array: type 2 or higher maps to key+".svga", type 1 to
         * key+".json", and any other type (0 or negative) gives null, the same as a missing key;
         * callers treat a null first element as not yet cached.
         */
        fun findCachedFiles(data: FuYaGiftModel?): Array<File?>? {
            val path = this.getCachePath(data) ?: return null
            if (data!!.type >= 2) {
                return arrayOf<File?>(FileUtils.getFile(path + getSvgaSuffix()))
            }
            return if (data.type == 1) {
                arrayOf<File?>(FileUtils.getFile(path + getJsonSuffix()))
            } else {
                null
            }
        }

        fun getHttpClient(): b0_2 {
            return this.getHttpClientBuilder().build()
        }

        /**
         * Example: cache dir "/root/gifts" and key "ab12" give "/root/gifts/ab12", to which
         * findCachedFiles and the download code append the suffix; getManager creates the instance
         * if needed, which initializes the cache dir first.
         */
        fun getCachePath(data: FuYaGiftModel?): String? {
            val str = this.getUrlKey(data) ?: return null
            return this.getManager()?.getCacheDir() + File.separator + str
        }

        private fun getManager(): GiftDownloadManager? {
            if (getInstance() == null) {
                // 创建一个
                setInstance(GiftDownloadManager())
            }
            return getInstance()
        }
    }

    /**
     * The cache dir is set up before anything else can ask for paths, and the handler is bound to
     * the main looper, so queued loads, progress and onDownloaded callbacks posted through it run
     * on the main thread whatever thread built the manager.
     */
    init {
        this.initCacheDir()
        this.mainHandler = Handler(Looper.getMainLooper())
    }


    /**
     * 初始化缓存目录
     */
    fun initCacheDir() {
        // Runs only while cacheDir is unset, so later calls leave the first path in place.
        if (this.cacheDir.isNullOrEmpty()) {
            this.cacheDir =
                FileUtils.getStorage().getRootPath() + File.separator + "gifts"
            FileUtils.makeDir(this.cacheDir)
            FileUtils.ensureDir(this.cacheDir)
        }
    }

    /**
     * 加载文件
     * @param data FuYaGiftModel?
     * @return File?
     */
    fun loadFile(data: FuYaGiftModel?): File? {
        // A null result (no key or an unsupported type) still advances the queue, so one unusable
        // model does not stall the remaining items.
        val files = findCachedFiles(data) ?: run {
            this.scheduleNext()
            return null
        }

        // A cached file is returned at once and the queue moves on; otherwise startDownload runs,
        // and its callbacks advance the queue when the request ends, so null is returned
        // meanwhile.
        files[0]?.let {
            this.scheduleNext()
            return it
        } ?: run {
            if (data?.animEffectUrl.isNullOrEmpty()) {
                return null
            }
            //开始下载
            this.startDownload(data!!)
            return null
        }
    }

    /**
     * 是否正在下载中
     * @return Boolean
     */
    fun isDownloading(): Boolean {
        return this.downloading
    }

    /**
     * 开始下载
     * @param data FuYaGiftModel
     */
    private fun startDownload(data: FuYaGiftModel) {

        //重复加入
        if (this.pendingQueue.contains(data)) {
            // Only models still waiting in the queue are caught here, because pollNext has already
            // removed the model that is now being loaded.
            return
        }

        // With no key there is nowhere to store the file, so the item is dropped and the next one
        // is scheduled.
        val key = getUrlKey(data) ?: run {
            this.scheduleNext()
            return
        }

        this.stopped = false
        // Example: key "ab12" gives the temp file "ab12.temp" directly inside the cache dir.
        val fileTemp = key + TEMP_SUFFIX

        if (!TextUtils.isEmpty(data.animEffectUrl)) {
            val url = data.animEffectUrl!!
            // Marks the manager busy and records the URL and call, so that stopDownload can find
            // and cancel this request.
            this.setDownloading(true)
            this.stopped = false
            this.currentUrl = url
            val request: d0_2 = d0_2.Builder().url(url).build()
            val call: e_2 = getHttpClient().newCall(request).also {
                this.currentCall = it
            }
            // OkHttp runs these callbacks on its own threads: onStart, onError and the queue
            // advance run there directly, while progress and onDownloaded are posted to the main
            // handler.
            call.enqueue(object : f_2 {
                // A network-level failure is reported with code 1, and the queue still moves on to
                // the next item.
                override fun onFailure(call: e_2, e: IOException) {
                    setDownloading(false)
                    if (isDebugEnabled()) {
                        val key = StringBuilder()
                            .append("任务-下载错误url-")
                            .append(url)
                        e.message
                    }
                    listeners.forEach { it.onError(data, 1) }
                    advanceQueue()
                }

                override fun onResponse(call: e_2, response: f0_2) {
                    if (response.isSuccessful) {
                        // Only reached for a successful response; the body stream is read to its
                        // end into the temp file.
                        val responseBody: g0_2 = response.body!!
                        val inputStream: InputStream = responseBody.byteStream()
                        if (isDebugEnabled() && !TextUtils.isEmpty(data.animEffectUrl)) {
                            val key: StringBuilder = StringBuilder().append(
                                "任务-开始下载-" + data.animEffectUrl!!
                            )
                        }
                        listeners.forEach { it.onStart(data) }
                        val file: File =
                            File(getManager()?.getCacheDir(), fileTemp)

                        var fileOutputStream: FileOutputStream? = null
                        try {
                            fileOutputStream = FileOutputStream(file)
                            var lastProgress: Int = 0
                            val buff = ByteArray(1024)
                            var len = 0
                            var sum: Long = 0
                            // OkHttp gives -1 here when the length is not known.
                            val total: Long = responseBody.contentLength()

                            len = inputStream.read(buff)

                            while (len != -1) {
                                fileOutputStream.write(buff, 0, len)
                                sum += len

                                // Example: 512000 of 1024000 bytes gives (0.5 * 100) = 50.
                                val progress: Int = (sum * 1.0f / total * 100).toInt()
                                // Progress is posted only when it has risen by more than 5 points
                                // since the last post, e.g. 0 to 6 posts, and the next post then
                                // needs a value above 11, which keeps main-thread posts to a few
                                // dozen per file.
                                if (progress - lastProgress > 5) {
                                    lastProgress = progress
                                    val key: StringBuilder =
                                        StringBuilder().append("下载进度" + lastProgress)
                                    getHandler()?.post {
                                        listeners.forEach {
                                            it.onProgress(
                                                data,
                                                lastProgress
                                            )
                                        }
                                    }
                                }

                                len = inputStream.read(buff)
                            }
                        } catch (e: Exception) {
                            // An Exception while writing deletes the partial temp file, closes
                            // both streams, reports code 3 and advances the queue, then returns
                            // before any unzip is attempted.
                            e.printStackTrace()
                            if (file.exists()) {
                                file.delete()
                            }
                            try {
                                inputStream.close()
                                fileOutputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            listeners.forEach { it.onError(data, 3) }
                            setDownloading(false)
                            advanceQueue()
                            setDownloading(false)
                            setCurrentUrl(null)
                            return
                        } catch (e: Throwable) {
                            // Other Throwables close the streams, report code 3 and advance the
                            // queue before being rethrown; the temp file is not deleted on this
                            // path.
                            try {
                                inputStream.close()
                                fileOutputStream?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            listeners.forEach { it.onError(data, 3) }
                            setDownloading(false)
                            advanceQueue()
                            throw e
                        }

                        // Normal completion: the streams are closed before the temp file is used,
                        // so all written bytes are flushed to disk first.
                        try {
                            inputStream.close()
                            fileOutputStream?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        //数据解压
                        val fileResult: String =
                            getCachePath(data) + (if (data.type >= 2) getSvgaSuffix() else getJsonSuffix())
                        // An unzip error is reported through onError instead of onDownloaded;
                        // either way the queue moves on below.
                        val unzipped = try {
                            FileUtils.unzip(fileResult, file.absolutePath)
                            true
                        } catch (e: Exception) {
                            listeners.forEach { it.onError(data, 3) }
                            false
                        }

                        // onDownloaded is posted separately for each listener, so each call runs
                        // later on the main thread with the result path.
                        if (unzipped) listeners.forEach {
                            getHandler()?.post() {
                                it.onDownloaded(
                                    fileResult, data
                                )
                            }
                        }

                        setDownloading(false)
                        advanceQueue()
                    } else {
                        response.close()
                        listeners.forEach { it.onError(data, 3) }
                        setDownloading(false)
                        advanceQueue()
                    }
                    // Runs after both branches, so the recorded URL is cleared once any response
                    // has been handled.
                    setDownloading(false)
                    setCurrentUrl(null)
                }
            })
            return
        }

        // Reached only when the URL is empty, so the queue still advances.
        this.scheduleNext()
    }

    /**
     * 停止下载，停止自动队列消费
     */
    fun stopDownload() {
        // The flag is set before anything else so that any scheduleNext that follows gets null
        // from pollNext; clearCallbacks then drops the pending delayed load along with any posted
        // progress or onDownloaded calls.
        this.setStopped(true)
        this.clearCallbacks()
        if (this.isDownloading()) {
            // OkHttp reports a cancelled enqueued call through onFailure, whose queue advance then
            // finds stopped set and polls nothing.
            this.currentCall?.cancel()
        }
        this.currentCall = null
        this.setDownloading(false)
    }

    /**
     * 直接获取已缓存文件，不触发下载
     */
    fun getCachedFile(data: FuYaGiftModel?): File? {
        // A pure lookup that never downloads or touches the queue; it gives null for a missing key
        // or an unsupported type.
        val files = findCachedFiles(data) ?: return null
        return files[0]
    }

    /**
     * 获取或下载文件
     * @param data FuYaGiftModel
     * @param askDownload Boolean
     * @return File?
     */
    fun getOrDownloadFile(data: FuYaGiftModel?, askDownload: Boolean = false): File? {
        // With askDownload false (the default) this is only a lookup; with true, a missing file
        // starts a one-off downloadFile and null is returned while it runs.
        val files = findCachedFiles(data) ?: return null
        files[0]?.let {
            return it
        } ?: run {
            if (data?.animEffectUrl.isNullOrEmpty()) {
                return null
            }
            if (askDownload) {
                this.downloadFile(data!!)
            }
            return null
        }
    }

    /**
     * 下载文件
     * @param data FuYaGiftModel
     */
    private fun downloadFile(data: FuYaGiftModel) {

        // Unlike startDownload, this path does not set the downloading flag, does not store the
        // call for stopDownload, and does not advance the queue on any outcome.
        val key = getUrlKey(data) ?: return

        val fileTemp = key + TEMP_SUFFIX

        this.stopped = false

        val url = data.animEffectUrl
        if (url.isNullOrEmpty()) return

        val request: d0_2 = d0_2.Builder().url(url).build()
        val call: e_2 = getHttpClient().newCall(request)
        call.enqueue(object : f_2 {
            override fun onFailure(call: e_2, e: IOException) {

                setDownloading(false)
                if (isDebugEnabled()) {
                    val key = StringBuilder()
                        .append("任务-下载错误url-")
                        .append(url)
                    e.message
                }
                // Same code 1 as the queued path, but no next item is scheduled.
                listeners.forEach { it.onError(data, 1) }
            }

            override fun onResponse(call: e_2, response: f0_2) {
                // A non-success status closes the response and reports code 3, matching the queued
                // path.
                if (!response.isSuccessful) {
                    response.close()
                    listeners.forEach { it.onError(data, 3) }
                    return
                }
                val responseBody: g0_2 = response.body!!
                val inputStream: InputStream = responseBody.byteStream()
                if (isDebugEnabled() && !TextUtils.isEmpty(data.animEffectUrl)) {
                    val key: StringBuilder = StringBuilder().append(
                        "任务-开始下载-" + data.animEffectUrl!!
                    )
                }
                listeners.forEach { it.onStart(data) }
                val file: File =
                    File(getManager()?.getCacheDir(), fileTemp)

                var fileOutputStream: FileOutputStream? = null
                try {
                    fileOutputStream = FileOutputStream(file)
                    var lastProgress: Int = 0
                    val buff = ByteArray(1024)
                    var len = 0
                    var sum: Long = 0
                    val total: Long = responseBody.contentLength()

                    len = inputStream.read(buff)

                    while (len != -1) {
                        fileOutputStream.write(buff, 0, len)
                        sum += len

                        val progress: Int = (sum * 1.0f / total * 100).toInt()
                        if (progress - lastProgress > 5) {
                            lastProgress = progress
                            val key: StringBuilder =
                                StringBuilder().append("下载进度" + lastProgress)
                            getHandler()?.post {
                                listeners.forEach {
                                    it.onProgress(
                                        data, lastProgress
                                    )
                                }
                            }
                        }

                        len = inputStream.read(buff)
                    }
                } catch (e: Exception) {
                    // The partial temp file is deleted and code 3 reported; the method returns
                    // without advancing anything.
                    e.printStackTrace()
                    if (file.exists()) {
                        file.delete()
                    }
                    try {
                        inputStream.close()
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    listeners.forEach { it.onError(data, 3) }
                    return
                } catch (e: Throwable) {
                    // Non-Exception Throwables are reported with code 3 and rethrown on the OkHttp
                    // thread.
                    try {
                        inputStream.close()
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    listeners.forEach { it.onError(data, 3) }
                    throw e
                }

                try {
                    inputStream.close()
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                //数据解压
                val fileResult: String =
                    getCachePath(data) + (if (data.type >= 2) getSvgaSuffix() else getJsonSuffix())
                // An unzip failure reports code 3 and returns before any onDownloaded is posted.
                try {
                    FileUtils.unzip(fileResult, file.absolutePath)
                } catch (e: Exception) {
                    listeners.forEach { it.onError(data, 3) }
                    return
                }

                // Each listener's onDownloaded is posted to the main thread, as in the queued
                // path.
                listeners.forEach {
                    getHandler()?.post() { it.onDownloaded(fileResult, data) }
                }
            }
        })

    }

    /**
     * 轮询下一个
     * @return FuYaGiftModel?
     */
    @Synchronized
    fun pollNext(): FuYaGiftModel? {
        // When stopped, nothing is polled and complete is not sent.
        if (this.stopped) return null
        if (this.pendingQueue.size > 0) {
            // FIFO: the head model is removed, so it is no longer found by the duplicate checks in
            // enqueueAll and startDownload.
            val poll: FuYaGiftModel? = this.pendingQueue.poll()
            if (this.isDebugEnabled()) {
                val key: StringBuilder =
                    StringBuilder().append("任务-下一个任务-任务总数量：" + this.pendingQueue.size)
            }
            return poll
        }
        // Every time the queue is found empty while not stopped, every listener gets complete on
        // the calling thread, so it can fire more than once, for example after each cached item
        // that ends the queue.
        if (this.listeners.size > 0) {
            for (fYGiftDownloadListener: GiftDownloadListener in this.listeners) {
                fYGiftDownloadListener.complete()
            }
        }
        return null
    }

    /**
     * 调度下一个任务
     */
    private fun scheduleNext() {

        // Clears the busy flag before polling; the next item is loaded one second later on the
        // main thread, and clearCallbacks removes that load if it is still pending.
        this.setDownloading(false)
        this.pollNext()?.let {

            this.mainHandler?.postDelayed({ this.resolveFileDeferred(it) }, 1000)
        }

    }

    /**
     * 处理操作
     * @param item FuYaGiftModel
     */
    private fun resolveFileDeferred(item: FuYaGiftModel) {

        //带入下载操作
        this.loadFile(item)
    }

    /**
     * 清除回调
     */
    fun clearCallbacks() {
        // A null token removes every pending callback and message on the handler, not only the
        // delayed queue loads.
        this.mainHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * 设置下载中
     * @param downloading Boolean
     */
    private fun setDownloading(downloading: Boolean) {
        this.downloading = downloading
    }

    /**
     * 继续处理队列中的下一个任务
     */
    private fun advanceQueue() {
        this.scheduleNext()
    }

    /**
     * 设置是否停止
     * @param stopped Boolean
     */
    fun setStopped(stopped: Boolean) {
        this.stopped = stopped
    }

    /**
     * 设置当前的url
     * @param currentUrl String?
     */
    private fun setCurrentUrl(currentUrl: String?) {
        this.currentUrl = currentUrl
    }

    /**
     * 是否开启debug
     * @return Boolean
     */
    private fun isDebugEnabled(): Boolean {
        return this.debugEnabled
    }

    private fun getHandler(): Handler? {
        return this.mainHandler
    }

    /**
     * 加入队列
     * @param list List<FuYaGiftModel>?
     */
    @Synchronized
    fun enqueueAll(list: List<FuYaGiftModel>?) {
        // A null or empty list leaves the queue unchanged.
        if (list == null || list.isEmpty()) {
            return
        }
        // 获取当前用户钻石数
        val userDia = UserInfoStore.getRemainDiamonds()
        for (i in list) {
            if (!this.pendingQueue.contains(i) && userDia >= i.diamonds) {
                this.pendingQueue.add(i)
            }
        }
    }

    /**
     * 获取缓存路径
     * @return String?
     */
    fun getCacheDir(): String? {
        return this.cacheDir
    }


    /**
     * The manager reports error code 1 for network failures and 3 for bad status, write or unzip
     * failures; onStart and onError arrive on OkHttp threads and onProgress and onDownloaded on
     * the main thread.
     */
    interface GiftDownloadListener {
        /**
         * 开始下载
         * @param data FuYaGiftModel?
         */
        fun onStart(data: FuYaGiftModel?)

        /**
         * 进度回调
         * @param data FuYaGiftModel?
         * @param progress Int
         */
        fun onProgress(data: FuYaGiftModel?, progress: Int)

        /**
         * 下载完成
         * @param dirPath String?
         * @param data FuYaGiftModel?
         */
        fun onDownloaded(dirPath: String?, data: FuYaGiftModel?)

        /**
         * 下载失败
         * @param data FuYaGiftModel?
         * @param code Int
         */
        fun onError(data: FuYaGiftModel?, code: Int)

        /**
         * 下载完成
         */
        fun complete()
    }

    /**
     * 添加监听
     * @param onListener GiftDownloadListener
     */
    fun addListener(onListener: GiftDownloadListener) {
        // The copy-on-write list lets the network and main threads iterate listeners while others
        // are added or removed, without the iteration failing.
        this.listeners.add(onListener)
    }

    /**
     * 移除监听
     * @param onListener GiftDownloadListener
     */
    fun removeListener(onListener: GiftDownloadListener) {
        this.listeners.remove(onListener)
    }


    /**
     * Returns the live list itself, so changes made through it affect who receives later
     * notifications.
     */
    fun getListeners(): MutableList<GiftDownloadListener> {
        return this.listeners
    }

}
