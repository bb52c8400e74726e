/*
 * Stand-in for the host app's base library: a view model for a paged list. It keeps the current
 * page (1-based) and the page size, and getListObserver fills a refresh list page by page.
 */
package com.jd.yocial.baselib.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.jd.yocial.baselib.base.bean.ListPage;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.ralbemex.plugin.yocial_square.MutiRefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ListProjectViewModel extends ProjectViewModel {

    private static final int FIRST_PAGE = 1;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private int currentPage = FIRST_PAGE;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private final Map<Class<?>, MutableLiveData<?>> listLiveData = new HashMap<>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * The list's first load starts: the screen shows its loading state.
     */
    public void pageLoading() {
        getPageStatus().setValue(PageStatus.LoadingStatus);
    }

    public void resetPage() {
        currentPage = FIRST_PAGE;
    }

    public boolean isFirstPage() {
        return currentPage == FIRST_PAGE;
    }

    public void addPage() {
        currentPage++;
    }

    /**
     * The pages of items of itemClass; a null value means a page failed to load.
     */
    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<ListPage<T>> getListLiveData(Class<T> itemClass) {
        MutableLiveData<ListPage<T>> liveData = (MutableLiveData<ListPage<T>>) listLiveData.get(itemClass);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            listLiveData.put(itemClass, liveData);
        }
        return liveData;
    }

    /**
     * Receives one page for list: on the first page it replaces the list's items, on a later page
     * it appends them; a page shorter than the page size ends the list's paging. Then the page is
     * published to getListLiveData(itemClass), null when the request failed. The page counter is
     * left to the screen (addPage / resetPage).
     */
    public <T> Observer<ListPage<T>> getListObserver(final MutiRefreshRecyclerView list, final Class<T> itemClass) {
        return new Observer<ListPage<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ListPage<T> page) {
                list.setLimit(getPageSize());
                if (isFirstPage()) {
                    list.updateData(page.getList());
                } else {
                    list.loadMoreData(page.getList());
                }
                getListLiveData(itemClass).setValue(page);
            }

            @Override
            public void onError(Throwable e) {
                if (isFirstPage()) {
                    list.onRefreshError();
                } else {
                    list.onLoadMoreError();
                }
                getListLiveData(itemClass).setValue(null);
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
