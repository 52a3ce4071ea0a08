/*
 * Shows online devices in an expandable RecyclerView list. onCreateView builds the layout manager
 * and the expandable item manager, restoring the expanded groups from the saved Bundle, then
 * setupAdapter wraps the device adapter and attaches the manager. onSaveInstanceState writes the
 * manager's state under the key that onCreateView reads, and onDestroyView releases the manager,
 * adapter and RecyclerView references itself.
 */
package com.project.xenotictracker.view.fragment;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.resources.DimenResources;
import app.resources.DrawableResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import adapter.OnlineDeviceAdapter;

import androidx.core.content.ContextCompat;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ExampleExpandableDataProvider;

import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

public class OnlineDevicesFragment extends Fragment
		implements RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener {
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter wrappedAdapter;
	private RecyclerViewExpandableItemManager expandableItemManager;
	private RecyclerView recyclerView;
	/**
	 * This is passed to the adapter only inside setupAdapter, so it takes effect only if set
	 * before the view is created.
	 */
	private boolean defaultExpanded = false;

	public OnlineDevicesFragment() {
		super();
	}


	/**
	 * The pixel height of a list item and a 16dp margin are passed to the manager. At density 3.0
	 * the margin is 48px, used for both the top and the bottom.
	 */
	private void scrollToGroup(int groupPosition) {
		int height = getActivity().getResources().getDimensionPixelSize(DimenResources.list_item_height);

		int margin = (int) (16 * getActivity().getResources().getDisplayMetrics().density);

		expandableItemManager.scrollToGroup(groupPosition, height, margin, margin);
	}

	private void setupAdapter(List<DeviceInformation> list) {
		final OnlineDeviceAdapter myItemAdapter = new OnlineDeviceAdapter(new ExampleExpandableDataProvider(list, getActivity()),getActivity(),defaultExpanded);
		// The RecyclerView gets the wrapped adapter so the manager can map flat positions to
		// groups and children.
		wrappedAdapter = expandableItemManager.createWrappedAdapter(myItemAdapter);
		final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
		// Turning change animations off makes updated rows rebind in place rather than cross-fade.
		animator.setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setItemAnimator(animator);
		recyclerView.setHasFixedSize(false);
		// isShadowEnabled always returns true, so this branch never adds the shadow decorator.
		if (!isShadowEnabled())
			recyclerView.addItemDecoration(new ItemShadowDecorator(((NinePatchDrawable) ContextCompat.getDrawable(getContext(), DrawableResources.material_shadow_z1))));

		recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), DrawableResources.list_divider_h),true));
		// Attaching comes after the layout manager, adapter and animator are in place on the
		// RecyclerView.
		expandableItemManager.attachRecyclerView(recyclerView);
	}

	private boolean isShadowEnabled() {
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
		// Scrolling follows only user-initiated expansion. Restored or programmatic expansion
		// keeps the current scroll position.
		if (fromUser) {
			scrollToGroup(groupPosition);
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition, boolean fromUser, Object payload) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(LayoutIds.fragment_main, container, false);
		recyclerView = (RecyclerView) v.findViewById(ViewIds.recycler_view);
		layoutManager = new LinearLayoutManager(getContext());

		// restore saved expandable item state
		Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManagerOnline") : null;

		expandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
		expandableItemManager.setOnGroupExpandListener(this);

		expandableItemManager.setOnGroupCollapseListener(this);
		// Online devices are read once per view creation, so the list shows a snapshot until the
		// view is rebuilt.
		setupAdapter(DeviceInformation.getAllOnlineDevice(getActivity()));

		return v;
	}

	@Override
	public void onDestroyView() {
		// The manager is released first, and the adapter is cleared from the RecyclerView before
		// the wrapper chain is released. Nulling the fields lets the destroyed view be collected,
		// and the null checks make repeated calls harmless.
		if (expandableItemManager != null) {
			expandableItemManager.release();
			expandableItemManager = null;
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
		super.onDestroyView();
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save expandable item state

		if (expandableItemManager != null) {
			outState.putParcelable("RecyclerViewExpandableItemManagerOnline", expandableItemManager.getSavedState());
		}
	}

	public void setDefaultExpanded(boolean defaultExpanded) {
		this.defaultExpanded = defaultExpanded;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the base behaviour runs. Visibility changes do not reload or refresh the list.
		super.setUserVisibleHint(isVisibleToUser);


	}

}
