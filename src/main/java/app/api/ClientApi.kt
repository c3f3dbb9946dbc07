/*
 * Declares, for Retrofit, the client's calls to the app backend: guest login and account changes,
 * balance and charges for chat, calls, gifts and unlocks, streamer lists and profiles, follows,
 * orders and purchase-detail submission, uploads, translation and feedback. Retrofit generates the
 * implementation, and each parameter annotation decides where a value goes: @Query into the URL,
 * @Field into a form body (only on @FormUrlEncoded methods), @Body through the configured
 * converter, and @Part into a multipart body. The paths have no leading slash, so they resolve
 * relative to the base URL that Retrofit was built with. Retrofit leaves out any @Query or @Field
 * argument that is null, so the request is sent without that parameter.
 */
package app.api

import com.eldatia.lite.bean.*
import okhttp3.MultipartBody
import retrofit2.http.*

/**
 * Every method is a suspend function. Its return type is what the caller receives:
 * ObjectResponse, MapResponse or ApiResponse, each with its own payload type. Changing that type
 * changes what every caller reads back. Parameters typed Int? or Long? can be passed as null; Int
 * and Long always carry a value, even 0. Field types are not uniform across methods. For example,
 * streamerId is a Long in followStreamer and a String in sendGift, so callers must convert per
 * method. Methods taking a Map<String, Any> body leave
 * every field name and value type to the caller. The hot and news lists each exist as separate
 * methods under v1 or v2 and v3 paths with the same page parameters, so a caller picks the version
 * by picking the method.
 */
interface ClientApi {

    // 登录接口
    @FormUrlEncoded
    @POST("api/v1/app/client/user/guest")
    suspend fun loginGuest(
        @Field("loginId") loginId: String?,
        @Field("age") age: Int,
    ): ObjectResponse<LoginInfo>

    // 游客邮箱注册
    @POST("api/v1/app/client/user/guestemail")
    suspend fun registerGuestEmail(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResponse

    // 下线接口
    @GET("api/v1/app/client/user/logout")
    suspend fun logout(
    ): ApiResponse

    // 获取验证码
    @GET("api/v1/app/client/user/email/code")
    suspend fun requestEmailCode(
        @Query("email") email: String?,
    ): ApiResponse

    // 获取聊天token
    @GET("api/v1/app/client/message/get/token")
    suspend fun getMessageToken(
    ): MapResponse<LoginResult>

    // 获取余额
    @GET("api/v1/app/client/balance")
    suspend fun getBalance(
    ): MapResponse<Int>

    // 消费延时
    @GET("api/v1/app/client/consume/delay")
    suspend fun getConsumeDelay(
        @Query("consumeId") consumeId: String?,
    ): MapResponse<Int>

    // 设置 open 开关
    @GET("api/v1/app/client/open/b")
    suspend fun setOpenFlag(
        @Query("open") status: Int,
    ): ApiResponse

    // 删除用户
    @GET("api/v1/app/client/delete")
    suspend fun deleteUser(
    ): ApiResponse

    // 编辑用户
    @FormUrlEncoded
    @POST("api/v1/app/client/editUser")
    suspend fun editUser(
        @Field("id") id: Long?,
        @Field("nickName") nickName: String?,
        @Field("age") age: Int?,
        @Field("email") email: String?,
        @Field("gender") gender: Int?,
        @Field("country") country: String?,
        @Field("tags") tags: String?,
        @Field("profilePhoto") profilePhoto: String?,
        @Field("phone") phone: String?,
        @Field("birthday") birthday: String?,
    ): ApiResponse

    // 热门 streamer 列表
    @GET("api/v1/app/client/streamer/hot")
    suspend fun getHotStreamers(
        @Query("pageNum") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("useLanguage") language: String?,
    ): ObjectResponse<PageResult<FeedCard>>

    // V2 新闻列表
    @GET("api/v2/app/client/streamer/news")
    suspend fun getNewsV2(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("useLanguage") useLanguage: String?,
    ): ObjectResponse<PageResult<FeedCard>>

    // 根据ids获取主播信息
    @GET("api/v1/app/client/getListStremaerInfo")
    suspend fun getStreamersInfo(
        @Query("ids") ids: String?,
    ): MapResponse<List<StreamerInfoBean>>

    // 获取主播照片
    @GET("api/v1/app/client/streamer/photo")
    suspend fun getStreamerPhotos(
        @Query("streamerId") streamerId: String?,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("roleType") roleType: Int,
    ): ObjectResponse<PageResult<StreamerMediaBean>>

    // 添加电话序列号
    @POST("api/v1/app/client/phoneserialnumber/addPhoneSerialSim")
    suspend fun addPhoneSerial(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResponse

    // 关注主播
    @GET("api/v1/app/client/follow")
    suspend fun followStreamer(
        @Query("streamerId") streamerId: Long,
    ): ObjectResponse<Any?>

    // 取消关注
    @GET("api/v1/app/client/unfollow")
    suspend fun unfollowStreamer(
        @Query("streamerId") streamerId: Long,
    ): ObjectResponse<Any>

    // 下单
    @FormUrlEncoded
    @POST("api/v1/app/client/createOrder")
    suspend fun createOrder(
        @Field("rechargeId") rechargeId: String?,
        @Field("rechargeType") rechargeType: Int,
        @Field("orderType") orderType: Int,
    ): MapResponse<String>

    // 提交gp订单详情
    @FormUrlEncoded
    @POST("api/v1/app/client/gpDetails")
    suspend fun submitGpDetails(
        @Field("packageName") packageName: String?,
        @Field("productId") productId: String?,
        @Field("token") token: String?,
        @Field("orderId") orderId: String?,
        @Field("platformOrderId") platformOrderId: String?,
    ): ApiResponse

    // 获取主播信息
    @GET("api/v1/app/client/streamer/streamer")
    suspend fun getStreamerInfo(
        @Query("streamerId") streamerId: Long,
    ): MapResponse<UserProfile>

    // 获取主播信息(streamer_a)
    @GET("api/v1/app/client/streamer/streamer_a")
    suspend fun getStreamerInfoA(
        @Query("streamerId") streamerId: Long,
    ): MapResponse<UserProfile>

    // 获取 gif_free
    @GET("api/v1/app/client/gif_free")
    suspend fun getGifFree(
    ): MapResponse<String>

    // 获取 free_call
    @GET("api/v1/app/client/free_call")
    suspend fun getFreeCall(
    ): MapResponse<String>

    // 获取价格
    @GET("api/v1/app/client/getPrice")
    suspend fun getPrice(
        @Query("platform") platform: Int,
        @Query("firstBuy") firstBuy: Int,
    ): MapResponse<List<RechargeProduct>>

    // 更新在线
    @GET("api/v1/app/client/consume/online")
    suspend fun setOnlineStatus(
        @Query("status") status: Int,
    ): ApiResponse

    // 房间人数
    @GET("api/v1/app/client/roomcount")
    suspend fun getRoomCount(
        @Query("roomId") roomId: String?,
    ): MapResponse<Map<String, Int>>

    // 关注列表
    @GET("api/v1/app/client/listFollow")
    suspend fun getFollowList(
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("nickName") nickName: String?,
        @Query("id") id: String?,
    ): MapResponse<UserListPage>

    // 查询用户
    @GET("api/v1/app/client/queryUser")
    suspend fun queryUser(
    ): MapResponse<UserInfoBean>

    // 老用户
    @GET("api/v1/app/client/consume/old_user")
    suspend fun getOldUserConsume(
    ): MapResponse<ApiResponse>

    // 拉黑主播
    @GET("api/v1/app/client/black")
    suspend fun blockStreamer(
        @Query("streamerId") streamerId: Long,
    ): ApiResponse

    // 获取electionTen数据
    @GET("api/v1/app/client/electionTen")
    suspend fun getElectionTen(
    ): MapResponse<ElectionBean>

    // 获取消费token
    @GET("api/v1/app/client/consume/token")
    suspend fun getConsumeToken(
        @Query("userId") userId: String?,
        @Query("streamerId") streamerId: String?,
    ): MapResponse<ZegoTokenBean>

    // 获取礼物列表
    @GET("api/v1/app/client/gift/search")
    suspend fun searchGifts(
    ): MapResponse<List<GiftItem>>

    // 赠送礼物
    @GET("api/v1/app/client/consume/gift")
    suspend fun sendGift(
        @Query("id") id: String?,
        @Query("streamerId") streamerId: String?,
        @Query("giftType") giftType: Int,
        // count 默认为 1
        @Query("count") count: Int = 1,
    ): MapResponse<Int>

    // 聊天扣费
    @GET("api/v1/app/client/consume/chat")
    suspend fun consumeChat(
        @Query("streamerId") streamerId: String?,
    ): MapResponse<Any>

    // 通话扣费
    @FormUrlEncoded
    @POST("api/v1/app/client/consume/call")
    suspend fun consumeCall(
        @Field("callTime") callTime: Int,
        @Field("streamerId") streamerId: Long,
        @Field("time") time: Long,
        @Field("id") id: Int?,
        @Field("roomId") roomId: Long?,
    ): ObjectResponse<CoinRecord>

    // 翻译
    @GET("api/v1/app/client/translate")
    suspend fun translateText(
        @Query("q") q: String?,
        @Query("target") target: String?,
    ): MapResponse<TranslateResult>

    // 7天榜单
    @GET("api/v1/app/client/streamer/ranking/seven")
    suspend fun getSevenDayRanking(
    ): MapResponse<List<MsgRankBean>?>

    // 关注的主播（streamer列表）
    @GET("api/v1/app/client/streamer/listFollow")
    suspend fun getStreamerFollowList(
        @Query("pageNum") pageNum: Int?,
        @Query("pageSize") pageSize: Int?,
        @Query("nickName") nickName: String?,
        @Query("id") id: String?,
    ): ObjectResponse<PageResult<UserBrief>>

    // 保存通话
    @POST("api/v1/app/client/call/save")
    suspend fun saveCall(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): ApiResponse

    // 获取多个streamer信息
    @GET("api/v1/app/client/streamer/getListStremaerInfo")
    suspend fun getStreamersInfoByIds(
        @Query("ids") ids: String?,
    ): MapResponse<List<StreamerInfoBean>>

    // 用户文件上传
    @Multipart
    @POST("api/v1/app/client/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
    ): MapResponse<String>

    // 解锁内容
    @FormUrlEncoded
    @POST("api/v1/app/client/consume/unlock")
    suspend fun unlockArticle(
        @Field("articleId") articleId: Long,
    ): MapResponse<Int>

    // 查询解锁作品
    @GET("api/v1/app/client/works/unlock")
    suspend fun getUnlockedWorks(
        @Query("ids") ids: String?,
    ): MapResponse<List<AliWorksMedia>>

    // 新闻列表
    @GET("api/v3/app/client/streamer/news")
    suspend fun getNewsV3(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("useLanguage") lang: String?,
    ): ObjectResponse<PageResult<FeedCard>>

    // 热门主播列表
    @GET("api/v3/app/client/streamer/hot")
    suspend fun getHotStreamersV3(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("useLanguage") lang: String?,
    ): ObjectResponse<PageResult<FeedCard>>

    // Sends the streamer feedback as a request body written by Retrofit's configured converter, so
    // the field names come from the map's keys, unlike submitFeedback below, which posts
    // streamerId and reason as form fields. @JvmSuppressWildcards keeps the Java parameter type
    // Map<String, Object>. Without it, Kotlin emits a wildcard value type, which Retrofit rejects
    // when it builds the method. The payload comes back as ObjectResponse<Any>, so a caller must
    // cast whatever it reads.
    @POST("api/v1/app/client/feedback/streamer")
    suspend fun submitStreamerFeedback(
        @Body body: Map<String, @JvmSuppressWildcards Any>,
    ): ObjectResponse<Any>

    /*
     * 客户端反馈
     */
    @FormUrlEncoded
    @POST("api/v1/app/client/feedback/new")
    suspend fun submitFeedback(
        @Field("streamerId") streamerId: Long,
        @Field("reason") reason: String?,
    ): ApiResponse

    // 客户端版本信息
    @GET("api/v1/app/client/feedback/version")
    suspend fun getFeedbackVersion(
        @Query("appPackage") appPackage: String?,
        @Query("type") type: Int,
    ): MapResponse<VersionBean>

    /* 获取kol*/
    @GET("api/v1/app/client/kol")
    suspend fun getKol(
        @Query("siteId") siteId: String?,
    ): ApiResponse
}
