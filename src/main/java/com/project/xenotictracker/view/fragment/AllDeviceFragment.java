/*
 * Shows the stored devices in an expandable RecyclerView managed by
 * RecyclerViewExpandableItemManager. onCreateView creates the manager from any saved state and
 * passes the fragment to it as listener. setupAdapter wraps a DeviceListAdapter over
 * DeviceInformation.getAll, installs the wrapped adapter, animator and decorations, and only then
 * attaches the manager. Counter-subject emissions show the adapter's select guide once whenever
 * the static refreshPending flag is set. onSaveInstanceState stores the manager state and
 * onDestroyView releases it all.
 */
package com.project.xenotictracker.view.fragment;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import adapter.DeviceListAdapter;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import app.di.providers.ProviderRegistry;
import app.resources.DimenResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.settings.AppSettings;
import app.tracker.state.DeviceCommandService;

import events.EventBus;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ExampleExpandableDataProvider;

import java.util.List;
import java.util.function.Consumer;

import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;

import io.reactivex.Observer;

import androidx.core.content.ContextCompat;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

/**
 * The type Expandable recycler view fragment.
 */
public class AllDeviceFragment extends Fragment
        implements RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter returned by expandManager.e and set on the RecyclerView; released through
     * ViewHolderUtils.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandManager;
    private DeviceListAdapter expandableAdapter;
    private Disposable counterDisposable;
    /** Subscribed to the EventBus in onCreateView, taken off it in onDestroyView. */
    private Consumer<Object> busSubscriber;
    /**
     * The User visible.
     */
    public boolean userVisible = false;
    /**
     * The constant refreshPending.
     */
    public static boolean refreshPending = false;

    /**
     * extraSpace is the list_item_height dimension in pixels and margin is 16 dp in pixels, for
     * example 32 at density 2.0. Both are passed to expandManager.t with the group position.
     */
    private void scrollToGroup(int groupPosition) {
        int extraSpace = getActivity().getResources().getDimensionPixelSize(DimenResources.list_item_height);
        int margin = (int) (16 * getActivity().getResources().getDisplayMetrics().density);
        expandManager.scrollToGroup(groupPosition, extraSpace, margin, margin);
    }

    /**
     * Releases the manager first, then detaches the animator and adapter from the RecyclerView
     * before releasing the wrapped adapter. Every field ends up null, so code that runs after
     * onDestroyView finds nulls.
     */
    private void releaseResources() {
        if (expandManager != null) {
            expandManager.release();
            expandManager = null;
        }
        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        layoutManager = null;
    }

    private void setupAdapter(List deviceInformationList) {
        // setup adapter
        expandableAdapter = new DeviceListAdapter(new ExampleExpandableDataProvider(deviceInformationList, getActivity()), getActivity(), userVisible);
        // On dismissal it calls expandManager.b, then after 50 ms anchors the menu guide on the
        // row at adapter position 0. If that row is not laid out, the lookup returns null and the
        // exception is caught.
        expandableAdapter.setSelectListener(new DeviceListAdapter.OnGuideDismissedListener() {
            @Override
            public void onDismissed() {
                try {
                    expandManager.collapseAll();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                expandableAdapter.showMenuGuide(recyclerView.findViewHolderForAdapterPosition(0).itemView, expandManager);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 50);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        //wrap for expanding
        wrappedAdapter = expandManager.createWrappedAdapter(expandableAdapter);

        // Disable change animations
        final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
        // With change animations off, item updates rebind in place.
        animator.setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
        recyclerView.setItemAnimator(animator);
        recyclerView.setHasFixedSize(false);

        // useShadow always returns true, so this branch never runs and only the divider decoration
        // is added.
        if (!useShadow()) {
            recyclerView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(getContext(), DrawableResources.material_shadow_z1)));
        }
        recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), DrawableResources.list_divider_h), true));

        // Called last, after the adapter, animator and decorations are in place.
        expandManager.attachRecyclerView(recyclerView);
    }

    private boolean useShadow() {
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        // Logs every call to standard output whether or not it scrolls.
        System.out.println("onGroupExpand fromUser: " + fromUser + " groupPosition: " + groupPosition);

        // Scroll only for groups expanded by the user
        if (fromUser) {
            scrollToGroup(groupPosition);
        }
    }

    /**
     * Takes no action for this callback.
     */
    @Override
    public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(LayoutIds.fragment_main, container, false);

        // Get recyclerview from the inflated view
        recyclerView = (RecyclerView) v.findViewById(ViewIds.recycler_view);

        // LayoutManager has to be created/set
        layoutManager = new LinearLayoutManager(getContext());

        // Create expandable item manager
        Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManager") : null;
        // eimSavedState is null on first creation; it is read under the same key that
        // onSaveInstanceState writes.
        expandManager = new RecyclerViewExpandableItemManager(eimSavedState);
        expandManager.setOnGroupCollapseListener(this);
        expandManager.setOnGroupExpandListener(this);
        // The device list is read once here; it is not reloaded while the view lives.
        setupAdapter(DeviceInformation.getAll(getActivity()));

        EventBus bus = EventBus.getInstance();
        // Each event is printed and an empty Runnable is posted, so bus events cause no visible
        // change.
        bus.subscribe(busSubscriber = o -> {
            System.out.println("o = " + o);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        });
        ServiceHolder.setProvider(bus);

        // Observed on the main thread because the handler touches the RecyclerView.
        DeviceCommandService.getInstance().getCounterSubject().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getComputationProvider())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable eventModel) {
                        counterDisposable = eventModel;
                    }

                    public void onCountReceived(Integer count) {
                        try {
                            if (refreshPending) {
                                // Cleared before posting, so one set flag produces at most one
                                // guide. The post defers the work until the RecyclerView has
                                // processed pending layout.
                                refreshPending = false;
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        expandableAdapter.showSelectGuide(recyclerView.getLayoutManager().findViewByPosition(0));
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Object count) {
                        onCountReceived((Integer) count);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Resources are released before super, while the view still exists.
        if (counterDisposable != null) {
            counterDisposable.dispose();
            counterDisposable = null;
        }
        EventBus.getInstance().unsubscribe(busSubscriber);
        releaseResources();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On save instance state.
     *
     * @param outState the out state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (expandManager != null) {
            // Saved under the key that onCreateView restores from.
            outState.putParcelable("RecyclerViewExpandableItemManager", expandManager.getSavedState());
        }
    }

    @Override
    public void onStart() {
        // When the stored active-fragment value is "finish", it is replaced with this class name;
        // any other value is left as is.
        if (AppSettings.getActiveFragmentNow(getActivity()).equals("finish")) {
            AppSettings.setActiveFragmentNow(getActivity(), AllDeviceFragment.class.getName());
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Refresh first item.
     */
    public void refreshFirstItem() {
        // Same call as the counter path but without the flag. It needs a live recyclerView and
        // adapter, so it only works between onCreateView and onDestroyView.
        expandableAdapter.showSelectGuide(recyclerView.getLayoutManager().findViewByPosition(0));
    }

    /**
     * Sets user visible.
     *
     * @param userVisible the user visible
     */
    public void setUserVisible(boolean userVisible) {
        // Only DeviceListAdapter instances created after this call, in onCreateView, see the new
        // value.
        this.userVisible = userVisible;
    }
}
