// Stand-in for SimpleSearchView (com.ferfalk:simplesearchview, not served by any registry): a search bar
// laid over the toolbar, hidden until shown; while open, each change of its text goes to the query listener.
// Members keep the library's obfuscated names that the app calls: b_4 = is the search open, c(animate) = show,
// a(view, animate, mask) = close (Kotlin default-args form), a_6 / b = the query listener, a = animation time.
package com.ferfalk.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class SimpleSearchView extends FrameLayout {
    /** Animation time in ms. */
    public static int a = 250;

    /** The query listener: a() = the query was cleared. */
    public interface b {
        boolean onQueryTextChange(String newText);

        boolean a();
    }

    public boolean b_4;
    public b a_6;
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
                if (b_4 && a_6 != null) {
                    a_6.onQueryTextChange(s.toString());
                }
            }
        });
        setVisibility(GONE);
    }

    public void setOnQueryTextListener(b listener) {
        a_6 = listener;
    }

    /** Shows the search bar and focuses its text. */
    public void c(boolean animate) {
        if (b_4) {
            return;
        }
        b_4 = true;
        setVisibility(VISIBLE);
        searchEditText.requestFocus();
    }

    /** Empties the search text (the listener sees it) and hides the search bar (mask bit 1: animate by default). */
    public static void a(SimpleSearchView view, boolean animate, int mask) {
        if (!view.b_4) {
            return;
        }
        view.searchEditText.setText(null);
        view.b_4 = false;
        view.setVisibility(GONE);
    }
}
