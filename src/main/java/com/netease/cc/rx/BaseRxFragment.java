package com.netease.cc.rx;

import io.reactivex.ObservableTransformer;
import com.netease.cc.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A fragment whose Rx work is disposed with its view.
 */
public class BaseRxFragment extends BaseFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected void bindToLifecycle(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /** Work composed with this is disposed with the view. */
    protected <T> ObservableTransformer<T, T> lifecycle() {
        return upstream -> upstream.doOnSubscribe(this::bindToLifecycle);
    }
}
