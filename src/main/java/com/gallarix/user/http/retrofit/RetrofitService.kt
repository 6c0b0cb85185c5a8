package com.gallarix.user.http.retrofit

import com.gallarix.user.model.HttpResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 *Description: Retrofit接口
 * (@JvmSuppressWildcards: Kotlin would compile Map<String, Any> as Map<String, ?>, which Retrofit rejects)
 */
@JvmSuppressWildcards
interface RetrofitService {

    /**
     *@param url： 地址
     *@param params： 参数
     */
    @FormUrlEncoded
    @POST
    suspend fun postRequest(@Url url: String, @FieldMap params: Map<String, Any>): HttpResponse

    /**
     *@param url： 地址
     */
    @POST
    suspend fun postRequest(@Url url: String): HttpResponse

    /**
     *@param url： 地址
     *@param requestBody： 请求体
     */
    @POST
    suspend fun postRequest(@Url url: String, @Body requestBody: RequestBody): HttpResponse

    /**
     *@param url： 地址
     *@param headerMap： 请求头
     *@param params： 请求参数
     */
    @FormUrlEncoded
    @POST
    suspend fun postRequest(@Url url: String, @HeaderMap headerMap: Map<String, Any>, @FieldMap params: Map<String, Any>): HttpResponse

    /**
     *@param url： 地址
     *@param params： 请求参数
     *@param file 文件
     */
    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @QueryMap params: Map<String, Any>, @Part file: MultipartBody.Part): HttpResponse

    /**
     *@param url： 地址
     *@param partMap 文件
     */
    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @PartMap partMap: Map<String, RequestBody>): HttpResponse

    /**
     * @param url： 地址
     * @param partList 文件
     */
    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part partList: MutableList<MultipartBody.Part>): HttpResponse

    /**
     * @param url： 地址
     * @param part 文件
     */
    @Multipart
    @POST
    suspend fun uploadFile(@Url url: String, @Part part: MultipartBody.Part): HttpResponse

    /**
     *@param url： 地址
     *@param params： 参数
     */
    @GET
    suspend fun getRequest(@Url url: String, @QueryMap params: Map<String, Any>): HttpResponse

    /**
     *@param url： 地址
     *@param headerMap： 请求头
     *@param params： 请求参数
     */
    @GET
    suspend fun getRequest(@Url url: String, @HeaderMap headerMap: Map<String, Any>, @QueryMap params: Map<String, Any>): HttpResponse

    /**
     *@param url： 地址
     */
    @GET
    suspend fun getRequest(@Url url: String): HttpResponse

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody
}
