package com.privetec.sdk.combo.nano

import android.content.Context
import com.privetec.sdk.combo.manager.ErrorTrackingManager
import com.privetec.sdk.combo.model.error.Errors
import com.privetec.sdk.combo.model.error.cause.LocalServerError
import com.privetec.sdk.core.utils.LogUtils
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Response
import java.io.FileNotFoundException
import java.io.IOException

/**
 * 本地 Web 服务器
 *
 * 继承自 NanoHTTPD 类，将 assets 中 ComboSDK/ 目录下的文件映射到本地 web 服务。
 *
 * @property context Android 上下文
 * */
class ComboLocalServer(private val context: Context) :
    NanoHTTPD("127.0.0.1", 0) {
    // 日志标签名
    private val tag = "ComboLocalServer"
    // 默认资源目录
    private val defaultDir = "ComboSDK/"

    override fun serve(session: IHTTPSession?): Response {
        // 检查 URI 是否有效
        val uri: String? = session?.uri
        if (uri.isNullOrEmpty()) {
            LogUtils.e(this::tag) { "Bad request: URI is missing or empty" }
            return newFixedLengthResponse(
                Response.Status.BAD_REQUEST,
                "text/plain",
                "Bad request: URI is missing or empty"
            )
        }

        // 移除 URI 中的查询参数
        val cleanedUri = uri.substringBefore("?")
        // A URI of only a query, such as "?a=1", becomes empty after stripping, and "/?a=1"
        // becomes "/"; both would name the asset root, so they get an empty 404.
        if (cleanedUri == "/" || cleanedUri.isEmpty()) {
            LogUtils.d(tag, "Ignoring root or empty path")
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
        }

        // 将请求路径转换为 assets 中的路径
        val adjustRequestPath = cleanedUri.trimStart('/').let {
            "$defaultDir$it"
        }
        // For example, "/js/app.js?v=2" resolves to "ComboSDK/js/app.js"; every leading slash is
        // trimmed, so "//a" maps to "ComboSDK/a".
        LogUtils.d(this::tag) {
            "Requested URI: $uri, resolved asset path: $adjustRequestPath"
        }

        // 检查请求路径是否为非空目录
        var isDirectory = false
        try {
            // list returns a directory's entries and an empty array for a plain file, so only a
            // non-empty directory is detected here; an empty one falls through and is handled as a
            // file.
            val list = context.assets.list(adjustRequestPath)
            if (list != null && list.isNotEmpty()) {
                isDirectory = true
            }
        } catch (_: IOException) {
            // 忽略异常，按文件处理
        }

        // 如果是目录，直接返回 404
        if (isDirectory) {
            LogUtils.d(tag, "Requested path is a directory, not serving: $uri")
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
        }

        // 尝试读取文件
        return try {
            // The open stream is handed to the chunked response, which reads it while sending, so
            // it is not closed here.
            val stream = context.assets.open(adjustRequestPath)
            val response = newChunkedResponse(
                Response.Status.OK,
                "application/octet-stream",
                stream
            )
            // The CORS header is set only on successful responses, letting pages from any origin
            // fetch the asset.
            response.addHeader("Access-Control-Allow-Origin", "*")
            response
        } catch (e: FileNotFoundException) {
            val errorMessage = "Asset file not found: $uri"
            LogUtils.e(this::tag) { errorMessage }
            // A missing asset is reported only as a warning and answered with 404.
            ErrorTrackingManager.captureWarning(
                Errors.create(
                    LocalServerError(errorMessage, e)
                )
            )
            newFixedLengthResponse(
                Response.Status.NOT_FOUND,
                "text/plain",
                errorMessage
            )
        } catch (e: IOException) {
            val errorMessage = "I/O error reading asset: $uri"
            LogUtils.e(this::tag) { errorMessage }
            // Other read failures are reported as errors and answered with 500.
            ErrorTrackingManager.captureError(
                Errors.create(
                    LocalServerError(errorMessage, e)
                )
            )
            newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                errorMessage
            )
        } catch (e: Exception) {
            val errorMessage = "Unknown error reading asset: $uri"
            LogUtils.e(this::tag) { errorMessage }
            // Any other exception is also caught and answered with 500, so serve returns a
            // response on every path.
            ErrorTrackingManager.captureException(
                Errors.create(
                    LocalServerError(errorMessage, e)
                )
            )
            newFixedLengthResponse(
                Response.Status.INTERNAL_ERROR,
                "text/plain",
                "msg"
            )
        }
    }

}
