/*
 * ViewModel base that models an activity lifecycle with a subject starting at CREATE and emitting
 * DESTROY from onCleared, so RxLifecycle can end bound streams. It also provides a loading
 * LiveData, an IO-to-main-thread transformer and logging tagged with the class name.
 */
package com.pelvobex.common.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.pelvobex.common.utils.LogUtils;
import com.trello.rxlifecycle4.LifecycleTransformer;
import com.trello.rxlifecycle4.RxLifecycle;
import com.trello.rxlifecycle4.android.ActivityEvent;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * ViewModel base. Streams bound with bindUntilEvent(DESTROY) end when the model is cleared;
 * loading tells the screen to show or hide its loading state.
 */
public class BaseViewModel extends AndroidViewModel {
    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a binding made after
     * creation still starts from CREATE and waits for DESTROY.
     */
    private final BehaviorSubject<ActivityEvent> lifecycle = BehaviorSubject.createDefault(ActivityEvent.CREATE);
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // Only the event passed in ends the stream. This subject only ever emits CREATE and
        // DESTROY, so binding to any other event never ends it.
        return RxLifecycle.bindUntilEvent(lifecycle, event);
    }

    @SuppressWarnings("rawtypes")
    protected ObservableTransformer applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void showLoading() {
        // postValue can be called from any thread; observers get the value later on the main
        // thread, and quick successive posts keep only the last one.
        loading.postValue(true);
    }

    public void hideLoading() {
        loading.postValue(false);
    }

    public void log(Object object) {
        LogUtils.log(getClass().getSimpleName() + ":" + object);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Emits DESTROY once the model is cleared, completing every stream bound with
        // bindUntilEvent(DESTROY).
        lifecycle.onNext(ActivityEvent.DESTROY);
    }
}
