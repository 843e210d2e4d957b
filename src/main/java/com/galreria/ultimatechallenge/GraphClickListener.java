package com.galreria.ultimatechallenge;

import android.view.View;

public final class GraphClickListener implements View.OnClickListener {
    public final int kind;
    public final GraphFragment fragment;

    public GraphClickListener(GraphFragment graphFragment, int i) {
        this.kind = i;
        this.fragment = graphFragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 are the weights and sets toggles. Any other value reaches the share
        // handler, so a new kind needs its own case before default.
        switch (this.kind) {
            case 0:
                GraphFragment.onWeightsClick(this.fragment, view);
                return;
            case 1:
                GraphFragment.onSetsClick(this.fragment, view);
                return;
            default:
                GraphFragment.onShareClick(this.fragment, view);
                return;
        }
    }
}
