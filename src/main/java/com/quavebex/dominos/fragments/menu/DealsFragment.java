/*
 * Lists the menu's combo deals vertically and passes a justShowMenu flag to the adapter.
 * newInstance stores the flag in the arguments and onCreate reads it back. onCreateView binds the
 * layout, reports the screen to analytics and builds the adapter from the combos held in
 * DominosData. selectCombo lets callers highlight a combo and scroll to it, but only after the
 * adapter exists.
 */
package com.quavebex.dominos.fragments.menu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.quavebex.dominos.R;
import com.quavebex.dominos.adapters.DealsAdapter;
import com.quavebex.dominos.custom.DominosFragment;
import com.quavebex.dominos.retrofit.objects.actions.ActionCode;
import com.quavebex.dominos.retrofit.objects.menu.Combo;
import com.quavebex.dominos.retrofit.objects.menu.MenuCombo;
import com.quavebex.dominos.utilities.AnalyticsUtilities;
import com.quavebex.dominos.utilities.DominosData;

public class DealsFragment extends DominosFragment {

    private static final String JUST_SHOW_MENU = "just_show_menu";
    private static final String TAG = "DealsFragment";
    private DealsAdapter dealsAdapter = null;
    @BindView(R.id.menuRecyclerView)
    RecyclerView dealsRecyclerView;
    private boolean justShowMenu;

    public static DealsFragment newInstance(boolean justShowMenu) {
        DealsFragment fragment = new DealsFragment();
        Bundle args = new Bundle();
        args.putBoolean(JUST_SHOW_MENU, justShowMenu);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to false when the arguments hold no flag. With no arguments at all, the
            // field keeps its default false.
            justShowMenu = getArguments().getBoolean(JUST_SHOW_MENU, false);
        }
    }

    /**
     * Needs onCreateView to have run first, because dealsAdapter and dealsRecyclerView are null
     * before then.
     */
    public void selectCombo(Combo selectedCombo) {
        dealsAdapter.selectCombo(selectedCombo);

        // Scrolls to the adapter's position for the combo, so the selected deal comes into view.
        dealsRecyclerView.scrollToPosition(dealsAdapter.getPosition(selectedCombo));
    }

    @Override
    public View getAView() {
        return dealsRecyclerView;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void handleActionCode(ActionCode actionCode) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_menu, container, false);
        this.bind(rootView);

        // A fixed size lets the RecyclerView skip re-measuring itself when items change.
        dealsRecyclerView.setHasFixedSize(true);
        dealsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Sends a "Combos" screen view to analytics every time the view is created.
        AnalyticsUtilities.sendToGoogleAnalytics("Combos", getActivity());

        setupAdapter(DominosData.getInstance().getMenu().getCombos());

        return rootView;
    }

    public void setupAdapter(MenuCombo menuCombo) {
        // Replaces any previous adapter and hands the flag from the arguments on with the combo
        // data.
        dealsAdapter = new DealsAdapter(menuCombo.getData(), justShowMenu, getContext());

        dealsRecyclerView.setAdapter(dealsAdapter);
    }
}
