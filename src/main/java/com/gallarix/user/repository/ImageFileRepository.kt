package com.gallarix.user.repository

import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.util.UploadFileUtil
import com.gallarix.user.model.HttpResponse
import java.io.File

/**
 * @Summary 文件通用
 */
object ImageFileRepository {



    //--------------------------------------------------------------文件（图片）上传
    /**
     * 【分散的图片上传】
     *
    传入：
    path  本地图片路径，以 multipart 形式上传
    type  上传类型，拼接在请求路径后

    返回：
    图片的Url地址	 (分散)
     */
    suspend fun UploadImgFile(path: String, type: String): HttpResponse? {
        // The file at path is sent as a multipart body.
        val requestBodys = UploadFileUtil.fileToMultipartBody(File(path))
        // type is placed directly into the URL path, so a value containing a slash changes which
        // endpoint is called. The file is the only part sent (requestMode 3).
        when (val result = httpRequest(
            loadingStr = "图片上传中...",
            methodUrl = "/api/img/file/${type}",
            part = requestBodys,
            requestMode = 3
        )) {
            is RequestResult.Success -> {
                return result.data
            }
            is RequestResult.Failure -> return null
        }
    }



}
