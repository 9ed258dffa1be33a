/*
 * Base for the app's activities: onCreate registers the activity with ActivityUtils and EventBus,
 * makes the status bar transparent with dark icons, sets the layout, then calls onViewCreated,
 * initData and initEvent in that order, and onDestroy undoes the registrations and cancels
 * requests. Network calls go through addDisposable, which subscribes on the IO scheduler, delivers
 * on the main thread and keeps the subscription until the activity is destroyed. adapterLoadEnd
 * checks, after a short delay, whether a BaseQuickAdapter list fills its RecyclerView.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.rxbase.eventbus.BaseEvent;
import com.velsato.frame.rxbase.eventbus.EventBusUtils;
import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.ActivityUtils;
import com.pelvobex.common.utils.EmptyUtils;
import com.pelvobex.common.utils.LogUtils;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * An extra subscription slot that subclasses may set; onDestroy disposes it separately from
     * the composite used by addDisposable.
     */
    public Disposable disposable;

    /**
     * Taken from the RetrofitService singleton when the object is constructed, before onCreate;
     * updateApiServer swaps it for a freshly built service.
     */
    protected API apiServer = RetrofitService.getInstance().getApiServer();

    public boolean isBarTintFlag = false;
    /**
     * Points at this activity from onCreate until onDestroy sets it to null, so callbacks that run
     * after destroy see null here.
     */
    public Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityUtils.getInstance().pushActivity(this);
        if (apiServer == null) {
            apiServer = RetrofitService.getInstance().getApiServer();
        }

        // EventBus refuses to register a class with no @Subscribe method; receiveEvent and
        // receiveStickyEvent below give every subclass one, so a subclass without its own handlers
        // can still register.
        if (isRegisterEventBus()) {
            EventBusUtils.register(this);
        }

        BarUtils.transparentStatusBar(mContext);
        BarUtils.setStatusBarLightMode(mContext,true);

        // A layout id of 0 sets no content view here. Inflating without a parent means the root
        // element's layout_ attributes are not applied, and setContentView(View) sizes the view to
        // MATCH_PARENT.
        if (getLayoutId() != 0) {
            setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null));
        }
        onViewCreated(savedInstanceState);

        initData();

        initEvent();
    }


    //动态修改apiserver
    public void updateApiServer(){
        // Clearing the singleton makes getInstance build a new RetrofitService, which reads the
        // stored token again, so call this after the token changes; other activities and fragments
        // keep their old apiServer until they call it too.
        RetrofitService.getInstance().resetRetrofit();
        apiServer = null;
        apiServer = RetrofitService.getInstance().getApiServer();
    }

    @Override
    protected void onDestroy() {
        unRegistEventBus();
        ActivityUtils.getInstance().popActivity(this);
        super.onDestroy();

        mContext = null;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // dispose, unlike clear, leaves the composite unusable: an addDisposable call after this
        // point disposes the new subscription at once.
        removeDisposable();
    }

    public void startActivity(Class<?> activity, boolean isFinish) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        if (isFinish) {
            finish();
        }
    }

    private CompositeDisposable compositeDisposable;

    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        // subscribeWith returns the observer itself, so the composite holds the observer as the
        // disposable, and disposing the composite disposes each request's subscription.
        compositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    private void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(BaseEvent event) {
        if (isFinishing()) {

        }
    }

    /**
     * Marked sticky, so on registration in onCreate it receives the latest BaseEvent posted with
     * postSticky, if any; a sticky post also reaches both handlers as a normal event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveStickyEvent(BaseEvent event) {
    }

    /**
     * 注销EventBus
     */
    protected void unRegistEventBus() {
        EventBusUtils.unregister(this);
    }

    /**
     * 是否需要EventBus的注册
     */
    protected boolean isRegisterEventBus() {
        return true;
    }


    public void showToast(String toast){
        ToastUtils.showShort(toast);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed can throw IllegalStateException, for example when a fragment back
        // stack is popped after state was saved; the exception is logged and that press does
        // nothing.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            LogUtil.i("onBackPressed Exception, msg" + e.getMessage());
        }
    }

    /**
     * Worked case: adapter count 5 with items 0 to 4 all on screen, so isBeFullScreen returns
     * false and loadMoreEnd(true) runs; with 20 items and only 0 to 7 visible it returns true and
     * loadMoreEnd(false) runs.
     */
    public void adapterLoadEnd(RecyclerView recyclerView, final BaseQuickAdapter baseQuickAdapter) {
        //因为是异步的,所以先等0.05秒再判断。手动设置加载结束
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isBeFullScreen(layoutManager, baseQuickAdapter)) {
                    baseQuickAdapter.loadMoreEnd(false);//如果占满屏幕的话,则显示加载完成
                } else {
                    baseQuickAdapter.loadMoreEnd(true);//如果没有占满屏幕的话,就手动设置加载结束
                }
            }
        }, 50);
    }

    /**
     * Returns false only when the last visible position is the adapter's last item and position 0
     * is visible, meaning the whole list fits. Another layout manager type leaves both positions
     * at 0, so it counts as not full only when the count is 1. With no items the positions are
     * RecyclerView.NO_POSITION (-1), so first is not 0 and the result is true.
     */
    private boolean isBeFullScreen(RecyclerView.LayoutManager layoutManager, BaseQuickAdapter baseQuickAdapter) {
        int firstVisibleItemPosition = 0;
        int lastVisibleItemPosition = 0;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个,所以这里取到的是一个数组
            //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span: with 2 spans whose last visible items are 7 and 9, findMax gives
            // 9; firsts of 0 and 1 give findMin 0.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = findMax(lastPositions);
            //得到第一个显示的view
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            firstVisibleItemPosition = findMin(firstPositions);

        }
        //判断lastVisibleItemPosition是不是最后一个item的position
        //如果是且第一个显示的是第0个,则说明没有占满屏幕
        if (lastVisibleItemPosition + 1 == baseQuickAdapter.getItemCount() && firstVisibleItemPosition == 0) {
            return false;
        }else{
            return true;
        }
    }

    //找数组中最大的一个位置
    private int findMax(int[] lastPositions) {
        // findMax and findMin both start from element 0, so the array must not be empty.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    //找到数组中最小的一个
    private int findMin(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    /**
     * One shared transformer moves subscription to the IO scheduler and delivery to the main
     * thread; applySchedulers hands it out cast to any element type, which works because the
     * transformer never changes the items.
     */
    static final ObservableTransformer schedulersTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    };

    public ObservableTransformer<Object, Object> schedulersTransformer() {
        return new ObservableTransformer<Object, Object>() {
            @Override
            public ObservableSource<Object> apply(Observable<Object> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return (ObservableTransformer<T, T>) schedulersTransformer;
    }

    public void log(String text) {
        LogUtils.log(this.getClass().getSimpleName() + ":" + text);
    }

    public void log(Object object) {
        if (object == null) {
            LogUtils.log(this.getClass().getSimpleName() + ": object is null");
        } else {
            LogUtils.log(this.getClass().getSimpleName() + ":" + object.toString());
        }
    }

    public void log(List<?> data) {
        if (EmptyUtils.isNotEmpty(data)) {
            for (Object obj : data) {
                LogUtils.log(this.getClass().getSimpleName() + ":" + obj.toString());
            }
        } else {
            LogUtils.log(this.getClass().getSimpleName() + "list is null");
        }
    }

    /**
     * 获取页面的布局文件id
     *
     * @return 布局文件id,为0时不设置布局
     */
    protected abstract int getLayoutId();

    /**
     * 在onViewCreated执行完成后，开始执行，进行数据的初始化，参数的获取等操作
     */
    protected abstract void initData();

    /**
     * 在initData之后执行，默认为空
     */
    protected void initEvent() {
    }



    protected abstract void onViewCreated(Bundle savedInstanceState);
}
