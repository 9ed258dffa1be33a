/*
 * Fragment counterpart of BaseActivity, built on FrameworkFragment. It holds an API from
 * RetrofitService, runs requests through a composite that is cleared when the view is unbound, and
 * repeats the list-fill check and log helpers. addListRequest narrows addDisposable so that only
 * the latest list request per fragment stays live.
 */
package com.pelvobex.chanjiaorong.teacher.base;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velsato.frame.base.BaseObserver;
import com.velsato.frame.rxbase.base.FrameworkFragment;
import com.pelvobex.common.utils.EmptyUtils;
import com.pelvobex.common.utils.LogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public abstract class BaseFragment extends FrameworkFragment {
    /**
     * Taken when the fragment object is built; updateApiServer replaces it after the singleton is
     * rebuilt.
     */
    protected API apiServer = RetrofitService.getInstance().getApiServer();

    public void updateApiServer() {
        RetrofitService.getInstance().resetRetrofit();
        apiServer = null;
        apiServer = RetrofitService.getInstance().getApiServer();
    }

    @Override
    protected void unbindView(View contentView) {
        // Runs before super.unbindView, so pending requests are cancelled while the view is still
        // bound and no reply is delivered to it afterwards.
        removeDisposable();

        super.unbindView(contentView);

    }

    private CompositeDisposable compositeDisposable;

    /**
     * The composite is created on first use. removeDisposable only clears it, so a view built
     * again (e.g. after the pager dropped it) adds its requests to the same composite.
     */
    public void addDisposable(Observable<?> observable, BaseObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * The observer of the latest addListRequest call, kept only so it can be disposed when the
     * next one arrives.
     */
    private BaseObserver<?> listRequest;

    /**
     * addDisposable for a page's list: a newer request replaces one still pending, so a late reply
     * can't land on the new page or tab.
     */
    public void addListRequest(Observable<?> observable, BaseObserver observer) {
        // The composite holds this same observer object, because subscribeWith returns it, so
        // disposing it here cancels that request; the disposed entry stays in the composite until
        // it is cleared.
        if (listRequest != null) listRequest.dispose();
        listRequest = observer;
        addDisposable(observable, observer);
    }

    private void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * For a 3-item list in a view tall enough to show all of it, the check sees last 2, count 3
     * and first 0, and calls loadMoreEnd(true).
     */
    public void adapterLoadEnd(RecyclerView recyclerView, BaseQuickAdapter baseQuickAdapter) {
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
     * getItemCount is the adapter's full count, so the last visible position must equal it minus
     * one; e.g. count 12 with 0 to 11 visible is not full, while 3 to 11 visible is full because
     * first is not 0.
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
        // For an array like {4, 6, 5}, findMax returns 6 and findMin returns 4.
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

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
