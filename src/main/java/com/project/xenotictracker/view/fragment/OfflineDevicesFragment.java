/*
 * Shows offline devices in an expandable RecyclerView list. onCreateView creates the layout
 * manager and the expandable item manager, restoring the expanded groups from the saved Bundle.
 * setupAdapter then wraps the device adapter, applies the animator and decorations, and attaches
 * the manager. onSaveInstanceState writes the manager's state under the same key that onCreateView
 * reads, and onDestroyView releases everything through releaseResources.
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

import adapter.OfflineDeviceAdapter;

import androidx.core.content.ContextCompat;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.project.xenotictracker.model.DeviceInformation;
import com.project.xenotictracker.model.ExampleExpandableDataProvider;

import java.util.List;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;

import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

public class OfflineDevicesFragment extends Fragment
		implements RecyclerViewExpandableItemManager.OnGroupExpandListener, RecyclerViewExpandableItemManager.OnGroupCollapseListener {
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.Adapter wrappedAdapter;
	private RecyclerViewExpandableItemManager expandableItemManager;
	private RecyclerView recyclerView;
	/**
	 * This is read only in setupAdapter, so it must be set before onCreateView to affect the list
	 * that gets built.
	 */
	private boolean defaultExpanded = false;

	public OfflineDevicesFragment() {
		super();
	}

	/**
	 * The margin is 16dp in pixels, for example 16 × 2.0 density = 32px. It is used for both the
	 * top and bottom margin when scrolling so the group and its children come into view.
	 */
	private void scrollToGroup(int groupPosition) {
		int height = getActivity().getResources().getDimensionPixelSize(DimenResources.list_item_height);

		int margin = (int) (16 * getActivity().getResources().getDisplayMetrics().density);

		expandableItemManager.scrollToGroup(groupPosition, height, margin, margin);
	}

	/**
	 * The adapter is detached from the RecyclerView before the wrapper chain is released. Nulling
	 * the fields drops references to views after the view is destroyed, and the null checks make a
	 * second call harmless.
	 */
	private void releaseResources() {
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
	}

	private void setupAdapter(List<DeviceInformation> list) {
		final OfflineDeviceAdapter myItemAdapter = new OfflineDeviceAdapter(new ExampleExpandableDataProvider(list, getActivity()),getActivity(),defaultExpanded);
		// The RecyclerView receives the wrapped adapter, not the raw one, so the manager can
		// translate between flat positions and group/child positions.
		wrappedAdapter = expandableItemManager.createWrappedAdapter(myItemAdapter);
		final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
		// With change animations off, an item update rebinds in place instead of cross-fading
		// between old and new views.
		animator.setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(wrappedAdapter);
		recyclerView.setItemAnimator(animator);
		recyclerView.setHasFixedSize(false);
		// isShadowEnabled always returns true, so this shadow decorator is never added and only
		// the divider below applies.
		if (!isShadowEnabled())
			recyclerView.addItemDecoration(new ItemShadowDecorator(((NinePatchDrawable) ContextCompat.getDrawable(getContext(),DrawableResources.material_shadow_z1))));

		recyclerView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), DrawableResources.list_divider_h),true));
		// The manager is attached last, once the layout manager, wrapped adapter and animator are
		// set.
		expandableItemManager.attachRecyclerView(recyclerView);
	}


	private boolean isShadowEnabled() {
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
		// Only user taps trigger a scroll. Expansions from restored state or from code leave the
		// scroll position alone.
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
		Parcelable eimSavedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("RecyclerViewExpandableItemManagerOffline") : null;

		expandableItemManager = new RecyclerViewExpandableItemManager(eimSavedState);
		expandableItemManager.setOnGroupExpandListener(this);
		expandableItemManager.setOnGroupCollapseListener(this);
		// The device list is read once here. Changes to the stored devices appear only when the
		// view is recreated.
		setupAdapter(DeviceInformation.getAllOfflineDevice(getActivity()));

		return v;
	}

	@Override
	public void onDestroyView() {
		// Resources are released before super so the list stops referencing the adapter while the
		// view is still attached.
		releaseResources();

		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// save expandable item state

		if (expandableItemManager != null) {
			outState.putParcelable("RecyclerViewExpandableItemManagerOffline", expandableItemManager.getSavedState());
		}
	}

	public void setDefaultExpanded(boolean defaultExpanded) {
		this.defaultExpanded = defaultExpanded;
	}

}
