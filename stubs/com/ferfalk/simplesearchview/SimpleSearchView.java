// Stand-in for SimpleSearchView (com.ferfalk:simplesearchview, not served by any registry): a search bar
// laid over the toolbar, hidden until shown; while open, each change of its text goes to the query listener.
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SimpleSearchView extends FrameLayout {
    /** The query listener. */
    public interface OnQueryTextListener {
        boolean onQueryTextChange(String newText);

        boolean onQueryTextCleared();
    }

    public boolean isSearchOpen;
    public OnQueryTextListener onQueryTextListener;
    public final EditText searchEditText;

    public SimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        addView(searchEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isSearchOpen && onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    /** Shows the search bar and focuses its text. */
    public void showSearch(boolean animate) {
        // animate is ignored in this stub, unlike the library, which reveals the bar with an
        // animation when it is true.
        if (isSearchOpen) {
            return;
        }
        isSearchOpen = true;
        setVisibility(VISIBLE);
        searchEditText.requestFocus();
    }

    /** Empties the search text (the listener sees it) and hides the search bar. */
    public void closeSearch(boolean animate) {
        if (!isSearchOpen) {
            return;
        }
        searchEditText.setText(null);
        isSearchOpen = false;
        setVisibility(GONE);
    }
}
