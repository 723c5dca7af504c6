/*
 * Shows one level of an area picker as an expandable list grouped by letter, with a letter index
 * beside it for jumping to a group. newInstance stores the loader, the parent area and the
 * selection listener on the fragment and picks the title from the parent's type. onCreateView
 * builds the list, its adapter and the index. onResume then asks the loader for the parent's
 * children and passes them to the adapter.
 */
package com.symetor.framework.ui.component.area;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

public class AreaFragment extends CcbFragment {

	/**
	 * The title follows the parent's type: null gives the province title, a Province gives the
	 * city title and a City gives the district title. Any other Area subtype leaves the title
	 * unset.
	 */
	public static AreaFragment newInstance(AreaLoader loader, Area parent, OnAreaSelectedListener listener) {
		AreaFragment fragment = new AreaFragment();
		fragment.loader = loader;
		fragment.parent = parent;
		fragment.listener = listener;
		
		String title = null;
		if (parent == null) {
			title = "省份";
		} else if (parent instanceof Province) {
			title = "城市";
		} else if (parent instanceof City) {
			title = "区县";
		}
		
		if (title != null) {
			fragment.setTitle(title);
		}
		
		return fragment;
	}

	public NBSTraceUnit _nbs_trace;

	private OnAreaSelectedListener listener;

	/**
	 * Kept as a field so the index listener can collapse and scroll to a group.
	 */
	private ExpandableListView owner;
	AreaSelectorAdapter adapter;

	IndexView index;
	TextView letterLabel;
	
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Hides the letter overlay. Posting it through handler keeps the view change on the main
	 * thread.
	 */
	Runnable hideLetter = new Runnable() {

		@Override
		public void run() {
			letterLabel.setVisibility(View.GONE);
		}
		
	};

	/**
	 * Set by the loader callback, so each later onResume skips loading.
	 */
	boolean loaded;
	private AreaLoader loader;
	
	private Area parent;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.symetor.framework.ui.component.area.AreaFragment", container);
		View root = inflater.inflate(R.layout.ccb_area, null);
		
		letterLabel = (TextView)root.findViewById(R.id._letter_);
		index = (IndexView)root.findViewById(R.id._index_);
		// Looks for the first group whose letter matches, collapses it and selects its first
		// child. With no groups or no matching letter, nothing moves.
		index.setLetterClickListener(new LetterClickListener() {

			@Override
			public void letterClicked(String letter) {
				if (!adapter.groups.isEmpty()) {
					for (int i = 0; i < adapter.groups.size(); i++) {
						AreaGroupAdapter group = adapter.groups.get(i);
						if (group.letter.equals(letter)) {
							AreaFragment.this.owner.collapseGroup(i);
							AreaFragment.this.owner.setSelectedChild(i, 0, true);
							break;
						}
					}
				}
			}
			
		});

		owner = (ExpandableListView)root.findViewById(R.id._area_list_);
		// Returning true consumes the click, so the list's own expand and collapse does not run
		// and adapter.toggle alone decides the state.
		owner.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				adapter.toggle(groupPosition);
				return true;
			}
			
		});
		
		// Created after owner is found, because the adapter takes the list it serves.
		adapter = new AreaSelectorAdapter(this, owner, listener);
		owner.setAdapter(adapter);
		
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.symetor.framework.ui.component.area.AreaFragment");
		return root;
	}

	@Override
	public void onPause(){
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
	}
	
	@Override
	public void onResume(){
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.symetor.framework.ui.component.area.AreaFragment");
		super.onResume();
		
		// children are loaded only once per fragment
		if (loaded || loader == null) {
			NBSFragmentSession.fragmentSessionResumeEnd("com.symetor.framework.ui.component.area.AreaFragment");
			return;
		}
		
		// The callback marks the fragment loaded even when areas is null. A null list leaves the
		// adapter unchanged. Until the callback fires, each resume requests the children again.
		loader.loadChildren(parent, new AreaLoadResult() {

			@Override
			public void loaded(List<Area> areas) {
				AreaFragment.this.loaded = true;
				if (areas != null) {
					adapter.setAreas(areas);
				}
			}
			
		});
		NBSFragmentSession.fragmentSessionResumeEnd("com.symetor.framework.ui.component.area.AreaFragment");
	}
	
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.symetor.framework.ui.component.area.AreaFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.symetor.framework.ui.component.area.AreaFragment");
	}

}
