/*
 * Declares the Retrofit endpoints for user info, followed-author dynamics, following and
 * unfollowing, author applications and their tags, dynamic settings, upvotes and dictionary
 * lookups. Each method returns an unexecuted Call whose body the Retrofit converter turns into a
 * JSONObject, so callers choose enqueue or execute and read the fields themselves. Paths are
 * relative to the base URL the Retrofit instance was built with. Only getDictList is GET. The
 * others are POST but send their arguments as query parameters, except likeDynamic, which puts the
 * id into the path.
 */
package com.cytevia.personal.ui.author

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AuthorApi {
    /**
     * 获取用户信息
     */
    @POST("m/u/info")
    fun getUserInfo(): Call<JSONObject>

    /**
     * 获取动态最新列表
     */
    @POST("m/collect/dynamicNew/list")
    fun getDynamicNewList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int): Call<JSONObject>

    /**
     * 获取动态列表
     */
    @POST("m/collect/dynamic/list")
    fun getDynamicList(@Query("pageNo") pageNo: Int, @Query("pageSize") pageSize: Int, @Query("userId") userId: String):
            Call<JSONObject>

    /**
     * 关注用户
     */
    @POST("m/attention/save")
    fun followAuthor(@Query("userId") userId: String): Call<JSONObject>

    /**
     * 获取作者列表
     */
    @POST("app/finger/author/list")
    fun getAuthorList(@Query("userId") authorId: String, @Query("pageSize") pageSize: Int,
                      @Query("pageNo") pageNo: Int): Call<JSONObject>

    /**
     * 申请作者
     */
    @POST("m/u/apply")
    fun applyAuthor(@Query("tagId") tagId: String, @Query("remark") remark: String): Call<JSONObject>

    /**
     * 保存设置
     */
    @POST("m/collect/dynamic/setting")
    fun saveDynamicSetting(@QueryMap map: Map<String, String?>): Call<JSONObject>

    /**
     * 获取最新动态
     */
    @POST("m/collect/dynamic/new")
    fun fetchNewDynamic(): Call<JSONObject>

    /**
     * 取消关注用户
     */
    @POST("m/attention/cancel")
    fun unfollowAuthor(@Query("userId") authorId: String): Call<JSONObject>

    /**
     * 取消作者申请
     */
    @POST("m/u/cancel")
    fun cancelApply(): Call<JSONObject>

    /**
     * 点赞动态
     */
    @POST("m/upvote/save/{id}")
    fun likeDynamic(@Path("id") id: String): Call<JSONObject>

    /**
     * 获取用户设置
     */
    @POST("m/collect/dynamic/settingInfo")
    fun getDynamicSettingInfo(): Call<JSONObject>

    /**
     * 获取字典
     */
    @GET("app/finger/dict/list")
    fun getDictList(@Query("dictType") type: String): Call<JSONObject>

    /**
     * 查询是否可以申请
     */
    @POST("m/u/check/apply")
    fun checkApplyStatus(): Call<JSONObject>

    /**
     * 更新应用标签
     *
     * @param applyTagValue 应用标签值
     * @return Json对象
     */
    @POST("m/u/tag/update")
    fun updateApplyTag(@Query("tagId") applyTagValue:String?): Call<JSONObject>

}
