package callback;

import android.view.View;

/**
 * A click listener that hands each click to a binding with the id of the view it was made for,
 * so one binding can serve several click sources.
 */
public final class OnClickListenerImpl implements View.OnClickListener {
    final ClickCallback mListener;
    final int mSourceId;

    public OnClickListenerImpl(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        mListener.onClick(mSourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View view);
    }
}
