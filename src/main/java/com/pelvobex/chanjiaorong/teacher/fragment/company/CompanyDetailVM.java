/*
 * Loads the detail of one company and sends a report about it, and hands each result to the screen
 * through two LiveData fields that the UI observes. Both requests run through applySchedulers and
 * are bound to the activity DESTROY event, so callbacks stop once that activity is destroyed.
 * Results go out with postValue, so they can be published from whatever thread the observer
 * callback runs on.
 */
package com.pelvobex.chanjiaorong.teacher.fragment.company;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvobex.chanjiaorong.teacher.base.NetManager;
import com.pelvobex.chanjiaorong.teacher.base.RetrofitService;
import com.pelvobex.chanjiaorong.teacher.bean.CompanyDetailBeanV2;
import com.pelvobex.common.base.BaseViewModel;
import com.pelvobex.common.net.RxObserver;
import com.trello.rxlifecycle4.android.ActivityEvent;


public class CompanyDetailVM extends BaseViewModel {
    /**
     * Holds the last company detail fetched; a failed request posts null, so observers must treat
     * null as a failed load rather than as an empty company.
     */
    public MutableLiveData<CompanyDetailBeanV2> detailLiveData=new MutableLiveData<>();
    /**
     * Carries the outcome of report() as a plain string: "ok" on success and a different literal
     * on failure, so observers tell the two apart by string comparison.
     */
    public MutableLiveData<String> reportLiveData=new MutableLiveData<>();




    public CompanyDetailVM(Application application) {
        super(application);
        log("ResumeVM init ####################");
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        log("ResumeVM onCleared ####################");
    }

    public void getDetails(int id){
        log("getDetails ");
        // The second argument is fixed at 2 for every call; only the company id varies.
        RetrofitService.getInstance().getApiServer().companyDetail(id,2)
                .compose(applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxObserver<CompanyDetailBeanV2>() {
                    @Override
                    public void onSuccess(CompanyDetailBeanV2 data, String message) {
                        log("getDetails onSuccess :" + message);
                        log(data);
                        detailLiveData.postValue(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        log("getDetails onFailure :" + errorMsg);
                        detailLiveData.postValue(null);

                    }
                });
    }


    public void report(int company_id,int report_type){
        log("report ");
        // Each showLoading here is matched by a hideLoading in both callbacks, so the indicator
        // clears whether the report succeeds or fails.
        showLoading();
        // Goes through NetManager's API rather than RetrofitService; the two middle arguments are
        // fixed at 0 and 1, and only the company id and report type come from the caller.
        NetManager.getInstance().getApi().companyReport(company_id, 0, 1,
                report_type)
                .compose(applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxObserver<Void>() {
                    @Override
                    public void onSuccess(Void data, String message) {
                        log("report onSuccess :" + message);
                        hideLoading();
                        reportLiveData.postValue("ok");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        log("report onFailure :" + errorMsg);
                        hideLoading();
                        reportLiveData.postValue("filed");
                    }
                });
    }


}
