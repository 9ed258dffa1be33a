/*
 * Declares newer endpoints as a Retrofit interface whose methods return RxJava Observables of
 * BaseResponse and take no port argument; the avatar upload sends a caller-built RequestBody as
 * the raw request body.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import com.pelvobex.chanjiaorong.teacher.bean.FileBean;
import com.pelvobex.chanjiaorong.teacher.bean.IMUserInfo;
import com.pelvobex.chanjiaorong.teacher.bean.PostDetailBeanV2;
import com.pelvobex.chanjiaorong.teacher.bean.TokenBean;
import com.pelvobex.common.net.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APINew {

    /**
     * Interface fields are implicitly public static final; each leading-slash path below resolves
     * from the root of the host this address names.
     */
    String HOST = "https://app.example/";

    //刷新token
    @POST("/api/common/refreshToken")
    Observable<BaseResponse<TokenBean>> loginRefreshToken();

    //岗位详情
    @GET("/api/student/jobs/getDetail")
    Observable<BaseResponse<PostDetailBeanV2>> jobDetail(@Query("id") int id);

    //岗位举报
    @POST("/api/common/company/setReport")
    Observable<BaseResponse<Void>> companyReport(@Query("company_id") int companyId, @Query("jobs_id") int jobsID, @Query("type") int type, @Query("report_type") int reportType);



    //IM 联系企业
    @POST("/api/common/IM/imContactCompany")
    Observable<BaseResponse<Void>> imContactCompany(@Query("id") String companyIMID);


    //个人信息
    @GET("/api/common/imBasicInfo")
    Observable<BaseResponse<IMUserInfo>> imBasicInfo(@Query("id") String IMID);


    //上传头像
    @POST("/api/common/util/setPhoto")
    Observable<BaseResponse<FileBean>> profileAvatar(@Body RequestBody body);

}
