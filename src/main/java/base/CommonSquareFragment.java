package base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the plugin's own list fragments. The view is inflated from getLayoutResID(); initView
 * and then initListener run once the activity is created, when the fragment's view is already
 * attached, so views can also be found through getActivity().findViewById. Subscriptions made
 * with addSubscription are disposed in onDestroy.
 */
public abstract class CommonSquareFragment extends Fragment {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutResID();

    protected abstract void initView();

    protected abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResID(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Runs observable on an IO thread and delivers its events on the main thread.
     */
    protected <T> void addSubscription(Observable<T> observable, Consumer<T> onNext, Consumer<Throwable> onError, Action onComplete) {
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError, onComplete));
    }

    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        hideLoadingDialog();
        super.onDestroy();
    }
}
