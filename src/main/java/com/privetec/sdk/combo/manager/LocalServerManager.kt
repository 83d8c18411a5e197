/*
 * Runs an optional loopback HTTP server and keeps an index of the files bundled under the ComboSDK
 * assets folder; both are gated by the sdk_localhost_http_server_enabled global flag.
 * checkAndStartServer moves an atomic status from IDLE to STARTING, then on an IO coroutine
 * creates or reuses one ComboLocalServer and sets RUNNING only if a positive listening port is
 * reported. loadFiles scans the assets recursively off the main thread and swaps in the finished
 * list under its own lock. stopServer tears down the server and clears the index, and scan and
 * start failures are logged and reported to ErrorTrackingManager.
 */
package com.privetec.sdk.combo.manager

import android.app.Activity
import android.content.res.AssetManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.LocalServerError
import com.privetec.sdk.combo.nano.ComboLocalServer
import com.privetec.sdk.combo.parmeters.GlobalParameters
import com.privetec.sdk.core.utils.LogUtils
import com.privetec.sdk.core.utils.uriEncode
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object LocalServerManager : CoroutineScope {

    private const val TAG = "ComboLocalServer"

    private const val ASSETS_BASE_FOLDER = "ComboSDK"

    internal var comboServer: ComboLocalServer? = null
    private val comboServerLock = Any()

    private var assetsFilesPath: MutableList<String> = mutableListOf()
    private val assetsFilesLock = Any()

    /**
     * Only one caller can win the IDLE-to-STARTING transition, so concurrent checkAndStartServer
     * calls launch at most one start attempt until the status returns to IDLE.
     */
    private val status = AtomicReference(ServerStatus.IDLE)

    enum class ServerStatus {
        IDLE,       // 服务器未启动
        STARTING,   // 服务器正在启动
        RUNNING     // 服务器已启动
    }

    private val delegate = MainScope()
    /**
     * Coroutines inherit the main scope's context; each launch here switches to Dispatchers.IO for
     * the blocking work.
     */
    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

    private fun getServerEnabled(): Boolean {
        return GlobalParameters.getBooleanValue("sdk_localhost_http_server_enabled")
    }

    fun loadFiles(activity: Activity) {
        if (!getServerEnabled()) {
            LogUtils.i(TAG, "sdk_localhost_http_server_enabled is false,skip loadFiles")
            return
        }
        loadAssetsFiles(activity)
    }


    fun checkAndStartServer(activity: Activity) {
        if (!getServerEnabled()) {
            LogUtils.i(TAG, "sdk_localhost_http_server_enabled is false, skip checkAndStartServer")
            return
        }
        // IDLE → STARTING, CAS 防重
        if (!status.compareAndSet(ServerStatus.IDLE, ServerStatus.STARTING)) {
            LogUtils.d(TAG, "Server status = ${status.get()}")
            return
        }
        launch(Dispatchers.IO) {
            try {
                // The server object is created at most once under comboServerLock and reused on
                // later starts; stopServer nulls it, so the next start builds a fresh one.
                val server = synchronized(comboServerLock) {
                    comboServer ?: ComboLocalServer(activity).also {
                        comboServer = it
                    }
                }
                server.start()
                // A non-positive port after start() means no socket was bound, so the status goes
                // back to IDLE and a later call can retry.
                if (server.listeningPort > 0) {
                    status.set(ServerStatus.RUNNING)
                    LogUtils.i(TAG, "Server started on port ${server.listeningPort}")
                } else {
                    LogUtils.e(TAG, "Failed to get listeningPort after start()")
                    status.set(ServerStatus.IDLE)
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "Unexpected server error: ${e.stackTraceToString()}")
                // Resetting to IDLE before reporting keeps the status from staying stuck in
                // STARTING after a thrown start.
                status.set(ServerStatus.IDLE)
                captureException(
                    "Unexpected server error",
                    e
                )
            }
        }
    }

    // 端口未绑定（listeningPort <= 0）时返回空字符串
    fun getServerBaseUrl(): String {
        return synchronized(comboServerLock) {
            comboServer?.listeningPort?.takeIf { it > 0 }?.let { port -> "http://127.0.0.1:$port" }
                ?: ""
        }
    }

    fun getAssetsFilesPath(): List<String> {
        synchronized(assetsFilesLock) {
            // Returns a copy, so callers are not affected when the list is later replaced or
            // cleared.
            return assetsFilesPath.toList()
        }
    }

    fun isServerAvailable(): Boolean {
        return getServerEnabled() && status.get() == ServerStatus.RUNNING
    }

    // 停止内部 Web Server + 回收内存中的 assets 文件索引集合
    fun stopServer() {
        // The server is stopped only when RUNNING; in IDLE or STARTING, only the asset index is
        // cleared.
        if (status.get() == ServerStatus.RUNNING) {
            synchronized(comboServerLock) {
                comboServer?.let {
                    it.stop()
                    comboServer = null
                }
            }
            status.set(ServerStatus.IDLE)
        }
        synchronized(assetsFilesLock) {
            assetsFilesPath.clear()
        }
    }

    private fun loadAssetsFiles(activity: Activity) {
        launch(Dispatchers.IO) {
            // The list is built locally and published in one assignment, so readers see either the
            // old index or the complete new one.
            val allFiles = mutableListOf<String>()
            scanAssets(activity.assets, allFiles, "")
            synchronized(assetsFilesLock) {
                assetsFilesPath = allFiles
            }
            LogUtils.i(TAG, "Loaded ${assetsFilesPath.size} assets entries")
        }
    }

    private fun scanAssets(assetManager: AssetManager, allFiles: MutableList<String>, currentPath: String) {
        // AssetManager.list() 使用相对于 assets 根目录的路径，不带 "assets/" 前缀
        val scanRoot = if (currentPath.isEmpty()) ASSETS_BASE_FOLDER else "$ASSETS_BASE_FOLDER/$currentPath"
        try {
            val entries = assetManager.list(scanRoot)
            entries?.forEach { name ->
                val entryPath = if (currentPath.isEmpty()) name else "$currentPath/$name"
                if (isDirectory(assetManager, scanRoot, name)) {
                    scanAssets(assetManager, allFiles, entryPath)
                } else {
                    allFiles.add("/" + uriEncode(entryPath))
                }
            }
        } catch (e: IOException) {
            // Because each recursive call catches its own IOException, a failing subfolder skips
            // only its own entries while the parent keeps scanning its siblings.
            val errorMessage = "Asset scanning failed at [${scanRoot}]"
            LogUtils.e(TAG, errorMessage)
            captureException(
                errorMessage,
                e
            )
        }
    }

    // 非空目录视为目录；空目录与文件均返回 false
    private fun isDirectory(
        assetManager: AssetManager,
        basePath: String,
        name: String
    ): Boolean {
        return try {
            val path = if (basePath.isEmpty()) name else "$basePath/$name"
            val entries = assetManager.list(path)
            entries != null && entries.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    private fun captureException(message: String, e: Exception) {
        // Wraps the cause in a LocalServerError so the tracker receives it as an SDK error object.
        val error = Errors.create(LocalServerError(message, e))
        ErrorTrackingManager.captureException(error)
    }
}
