/*
 * Holds the app's shared constants. These are file-system paths worked out from the application
 * context when the class loads, a few fixed name strings, and the full server addresses used for
 * each request. Only the four path fields run code as they are set. Every other field is a literal
 * compile-time constant.
 */
package com.telrinor.constant;

import com.telrinor.until.AppUtils;
import com.telrinor.until.FileUtils;

/**
 * Static fields are set top to bottom when the class is first used. PATH_DATA and PATH_COLLECT
 * call FileUtils.createRootPath with AppUtils.getAppContext(), and BASE_PATH calls getCacheDir()
 * on that context. The context must therefore exist by then: a null context makes BASE_PATH throw
 * NullPointerException during class setup, and later reads of the path fields then fail too.
 */
public class Constant {
    /**
     * 缓存路径
     */
    public static String PATH_DATA = FileUtils.createRootPath(AppUtils.getAppContext()) + "/cache";
    /**
     * Uses the same root as PATH_DATA but sits beside the cache folder, not inside it. Neither
     * path ends with a slash.
     */
    public static String PATH_COLLECT = FileUtils.createRootPath(AppUtils.getAppContext()) + "/collect";
    /**
     * Copied from PATH_DATA once, at load, and ends with a slash so a file name can be appended
     * directly. For example, root + "/cache" becomes root + "/cache/book/", and adding "a.txt"
     * gives root + "/cache/book/a.txt". These path fields are not final, so reassigning PATH_DATA
     * later leaves PATH_TXT pointing at the old folder.
     */
    public static String PATH_TXT = PATH_DATA + "/book/";
    /********************* 应用缓存目录 **********************/
    public static String BASE_PATH = AppUtils.getAppContext().getCacheDir().getPath();

    /**
     * Fixed name strings, not paths or addresses. As compile-time constants, reading them never
     * triggers the context-based path setup above.
     */
    public static final String FLIP_STYLE = "flipStyle";
    public static final String ISNIGHT = "isNight";
    public static final String ISBYUPDATESORT = "isByUpdateSort";
    /**
     * Includes the leading dot, so it goes straight after a base name: "book" becomes "book.zip".
     */
    public static final String SUFFIX_ZIP = ".zip";

    /**
     * The endpoint fields below each spell out the full address rather than building on Host, so
     * changing Host alone moves none of them.
     */
    public static final String Host = "https://api.reader-app.example/v2";

    public static final String Token = "https://api.reader-app.example/v2/resource/token";//获取七牛云文件上传token

    /**
     * Uses plain http, unlike the https API addresses, and ends with a slash so a path can be
     * appended directly.
     */
    public static final String Qiniu_Prefix = "http://files.reader-cdn.example/";
    public static final String Login = "https://api.reader-app.example/v2/login";//登陆
    public static final String Register = "https://api.reader-app.example/v2/register";//注册
    public static final String LoginWithSMS = "https://api.reader-app.example/v2/sms_login";//短信登录
    public static final String SMS_LOGIN = "https://api.reader-app.example/v2/sms/login";//获取短信验证码
    public static final String SMS = "https://api.reader-app.example/v2/sms/binding";//短信绑定
    public static final String Bind_Mobile = "https://api.reader-app.example/v2/my/bindingmobile";//绑定手机
    public static final String SMS_Forget = "https://api.reader-app.example/v2/sms/back";//短信忘记密码
    public static final String Find_PassWord = "https://api.reader-app.example/v2/back";//找回密码
    public static final String New_Index = "https://api.reader-app.example/v2/new_index";// 首页

    public static final String Random_Books = "https://api.reader-app.example/v2/rand_books";// 随机推荐书籍
    public static final String Stroe_Random_Books = "https://api.reader-app.example/v2/store_rand_books";// 书城推荐书籍
    public static final String BookBar = "https://api.reader-app.example/v2/bookbar";//书吧
    public static final String Book_Lists = "https://api.reader-app.example/v2/bookbar/booklists";//书吧
    public static final String Bar_Share = "https://api.reader-app.example/v2/bookbar/share";//书吧分享
    public static final String Book_List = "https://api.reader-app.example/v2/bookbar/booklist";//书吧书单列表
    public static final String Book_List_Detail = "https://api.reader-app.example/v2/bookbar/booklistmain";//书吧书单详情
    public static final String Book_List_Comment = "https://api.reader-app.example/v2/bookbar/comment";//书吧书单评论
    public static final String Book_List_Like = "https://api.reader-app.example/v2/bookbar/like";//书吧书单点赞

    public static final String NewSign = "https://api.reader-app.example/v2/new_sign";// 阅读签到
    public static final String Book_Store = "https://api.reader-app.example/v2/index/app_rec";// 书城，主打推荐
    public static final String Rank = "https://api.reader-app.example/v2/index/ranking";// 书城，排行榜
    public static final String Free = "https://api.reader-app.example/v2/index/free";// 书城，限免
    public static final String Privilege = "https://api.reader-app.example/v2/index/privileged";// 书城，特权
    public static final String Compelete = "https://api.reader-app.example/v2/index/over";// 书城，完结
    public static final String Chancel = "https://api.reader-app.example/v2/index/chancel";// 书城，筛选
    public static final String Category = "https://api.reader-app.example/v2/index/category";// 书城，分类
    /**
     * Ends with a slash, so the caller appends a segment after it; Book_Info + "123" ends in
     * "book/123". Book_Comment shares the same prefix but is a complete address on its own.
     */
    public static final String Book_Info = "https://api.reader-app.example/v2/book/";// 书籍详情
    public static final String Book_Comment = "https://api.reader-app.example/v2/book/comment";// 书籍的评论
    /**
     * The fixed "u/0" segment is part of the literal here and in My_Comment, My_Message, LikeMe
     * and ReplyMe; nothing is substituted into it.
     */
    public static final String User_Info = "https://api.reader-app.example/v2/u/0";// 用户信息
    public static final String Comment_Like = "https://api.reader-app.example/v2/book/comment_like";// 书籍评论点赞
    public static final String User_Edit = "https://api.reader-app.example/v2/my/edit";// 更新用户信息
    /**
     * Also ends with a slash, so a further segment is added before use.
     */
    public static final String Message = "https://api.reader-app.example/v2/message/";// 消息列表
    public static final String Reward = "https://api.reader-app.example/v2/book/reward";// 打赏
    public static final String Add_Ticket = "https://api.reader-app.example/v2/book/add_ticket";// 投票
    public static final String Order = "https://api.reader-app.example/v2/order";// 订单
    public static final String Pay = "https://api.reader-app.example/v2/pay";// 充值
    public static final String Task = "https://api.reader-app.example/v2/task/index";// 获取任务
    public static final String Task_Post = "https://api.reader-app.example/v2/task/post";// 完成任务
    public static final String Sign = "https://api.reader-app.example/v2/sign";// 签到
    public static final String ReadTimeUp = "https://api.reader-app.example/v2/read_time_up";//阅读时长提交
    public static final String ReadTime = "https://api.reader-app.example/v2/read_time";// 阅读时长
    public static final String MY_Dynamic = "https://api.reader-app.example/v2/my/dynamic";//动态列表
    public static final String My_Comment = "https://api.reader-app.example/v2/u/0/message/comment";//我的评论
    public static final String My_Message = "https://api.reader-app.example/v2/u/0/message";//我的消息数
    public static final String LikeMe = "https://api.reader-app.example/v2/u/0/message/like";//我的点赞消息
    public static final String ReplyMe = "https://api.reader-app.example/v2/u/0/message/reply";//我的回复消息
    public static final String My_Recharge = "https://api.reader-app.example/v2/my/recharge";// 充值记录
    /**
     * Pay and NewPay carry the same recharge comment but point at different paths; NewPay adds a
     * fixed "android" segment.
     */
    public static final String NewPay = "https://api.reader-app.example/v2/new_pay/android";//充值
    public static final String My_Consume = "https://api.reader-app.example/v2/my/consume";// 消费记录
    public static final String Add_BookShelf = "https://api.reader-app.example/v2/book/collect";// 加入书架
    public static final String My_BookShelf = "https://api.reader-app.example/v2/my/collect";// 获取我的书架
    public static final String My_History = "https://api.reader-app.example/v2/my/read_history";// 获取历史书架
    public static final String My_Mark = "https://api.reader-app.example/v2/my/bookmark";// 获取书签
    public static final String FeedBack = "https://api.reader-app.example/v2/feedback";// 意见反馈
    public static final String Agreement = "https://api.reader-app.example/v2/agreement";// 协议
    public static final String ScoreRule = "https://api.reader-app.example/v2/score/stars_rule";// 积分规则
    public static final String Score = "https://api.reader-app.example/v2/score/myscore";// 我的积分
    public static final String Receive_Stars = "https://api.reader-app.example/v2/score/receive_stars";// 积分领取
    public static final String Level = "https://api.reader-app.example/v2/score/index";// 积分等级页面
    public static final String Search = "https://api.reader-app.example/v2/search";// 搜索
    public static final String SearchNew = "https://api.reader-app.example/v2/search_new";// 搜索
    public static final String Category_Info = "https://api.reader-app.example/v2/category";// 分类
    public static final String Page_Exchange = "https://api.reader-app.example/v2/package/exchange";// 礼包兑换
    public static final String Chapter_Pay = "https://api.reader-app.example/v2/book/chapter/pay";// 购买章节
    /**
     * The advertising addresses differ only in their final number, from 113 here down to 100 in
     * Ad_Free. Each field is a complete address, so a new slot needs its own field.
     */
    public static final String Ad_Book_Info = "https://api.reader-app.example/v2/adv/113";// 进入书籍详情
    public static final String Ad_Read_Complete = "https://api.reader-app.example/v2/adv/112";// 阅读完成
    public static final String Ad_Cat_Bottom = "https://api.reader-app.example/v2/adv/111";//书城分类下方推荐
    public static final String Ad_Search = "https://api.reader-app.example/v2/adv/110";//进入搜索
    public static final String Ad_Girl_Ch = "https://api.reader-app.example/v2/adv/109";//女生频道
    public static final String Ad_Boy_Ch = "https://api.reader-app.example/v2/adv/108";//男生频道
    public static final String Ad_Free_Bottom = "https://api.reader-app.example/v2/adv/107";//限免榜下方推荐
    public static final String Ad_Rec_Bottom = "https://api.reader-app.example/v2/adv/106";//精品推荐下方推荐
    public static final String Ad_Rec = "https://api.reader-app.example/v2/adv/105";//精品推荐
    public static final String Ad_Rank = "https://api.reader-app.example/v2/adv/104";//书城，排行榜
    public static final String Ad_Rec_Mid1 = "https://api.reader-app.example/v2/adv/103";//精品推荐中间
    public static final String Ad_Rec_Mid = "https://api.reader-app.example/v2/adv/102";//书城中间的推荐广告位
    public static final String Ad_Compelete = "https://api.reader-app.example/v2/adv/101";//完结
    public static final String Ad_Free = "https://api.reader-app.example/v2/adv/100";// 限免



    /**
     * A separate host from Host, on plain http, ending with a slash so a path can be appended.
     */
    public static final String XiaoShuo_prefix = "http://m.reader-app.example/book/";
    /**
     * A file name with its extension and no folder.
     */
    public static final String USER_DETAILS = "userDetails.xml";
    public static final String Screen_Time = "screenTime";

    public static final String ReceiveReward = "https://api.reader-app.example/v2/receive_reward";// 领取奖励
   /**
    * The field name speaks of ranking, but its path is get_rand_list, so match it to server calls
    * by the address.
    */
   public static final String NewRank = "https://api.reader-app.example/v2/get_rand_list";// 首页排行榜

}
