/*
 * A search box inflated from search_with_text that reports its text when the keyboard's search or
 * done action fires or Enter is pressed. The text is read at that moment and passed to the
 * OnSearchListener, if one is set, even when it is empty. Callers can attach text-change watchers
 * directly to the inner EditText.
 */
package com.veldanix.imanager.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.imanager.R;

public class SearchWithTextView extends LinearLayout {

    private EditText search;
    private OnSearchListener listener;

    public SearchWithTextView(Context context) {
        this(context, null);
    }

    public SearchWithTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWithTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_with_text, this);
        search = (EditText) findViewById(R.id.search_et);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on its key-down event, so one press and release trigger a
                // single search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String text = search.getText().toString();
                    if(listener != null && text != null) {
                        listener.onSearch(text);
                    }
                }
                // Returning true consumes every editor action, including ones that triggered no
                // search, so the keyboard's default handling for them does not run.
                return true;
            }
        });
    }

    public void setSearchText(String text){
        search.setText(text);
    }

    public void addTextChangedListener(TextWatcher listener){
        search.addTextChangedListener(listener);
    }

    public void setOnSearchListener(OnSearchListener listener){
        this.listener = listener;
    }

    public interface OnSearchListener{
        void onSearch(String text);
    }
}
