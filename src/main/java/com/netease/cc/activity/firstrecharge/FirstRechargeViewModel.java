/*
 * Decides whether the first-recharge entry should show and exposes the result as LiveData.
 * firstRecharge is fetched over HTTP and copied into displayLiveData. showLiveData maps each
 * emission to shouldShowFirstRecharge, which also requires that the preferences report no recharge
 * and that the static disabled flag is off. Fetches happen on ON_START and on login. A SID41620
 * cid 3 push with result 0, or a change to the success preference key, only re-emits the current
 * value so the flag is recomputed. EventBus registration depends on the model being added as an
 * observer of a lifecycle.
 */
package com.netease.cc.activity.firstrecharge;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.Transformations;

import com.netease.cc.common.http.RequestHandle;

import com.netease.cc.common.http.HttpCallback;

import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.NetLog;
import com.netease.cc.common.tcp.event.SID41620Event;
import com.netease.cc.common.tcp.event.login.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import com.netease.cc.rx.RxRequest;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import com.netease.cc.rx.RxConsumer;
import com.netease.cc.rx.RxFunction;

import com.netease.cc.common.http.UrlBuilder;

import com.netease.cc.common.http.HttpClient2;

public class FirstRechargeViewModel extends AndroidViewModel implements LifecycleObserver {

    private static final String TAG = "FirstRechargeViewModel";

    /**
     * Static, so it applies to every instance; read by shouldShowFirstRecharge.
     */
    private static boolean disabled;

    public static boolean isDisabled() {
        return disabled;
    }

    /**
     * Carries firstRecharge; the mapping ignores the value itself, so each emission only triggers
     * a recompute.
     */
    private MutableLiveData<Boolean> displayLiveData = new MutableLiveData<>();
    /**
     * Set to true from the io thread when a cid 3 push reports result 0.
     */
    private MutableLiveData<Boolean> successLiveData = new MutableLiveData<>();
    private LiveData<Boolean> showLiveData;

    //首充信息请求
    private RequestHandle request;
    //是否首充
    private boolean firstRecharge;
    //SharedPreference
    private FirstRechargePrefs preferences;
    //是否在onStart的时候，触发请求
    private boolean requestOnStart;
    private Disposable disposable;
    //SharedPreference变化监听，强引用持有
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public FirstRechargeViewModel(@NonNull Application application) {
        super(application);
        // The input is ignored: every displayLiveData emission recomputes the flag from current
        // state, and the mapping runs only while showLiveData has an active observer.
        showLiveData = Transformations.map(displayLiveData, new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean input) {
                return shouldShowFirstRecharge();
            }
        });
        requestOnStart = true;
        preferences = new FirstRechargePrefs(application);
        // setValue must run on the main thread, so the model has to be created there. It also
        // seeds a non-null value (false at this point), which the null check in refreshDisplay
        // depends on.
        displayLiveData.setValue(getFirstRecharge());
        preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.equals("_is_first_recharge_success")) {
                    refreshDisplay();
                }
            }
        };
        // SharedPreferences holds its listeners weakly, which is why the field keeps this one.
        preferences.getPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    private void refreshDisplay() {
        NetLog.debugFormat(TAG, "start refresh display first recharge %s", getFirstRecharge());
        // Posts every time so the show flag is recomputed. postValue is used because callers include
        // HTTP callbacks and an io-thread consumer.
        if (displayLiveData.getValue() != null) {
            NetLog.debugFormat(TAG, "display first recharge change to %s", getFirstRecharge());
            displayLiveData.postValue(getFirstRecharge());
        }
    }

    public boolean getFirstRecharge() {
        return firstRecharge;
    }

    /**
     * 计算是否应该显示首充
     *
     * @return true 显示首充
     */
    public boolean shouldShowFirstRecharge() {
        // Example: display true, hasRecharged false and disabled false give true; flipping any one
        // of them gives false.
        return Boolean.TRUE.equals(displayLiveData.getValue()) && !preferences.hasRecharged() && !isDisabled();
    }

    /** Whether the 首充 entry shows, worked out again as the recharge state changes. */
    public LiveData<Boolean> getShowLiveData() {
        return showLiveData;
    }

    /**
     * 获取首充接口
     */
    @MainThread
    public void requestFirstRechargeStatus() {
        NetLog.debug(TAG, "start request user first recharge status");
        // Cancels any earlier call so that only the latest one is kept.
        if (request != null) {
            request.cancel();
        }
        RequestHandle requestHandle = HttpClient2.getInstance().get(UrlBuilder.buildUrl("/webfirstrecharge/get_user_info"))
                .addParam("uid", UserConfig.getUserUID("0"))
                .addIntParam("client", 3)
                .build();
        requestHandle.enqueue(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject object, int flag) {
                try {
                    JSONObject data = object.optJSONObject("data");
                    // A missing data object throws here and is only logged, leaving firstRecharge
                    // as it was.
                    firstRecharge = data.optBoolean("is_first_recharge");
                    refreshDisplay();
                } catch (Exception e) {
                    NetLog.error(TAG, e);
                }
            }

            @Override
            public void onFailure(Exception e, int i) {
                NetLog.error(TAG, e);
            }
        });
        // Stored so that the next call and onCleared can cancel it.
        request = requestHandle;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (request != null) {
            request.cancel();
        }
        if (disposable != null) {
            // Only the subscription from the most recent push is held, so only that one is
            // disposed.
            disposable.dispose();
        }
    }

    @Subscribe
    @SuppressLint("CheckResult")
    public void onEvent(@NonNull SID41620Event event) {
        if (null == event.optData()) {
            NetLog.debugFormat(TAG, "%s  ,data is null", event.toString());
            return;
        }
        // The result check runs on the io thread; a nonzero result throws and goes to the error
        // consumer, which only logs it.
        if (event.cid == 3) {
            disposable = RxRequest.of(event.mData.mJsonData).subscribeOn(Schedulers.io())
                    .map(new RxFunction<JSONObject, Integer>() {
                        @Override
                        public Integer apply(JSONObject jsonObject) {
                            int result = jsonObject.optInt("result");
                            if (result != 0) {
                                throw new IllegalArgumentException("first charge result is " + result);
                            }
                            return result;
                        }
                    }).subscribe(new RxConsumer<Integer>() {
                @Override
                public void accept(Integer integer) {
                    // postValue is needed off the main thread. firstRecharge is not changed here;
                    // the re-emit only makes hasRecharged and disabled be checked again.
                    successLiveData.postValue(true);
                    refreshDisplay();
                }
            }, new RxConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    NetLog.error(TAG, throwable);
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void requestUserIsFirstRechargeOnStart() {
        // requestOnStart is set only in the constructor, to true, so each ON_START fetches the
        // status again.
        if (requestOnStart) {
            requestFirstRechargeStatus();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        // Fetches again after each login, cancelling any call still pending.
        requestFirstRechargeStatus();
    }
}
