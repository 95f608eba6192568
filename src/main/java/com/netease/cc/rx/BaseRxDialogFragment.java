package com.netease.cc.rx;

import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A dialog fragment whose Rx work is disposed with its view.
 */
public class BaseRxDialogFragment extends DialogFragment {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** Keeps the work until the view goes. */
    protected void bindToLifecycle(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
