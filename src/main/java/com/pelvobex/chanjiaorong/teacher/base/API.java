/*
 * Declares the teacher app's HTTP endpoints as a Retrofit interface whose methods return RxJava
 * Observables of a HttpResult wrapper, plus one returning BaseResponse, grouped into login and
 * account, discovery of companies and jobs, the internship workbench, and messaging with IM
 * groups. Retrofit builds the implementation, and a request is only sent once its Observable is
 * subscribed. Most calls pass their arguments as URL query parameters even on POST, and many carry
 * an int port argument. Paths start with a slash and so resolve from the host root, except the
 * upload-token path, which resolves against the base URL's own path.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import com.velsato.frame.http.HttpResult;
import com.pelvobex.chanjiaorong.teacher.bean.BindExamineBean;
import com.pelvobex.chanjiaorong.teacher.bean.ClockRecordBean;
import com.pelvobex.chanjiaorong.teacher.bean.ClockinBean;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyBeanV2;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyDetailBean;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyDetailBeanV2;
import com.pelvobex.chanjiaorong.teacher.bean.ContactRedPointBean;
import com.pelvobex.chanjiaorong.teacher.bean.DailyBean;
import com.pelvobex.chanjiaorong.teacher.bean.DailyItemBean;
import com.pelvobex.chanjiaorong.teacher.bean.FindStudentBean;
import com.pelvobex.chanjiaorong.teacher.bean.FriendBean;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsBean;
import com.pelvobex.chanjiaorong.teacher.bean.FriendsItemBean;
import com.pelvobex.chanjiaorong.teacher.bean.GroupBean;
import com.pelvobex.chanjiaorong.teacher.bean.GroupInfoBean;
import com.pelvobex.chanjiaorong.teacher.bean.HomePreviewBean;
import com.pelvobex.chanjiaorong.teacher.bean.IMRFriendBean;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.bean.IntegralBean;
import com.pelvobex.chanjiaorong.teacher.bean.InternsExamineBean;
import com.pelvobex.chanjiaorong.teacher.bean.InternsQrcodeBean;
import com.pelvobex.chanjiaorong.teacher.bean.InternsStudentBean;
import com.pelvobex.chanjiaorong.teacher.bean.MessageBean;
import com.pelvobex.chanjiaorong.teacher.bean.PostBean;
import com.pelvobex.chanjiaorong.teacher.bean.PostDetailBeanV2;
import com.pelvobex.chanjiaorong.teacher.bean.PrivacyBean;
import com.pelvobex.chanjiaorong.teacher.bean.QrcodeBean;
import com.pelvobex.chanjiaorong.teacher.bean.StudentMarkBean;
import com.pelvobex.chanjiaorong.teacher.bean.UploadTokenBean;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.common.net.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only accountLogin and changePassword are form-encoded, and they send just the password as a body
 * field while the other arguments stay in the URL; Retrofit rejects a form-encoded method with no
 * field. A null String query argument is left out of the URL, while int arguments are always sent,
 * so a zero page or id still reaches the server. Several pairs share one path with different
 * parameters and declared result types, such as relationList read as binding requests or as
 * interns, and statementList read as a page of logs or a single log, so the caller picks the shape
 * by method.
 */
public interface API {

    // -----------------------------------------------通用---------------------------------------------

    // 账号登陆
    @FormUrlEncoded
    @POST("/api/common/login/pwdLogin")
    Observable<HttpResult<UserBean>> accountLogin(@Query("username") String phone,
                                                  @Field("password") String password,
                                                  @Query("port") int port);

    // 验证码登录
    @POST("/api/common/login/smsLogin")
    Observable<HttpResult<UserBean>> verifyCodeLogin(@Query("username") String phone,
                                                     @Query("verify") String verify,
                                                     @Query("port") int port);

    // 退出登录
    @POST("/api/common/login/logout")
    Observable<HttpResult> userLogout(@Query("port") int port);

    // 修改密码
    @FormUrlEncoded
    @POST("/api/common/user/updatePassword")
    Observable<HttpResult> changePassword(@Query("phone") String phone,
                                          @Query("verify") String verifyCode,
                                          @Query("port") int port,
                                          @Field("password") String password);

    // 发送验证码
    @POST("/api/common/util/sendsms")
    Observable<HttpResult> getVerifyCode(@Query("phone") String phone,
                                         @Query("type") String type,
                                         @Query("from") String from);

    // 获取七牛云存储上传token
    @GET("api/student/util/getQiNiuToken")
    Observable<HttpResult<UploadTokenBean>> httpUploadToken(@Query("fileExt") String fileExt,
                                                            @Query("port") int port);

    // 设置反馈
    @POST("/api/common/feedback/setFeedback")
    Observable<HttpResult> setFeedback(@Query("port") int port,
                                       @Query("type") String type,
                                       @Query("content") String content);

    // 隐私设置信息
    @POST("/api/common/user/getPrivacy")
    Observable<HttpResult<PrivacyBean>> getPrivacy(@Query("port") int port);

    // 隐私设置
    @POST("/api/common/user/setPrivacy")
    Observable<HttpResult> setPrivacy(@Query("port") int port,
                                       @Query("friend_audit") int friend_audit,
                                       @Query("address_list") int address_list);

    // 帮助文章
    @GET("/api/common/app/helpArticles")
    Observable<HttpResult> helpArticles(@Query("port") int port);

    // IM举报
    @POST("/api/common/feedback/setFeedback")
    Observable<HttpResult> setIMReport(@Query("feedback_type") int feedback_type,
                                       @Query("port") int port,
                                       @Query("type") String type,
                                       @Query("form") int form,
                                       @Query("id") String id);

    //----------------------------------------------------------------------------------------------

    /**
     * ------------------------------------------------发现---------------------------------------------
     */

    // 平台公司列表
    @GET("/api/student/company/getList")
    Observable<HttpResult<List<CompanyBeanV2>>> getCompanyList(@Query("pagesize") int pageSize,
                                                               @Query("page") int currentPage,
                                                               @Query("attention") int attention,
                                                               @Query("keyword") String keyword,
                                                               @Query("port") int port);

    // 平台岗位列表
    @GET("/api/common/jobs/index")
    Observable<HttpResult<List<PostBean>>> getJobList(@Query("pagesize") int pageSize,
                                                      @Query("page") int currentPage,
                                                      @Query("attention") int attention,
                                                      @Query("keyword") String keyword,
                                                      @Query("company_id") int company_id,
                                                      @Query("port") int port);

    // 平台岗位详情
    @GET("/api/student/jobs/getDetail")
    Observable<HttpResult<PostDetailBeanV2>> getPositionDetail(@Query("id") int id,
                                                               @Query("port") int port);

    // 平台公司详情
    @GET("/api/common/company/getDetail")
    Observable<HttpResult<CompanyDetailBean>> getCompanyDetail(@Query("id") int id,
                                                               @Query("port") int port);

    // 平台公司详情
    @GET("/api/common/company/getDetail")
    Observable<BaseResponse<CompanyDetailBeanV2>> companyDetail(@Query("id") int id,
                                                                @Query("port") int port);


    // 设置岗位关注
    @POST("/api/student/jobs/setAttenttion")
    Observable<HttpResult> setAttenttionPosition(@Query("id") String positionId,
                                                 @Query("port") int port);

    // 设置企业关注
    @POST("/api/common/company/setAttenttion")
    Observable<HttpResult> setAttentionCompany(@Query("id") int companyId,
                                               @Query("port") int port);

    // 设置岗位举报
    @POST("/api/common/company/setReport")
    Observable<HttpResult> setReportPosition(@Query("port") int port,
                                             @Query("company_id") int company_id,
                                             @Query("jobs_id") int jobs_id,
                                             @Query("type") String type,
                                             @Query("report_type") String report_type);


    // ---------------------------------------------------------------------------------------------


    /**
     * ------------------------------------------------工作台---------------------------------------------
     */

    // 教师实习预览
    @GET("/api/teacher/practice/getHomePreview")
    Observable<HttpResult<HomePreviewBean>> getHomePreview();


    // 教师二维码
    @GET("/api/teacher/getQr")
    Observable<HttpResult<QrcodeBean>> getUserQrcode();

    // 教师信息
    @GET("/api/teacher/getInfo")
    Observable<HttpResult<UserBean>> getUserInfo();

    // 更新教师信息
    @POST("/api/teacher/update")
    Observable<HttpResult> changeUserInfo(@Query("email") String email,
                                          @Query("nickname") String nickname);

    // 实习生二维码
    @GET("/api/teacher/practice/getRelationQr")
    Observable<HttpResult<InternsQrcodeBean>> getInternsQrcode();

    // 绑定实习生列表
    @POST("/api/teacher/practice/relationList")
    Observable<HttpResult<List<BindExamineBean>>> getBindExamineList(@Query("id") String id,
                                                                     @Query("apply_status") String apply_status,
                                                                     @Query("page") int page,
                                                                     @Query("pagesize") int pagesize);

    // 绑定实习生列表
    @POST("/api/teacher/practice/relationList")
    Observable<HttpResult<List<InternsStudentBean>>> getRelationList(@Query("id") String id,
                                                                     @Query("apply_status") String apply_status,
                                                                     @Query("page") int page,
                                                                     @Query("pagesize") int pagesize);

    // 实习生审核列表
    @POST("/api/teacher/practice/practiceList")
    Observable<HttpResult<List<InternsExamineBean>>> getPracticeList(@Query("id") String id,
                                                                     @Query("status") String status,
                                                                     @Query("page") int page,
                                                                     @Query("pagesize") int pagesize);

    // 操作实习生审核
    @POST("/api/teacher/practice/practiceSetStatus")
    Observable<HttpResult> practiceSetStatus(@Query("id") String id,
                                             @Query("status") String status);

    // 操作绑定实习生审核
    @POST("/api/teacher/practice/relationSetStatus")
    Observable<HttpResult> bindExamineHandle(@Query("id") int id,
                                             @Query("status") String status);

    // 在实职生列表
    @POST("/api/teacher/practice/relationListsSuccess")
    Observable<HttpResult<List<InternsStudentBean>>> getInternsStudentList(@Query("page") int page,
                                                                           @Query("pagesize") int pageSize);

    // 在实习生详情
    @POST("/api/teacher/practice/relationListsSuccess")
    Observable<HttpResult<InternsStudentBean>> getStudentDetail(@Query("id") int id);

    // 实习生日志列表
    @POST("/api/teacher/practice/statementList")
    Observable<HttpResult<DailyBean>> getDailyList(@Query("page") int page,
                                                   @Query("pagesize") int pageSize,
                                                   @Query("type") int type,
                                                   @Query("student_id") int student_id,
                                                   @Query("status") int status,
                                                   @Query("id") int id,
                                                   @Query("option") int option);

    // 实习生日志详情
    @POST("/api/teacher/practice/statementList")
    Observable<HttpResult<DailyItemBean>> getDailyDetail(@Query("type") String type,
                                                         @Query("id") int id);

    // 给个评价
    @POST("/api/teacher/practice/statementSetEvaluation")
    Observable<HttpResult> statementSetEvaluation(@Query("id") int id,
                                                  @Query("evaluation") int evaluation,
                                                  @Query("content") String content);
    // 实习成绩排行榜
    @GET("/api/teacher/practice/integralRanking")
    Observable<HttpResult<List<IntegralBean>>> getIntegralRankList(@Query("page") int page,
                                                                   @Query("pagesize") int pageSize,
                                                          @Query("type") int type);

    // 教师打卡记录
    @POST("/api/teacher/practice/clockList")
    Observable<HttpResult<ClockinBean>> getClockList(@Query("page") int page,
                                                     @Query("pagesize") int pageSize,
                                                     @Query("type") int type,
                                                     @Query("is_clock") int is_clock);

    // 实习生考勤记录
    @GET("/api/teacher/practice/studentClockList")
    Observable<HttpResult<ClockRecordBean>> getStudentClockList(@Query("id") String id,
                                                                @Query("month") String month);

    // 实习生评价统计
    @GET("/api/teacher/practice/practiceStudentMark")
    Observable<HttpResult<StudentMarkBean>> practiceStudentMark();
    //----------------------------------------------------------------------------------------------

    /**
     * ------------------------------------------------消息---------------------------------------------
     */

    // 更新推送Rid
    @POST("/api/common/MobPush/addRegistrationId")
    Observable<HttpResult> addRegistrationId(@Query("rid") String rid,
                                             @Query("port") int port);


    // 系统消息列表
    @POST("/api/common/MobPush/getMlist")
    Observable<HttpResult<List<MessageBean>>> getMlist(@Query("page") int page,
                                                       @Query("port") int port);

    // 申请添加好友
    @POST("/api/common/IM/friend_add")
    Observable<HttpResult> addFriend(@Query("Account") String account,
                                     @Query("To_Account") String to_account,
                                     @Query("AddWording") String add_wording,
                                     @Query("port") int port);

    // 删除好友
    @POST("/api/common/IM/friend_delete")
    Observable<HttpResult> deleteFriend(@Query("Account") String account,
                                        @Query("port") int port);


    // 取好友信息
    @GET("/api/common/scan/getUserInfo")
    Observable<HttpResult<FriendBean>> getFriendUserInfo(@Query("str") String str,
                                                         @Query("port") int port);


    // 检索用户
    @POST("/api/common/IM/getUsers")
    Observable<HttpResult<List<FindStudentBean>>> getUsers(@Query("keyword") String keyword,
                                                           @Query("page") int page,
                                                           @Query("port") int port);

    //获取用户IM信息 id 为Im id
    @GET("/api/common/imBasicInfo")
    Observable<HttpResult<IMUserInfo>> getUserInfoByTimUid(@Query("id") String id,
                                                           @Query("port") int port);


    // 创建群聊
    @POST("/api/common/IM/groupAdd")
    Observable<HttpResult<GroupBean>> createChatGroup(@Query("port") int port,
                                                      @Query("name") String name,
                                                      @Query("user") String user,
                                                      @Query("avatar") String avatar);

    // 更新群头像
    @POST("/api/common/IM/groupUpdateAvatar")
    Observable<HttpResult> groupUpdateAvatar(@Query("port") int port,
                                             @Query("groupid") String groupid,
                                             @Query("avatar") String avatar);

    // 群添加人
    @POST("/api/common/IM/groupAddUser")
    Observable<HttpResult> groupAddUser(@Query("port") int port,
                                        @Query("groupid") String groupid,
                                        @Query("user") String user);

    // 群删除人
    @POST("/api/common/IM/groupDelUser")
    Observable<HttpResult> groupDelUser(@Query("port") int port,
                                        @Query("groupid") String groupid,
                                        @Query("user") String user);

    // 删除群组
    @POST("/api/common/IM/groupDel")
    Observable<HttpResult> groupDel(@Query("port") int port,
                                    @Query("groupid") String groupid);

    // 退出群聊
    @POST("/api/common/IM/groupQuit")
    Observable<HttpResult> groupQuit(@Query("port") int port,
                                     @Query("groupid") String groupid);

    // 取群基本信息
    @GET("/api/common/IM/groupBasicsInfo")
    Observable<HttpResult<GroupBean>> groupBasicsInfo(@Query("port") int port,
                                                      @Query("groupid") String groupid);

    // 取群信息
    @GET("/api/common/IM/getGroup")
    Observable<HttpResult<GroupInfoBean>> getGroupInfo(@Query("port") int port,
                                                       @Query("groupid") String groupid);

    // 取群组列表
    @GET("/api/common/IM/groupLists")
    Observable<HttpResult<List<GroupBean>>> getGroupList(@Query("port") int port);

    // 获取IM信息
    @GET("/api/common/IM/getIminfo")
    Observable<HttpResult<ContactRedPointBean>> getIminfo(@Query("port") int port);

    // 修改群名称
    @POST("/api/common/IM/groupUpdate")
    Observable<HttpResult> groupUpdate(@Query("port") int port,
                                       @Query("groupid") String groupid,
                                       @Query("name") String name);

    // 获取好友申请列表
    @GET("/api/common/IM/myFriendApply")
    Observable<HttpResult<List<IMRFriendBean>>> getFriendApplyList(@Query("page") int page,
                                                                   @Query("pagesize") int pagesize,
                                                                   @Query("port") int port);

    // 处理好友申请
    @POST("/api/common/IM/myFriendApplyHandle")
    Observable<HttpResult> handleFriendApply(@Query("id") int id,
                                             @Query("status") int status,
                                             @Query("port") int port);

    // 通讯录列表
    @GET("/api/common/IM/myFriend")
    Observable<HttpResult<FriendsBean>> getContactsList(@Query("page") int page,
                                                        @Query("pagesize") int pagesize,
                                                        @Query("port") int port);

    // 拉取群好友列表
    @GET("/api/common/IM/getGroupFriend")
    Observable<HttpResult<List<FriendsItemBean>>> getGroupFriend(@Query("port") int port,
                                                                 @Query("type") int type,
                                                                 @Query("groupid") String groupid,
                                                                 @Query("keyword") String keyword);

    // IM 联系企业
    @POST("/api/common/IM/imContactCompany")
    Observable<HttpResult> imContactCompany(@Query("id") String id,
                                            @Query("port") int port);

    //----------------------------------------------------------------------------------------------

}
