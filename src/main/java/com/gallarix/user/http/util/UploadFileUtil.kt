package com.gallarix.user.http.util

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object UploadFileUtil {
    fun toTextRequestBody(param: String) = param.toRequestBody(
        "text/plain".toMediaTypeOrNull()
    )
    fun fileToMultipartBody(file: File, type : String = "image/*"): MultipartBody.Part {
        val requestBody = file.asRequestBody(type.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("file", file.name, requestBody)
    }

    fun filesToMultipartBodyParts(
        files: List<File>,
        type : String = "image/*"
    ): List<MultipartBody.Part> {
        val parts = mutableListOf<MultipartBody.Part>()
        for (file in files) {
            // A type string that cannot be parsed gives a null media type rather than an error.
            val requestBody = file.asRequestBody(type.toMediaTypeOrNull())
            // All parts share the field name "file".
            val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
            parts.add(part)
        }
        return parts
    }
}
