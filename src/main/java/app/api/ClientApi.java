package app.api;

import c6.a_2;
import c6.c_2;
import c6.e;
import c6.f_2;
import c6.l_2;
import c6.o;
import c6.q_2;
import c6.t_2;

import com.eldatia.lite.bean.AliWorksMedia;
import com.eldatia.lite.bean.ApiResponse;
import com.eldatia.lite.bean.CoinRecord;
import com.eldatia.lite.bean.ElectionBean;
import com.eldatia.lite.bean.FeedCard;
import com.eldatia.lite.bean.GiftItem;
import com.eldatia.lite.bean.LoginInfo;
import com.eldatia.lite.bean.LoginResult;
import com.eldatia.lite.bean.MapResponse;
import com.eldatia.lite.bean.MsgRankBean;
import com.eldatia.lite.bean.ObjectResponse;
import com.eldatia.lite.bean.PageResult;
import com.eldatia.lite.bean.RechargeProduct;
import com.eldatia.lite.bean.StreamerInfoBean;
import com.eldatia.lite.bean.StreamerMediaBean;
import com.eldatia.lite.bean.TranslateResult;
import com.eldatia.lite.bean.UserBrief;
import com.eldatia.lite.bean.UserInfo2;
import com.eldatia.lite.bean.UserListPage;
import com.eldatia.lite.bean.UserProfile;
import com.eldatia.lite.bean.VersionBean;
import com.eldatia.lite.bean.ZegoTokenBean;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;

/**
 * Every method takes a Kotlin Continuation as its last parameter and returns Object, so Kotlin
 * callers use these as suspend functions. Called from Java, the returned Object may be a
 * suspension marker rather than the response. The wrapper named in each Continuation type is what
 * the caller finally receives: ObjectResponse, MapResponse or ApiResponse, each with its own
 * payload type. Changing that type changes what every caller reads back. Parameters typed Integer
 * or Long can be passed as null; int and long always carry a value, even 0. Field types are not
 * uniform across methods. For example, streamerId is a long in followStreamer and a String in
 * sendGift, so callers must convert per method. Methods taking a Map<String, Object> body leave
 * every field name and value type to the caller. The hot and news lists each exist as separate
 * methods under v1 or v2 and v3 paths with the same page parameters, so a caller picks the version
 * by picking the method.
 */
public interface ClientApi {

    // 登录接口
    @e
    @o("api/v1/app/client/user/guest")
    Object loginGuest(
        @c_2("loginId") String loginId,
        @c_2("age") int age,
        Continuation<? super ObjectResponse<LoginInfo>> continuation
    );

    // 游客邮箱注册
    @o("api/v1/app/client/user/guestemail")
    Object registerGuestEmail(
        @a_2 Map<String, Object> body,
        Continuation<? super ApiResponse> continuation
    );

    // 下线接口
    @f_2("api/v1/app/client/user/logout")
    Object logout(
        Continuation<? super ApiResponse> continuation
    );

    // 获取验证码
    @f_2("api/v1/app/client/user/email/code")
    Object requestEmailCode(
        @t_2("email") String email,
        Continuation<? super ApiResponse> continuation
    );

    // 获取聊天token
    @f_2("api/v1/app/client/message/get/token")
    Object getMessageToken(
        Continuation<? super MapResponse<LoginResult>> continuation
    );

    // 获取余额
    @f_2("api/v1/app/client/balance")
    Object getBalance(
        Continuation<? super MapResponse<Integer>> continuation
    );

    // 消费延时
    @f_2("api/v1/app/client/consume/delay")
    Object getConsumeDelay(
        @t_2("consumeId") String consumeId,
        Continuation<? super MapResponse<Integer>> continuation
    );

    // 设置 open 开关
    @f_2("api/v1/app/client/open/b")
    Object setOpenFlag(
        @t_2("open") int open,
        Continuation<? super ApiResponse> continuation
    );

    // 删除用户
    @f_2("api/v1/app/client/delete")
    Object deleteUser(
        Continuation<? super ApiResponse> continuation
    );

    // 编辑用户
    @e
    @o("api/v1/app/client/editUser")
    Object editUser(
        @c_2("id") Long id,
        @c_2("nickName") String nickName,
        @c_2("age") Integer age,
        @c_2("email") String email,
        @c_2("gender") Integer gender,
        @c_2("country") String country,
        @c_2("tags") String tags,
        @c_2("profilePhoto") String profilePhoto,
        @c_2("phone") String phone,
        @c_2("birthday") String birthday,
        Continuation<? super ApiResponse> continuation
    );

    // 热门 streamer 列表
    @f_2("api/v1/app/client/streamer/hot")
    Object getHotStreamers(
        @t_2("pageNum") int pageNum,
        @t_2("pageSize") int pageSize,
        @t_2("useLanguage") String useLanguage,
        Continuation<? super ObjectResponse<PageResult<FeedCard>>> continuation
    );

    // V2 新闻列表
    @f_2("api/v2/app/client/streamer/news")
    Object getNewsV2(
        @t_2("pageNum") int pageNum,
        @t_2("pageSize") int pageSize,
        @t_2("useLanguage") String useLanguage,
        Continuation<? super ObjectResponse<PageResult<FeedCard>>> continuation
    );

    // 根据ids获取主播信息
    @f_2("api/v1/app/client/getListStremaerInfo")
    Object getStreamersInfo(
        @t_2("ids") String ids,
        Continuation<? super MapResponse<List<StreamerInfoBean>>> continuation
    );

    // 获取主播照片
    @f_2("api/v1/app/client/streamer/photo")
    Object getStreamerPhotos(
        @t_2("streamerId") String streamerId,
        @t_2("pageNum") int pageNum,
        @t_2("pageSize") int pageSize,
        @t_2("roleType") int roleType,
        Continuation<? super ObjectResponse<PageResult<StreamerMediaBean>>> continuation
    );

    // 添加电话序列号
    @o("api/v1/app/client/phoneserialnumber/addPhoneSerialSim")
    Object addPhoneSerial(
        @a_2 Map<String, Object> body,
        Continuation<? super ApiResponse> continuation
    );

    // 关注主播
    @f_2("api/v1/app/client/follow")
    Object followStreamer(
        @t_2("streamerId") long streamerId,
        Continuation<? super ObjectResponse<Object>> continuation
    );

    // 取消关注
    @f_2("api/v1/app/client/unfollow")
    Object unfollowStreamer(
        @t_2("streamerId") long streamerId,
        Continuation<? super ObjectResponse<Object>> continuation
    );

    // 下单
    @e
    @o("api/v1/app/client/createOrder")
    Object createOrder(
        @c_2("rechargeId") String rechargeId,
        @c_2("rechargeType") int rechargeType,
        @c_2("orderType") int orderType,
        Continuation<? super MapResponse<String>> continuation
    );

    // 提交gp订单详情
    @e
    @o("api/v1/app/client/gpDetails")
    Object submitGpDetails(
        @c_2("packageName") String packageName,
        @c_2("productId") String productId,
        @c_2("token") String token,
        @c_2("orderId") String orderId,
        @c_2("platformOrderId") String platformOrderId,
        Continuation<? super ApiResponse> continuation
    );

    // 获取主播信息
    @f_2("api/v1/app/client/streamer/streamer")
    Object getStreamerInfo(
        @t_2("streamerId") long streamerId,
        Continuation<? super MapResponse<UserProfile>> continuation
    );

    // 获取主播信息(streamer_a)
    @f_2("api/v1/app/client/streamer/streamer_a")
    Object getStreamerInfoA(
        @t_2("streamerId") long streamerId,
        Continuation<? super MapResponse<UserProfile>> continuation
    );

    // 获取 gif_free
    @f_2("api/v1/app/client/gif_free")
    Object getGifFree(
        Continuation<? super MapResponse<String>> continuation
    );

    // 获取 free_call
    @f_2("api/v1/app/client/free_call")
    Object getFreeCall(
        Continuation<? super MapResponse<String>> continuation
    );

    // 获取价格
    @f_2("api/v1/app/client/getPrice")
    Object getPrice(
        @t_2("platform") int platform,
        @t_2("firstBuy") int firstBuy,
        Continuation<? super MapResponse<List<RechargeProduct>>> continuation
    );

    // 更新在线
    @f_2("api/v1/app/client/consume/online")
    Object setOnlineStatus(
        @t_2("status") int status,
        Continuation<? super ApiResponse> continuation
    );

    // 房间人数
    @f_2("api/v1/app/client/roomcount")
    Object getRoomCount(
        @t_2("roomId") String roomId,
        Continuation<? super MapResponse<Map<String, Integer>>> continuation
    );

    // 关注列表
    @f_2("api/v1/app/client/listFollow")
    Object getFollowList(
        @t_2("pageNum") Integer pageNum,
        @t_2("pageSize") Integer pageSize,
        @t_2("nickName") String nickName,
        @t_2("id") String id,
        Continuation<? super MapResponse<UserListPage>> continuation
    );

    // 查询用户
    @f_2("api/v1/app/client/queryUser")
    Object queryUser(
        Continuation<? super MapResponse<UserInfo2>> continuation
    );

    // 老用户
    @f_2("api/v1/app/client/consume/old_user")
    Object getOldUserConsume(
        Continuation<? super MapResponse<ApiResponse>> continuation
    );

    // 拉黑主播
    @f_2("api/v1/app/client/black")
    Object blockStreamer(
        @t_2("streamerId") long streamerId,
        Continuation<? super ApiResponse> continuation
    );

    // 获取electionTen数据
    @f_2("api/v1/app/client/electionTen")
    Object getElectionTen(
        Continuation<? super MapResponse<ElectionBean>> continuation
    );

    // 获取消费token
    @f_2("api/v1/app/client/consume/token")
    Object getConsumeToken(
        @t_2("userId") String userId,
        @t_2("streamerId") String streamerId,
        Continuation<? super MapResponse<ZegoTokenBean>> continuation
    );

    // 获取礼物列表
    @f_2("api/v1/app/client/gift/search")
    Object searchGifts(
        Continuation<? super MapResponse<List<GiftItem>>> continuation
    );

    // 赠送礼物
    @f_2("api/v1/app/client/consume/gift")
    Object sendGift(
        @t_2("id") String id,
        @t_2("streamerId") String streamerId,
        @t_2("giftType") int giftType,
        @t_2("count") int count,
        Continuation<? super MapResponse<Integer>> continuation
    );

    // 聊天扣费
    @f_2("api/v1/app/client/consume/chat")
    Object consumeChat(
        @t_2("streamerId") String streamerId,
        Continuation<? super MapResponse<Object>> continuation
    );

    // 通话扣费
    @e
    @o("api/v1/app/client/consume/call")
    Object consumeCall(
        @c_2("callTime") int callTime,
        @c_2("streamerId") long streamerId,
        @c_2("time") long time,
        @c_2("id") Integer id,
        @c_2("roomId") Long roomId,
        Continuation<? super ObjectResponse<CoinRecord>> continuation
    );

    // 翻译
    @f_2("api/v1/app/client/translate")
    Object translateText(
        @t_2("q") String q,
        @t_2("target") String target,
        Continuation<? super MapResponse<TranslateResult>> continuation
    );

    // 7天榜单
    @f_2("api/v1/app/client/streamer/ranking/seven")
    Object getSevenDayRanking(
        Continuation<? super MapResponse<List<MsgRankBean>>> continuation
    );

    // 关注的主播（streamer列表）
    @f_2("api/v1/app/client/streamer/listFollow")
    Object getStreamerFollowList(
        @t_2("pageNum") Integer pageNum,
        @t_2("pageSize") Integer pageSize,
        @t_2("nickName") String nickName,
        @t_2("id") String id,
        Continuation<? super ObjectResponse<PageResult<UserBrief>>> continuation
    );

    // 保存通话
    @o("api/v1/app/client/call/save")
    Object saveCall(
        @a_2 Map<String, Object> body,
        Continuation<? super ApiResponse> continuation
    );

    // 获取多个streamer信息
    @f_2("api/v1/app/client/streamer/getListStremaerInfo")
    Object getStreamersInfoByIds(
        @t_2("ids") String ids,
        Continuation<? super MapResponse<List<StreamerInfoBean>>> continuation
    );

    // 用户文件上传
    @l_2
    @o("api/v1/app/client/upload")
    Object uploadFile(
        @q_2 MultipartBody.Part file,
        Continuation<? super MapResponse<String>> continuation
    );

    // 解锁内容
    @e
    @o("api/v1/app/client/consume/unlock")
    Object unlockArticle(
        @c_2("articleId") long articleId,
        Continuation<? super ApiResponse> continuation
    );

    // 查询解锁作品
    @f_2("api/v1/app/client/works/unlock")
    Object getUnlockedWorks(
        @t_2("ids") String ids,
        Continuation<? super MapResponse<List<AliWorksMedia>>> continuation
    );

    // 新闻列表
    @f_2("api/v3/app/client/streamer/news")
    Object getNewsV3(
        @t_2("pageNum") int pageNum,
        @t_2("pageSize") int pageSize,
        @t_2("useLanguage") String lang,
        Continuation<? super ObjectResponse<PageResult<FeedCard>>> continuation
    );

    // 热门主播列表
    @f_2("api/v3/app/client/streamer/hot")
    Object getHotStreamersV3(
        @t_2("pageNum") int pageNum,
        @t_2("pageSize") int pageSize,
        @t_2("useLanguage") String lang,
        Continuation<? super ObjectResponse<PageResult<FeedCard>>> continuation
    );

    /**
     * Unlike submitFeedback further down, which fixes a streamer id and a reason as named fields,
     * this sends whatever map the caller builds. The keys and value types are therefore set
     * entirely at the call site. The reply payload is typed Object, so callers get no typed fields
     * from it.
     */
    @o("api/v1/app/client/feedback/streamer")
    Object submitStreamerFeedback(
        @a_2 Map<String, Object> body,
        Continuation<? super ObjectResponse<Object>> continuation
    );

    /**
     * Members declared inside an interface are implicitly public and static, so this holder is
     * used without any ClientApi instance. It supplies a fixed gift count, which a Java interface
     * method cannot declare as a default argument.
     */
    final class GiftDefaults {
        // count 默认为 1
        public static Object consumeGift(
            ClientApi api,
            String id,
            String streamerId,
            int giftType,
            Continuation<? super MapResponse<Integer>> continuation
        ) {
            // The count is always 1 here; sending several of the same gift in one call needs
            // sendGift with an explicit count. The returned Object follows the same Continuation
            // rule as the methods above, and its MapResponse carries an Integer.
            return api.sendGift(id, streamerId, giftType, 1, continuation);
        }
    }

    /*
     * 客户端反馈
     */
    @e
    @o("api/v1/app/client/feedback/new")
    Object submitFeedback(
        @c_2("streamerId") long streamerId,
        @c_2("reason") String reason,
        Continuation<? super ApiResponse> continuation
    );

    // 客户端版本信息
    @f_2("api/v1/app/client/feedback/version")
    Object getFeedbackVersion(
        @t_2("appPackage") String appPackage,
        @t_2("type") int type,
        Continuation<? super MapResponse<VersionBean>> continuation
    );

    /* 获取kol*/
    @f_2("api/v1/app/client/kol")
    Object getKol(
        @t_2("siteId") String siteId,
        Continuation<? super ApiResponse> continuation
    );
}
