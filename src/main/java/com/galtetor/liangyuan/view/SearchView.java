/*
 * A compound view inflated into a vertical LinearLayout that routes every input event to one
 * SearchViewListener. That listener must be set before the user types or searches, since each path
 * calls it without a null check. Typing and clearing go through the TextWatcher, while every kind
 * of submit goes through search().
 */
package com.galtetor.liangyuan.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtetor.liangyuan.R;

/**
 * Search box (view_search): an input, a 搜索 button and a tips list under them.
 * Typing shows the tips and reports onRefreshAutoComplete and onSearch; clearing the input hides
 * them and reports onGoneListview; the button, the keyboard's search key or a picked tip hide the
 * tips and report onTvSearch with the text.
 */
public class SearchView extends LinearLayout {

    public interface SearchViewListener {
        void onRefreshAutoComplete(String text);

        void onSearch(String text);

        void onTvSearch(String text);

        void onGoneListview();
    }

    private final EditText etInput;
    private final ListView lvTips;
    private SearchViewListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this);
        etInput = (EditText) findViewById(R.id.search_input);
        lvTips = (ListView) findViewById(R.id.search_tips);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (text.equals("")) {
                    lvTips.setVisibility(GONE);
                    listener.onGoneListview();
                } else {
                    lvTips.setVisibility(VISIBLE);
                    listener.onRefreshAutoComplete(text);
                    listener.onSearch(text);
                }
            }
        });
        // Only the keyboard's search action is consumed; returning false for any other action
        // leaves its default handling in place.
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        findViewById(R.id.search_button).setOnClickListener(v -> search());
        // A picked tip passes through afterTextChanged first, showing the list and firing the
        // typing callbacks with the tip; search() then hides the list and reports onTvSearch with
        // the same text. String.valueOf turns a null item into "null".
        lvTips.setOnItemClickListener((parent, view, position, id) -> {
            String tip = String.valueOf(parent.getItemAtPosition(position));
            etInput.setText(tip);
            etInput.setSelection(tip.length());
            search();
        });
    }

    /**
     * Sends the current text as it is, with no empty check, so pressing the button on an empty box
     * reports "".
     */
    private void search() {
        lvTips.setVisibility(GONE);
        listener.onTvSearch(etInput.getText().toString());
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
        lvTips.setAdapter(adapter);
    }
}
