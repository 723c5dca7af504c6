/*
 * Backs a ListView of saved shopping lists whose titles can be edited in place and whose rows can
 * be deleted in delete mode, with edits and deletions written to the LitePal database. Touching a
 * title records its row in focusedPosition through the field's position tag. Focus changes attach
 * or detach one shared TextWatcher that saves each change to that row's ShoppingHistory, and the
 * editor's done action clears the focus state and rebuilds the rows. Because notifyDataSetChanged
 * rebinds rows, getView gives focus back to focusedPosition so editing continues after a refresh.
 */
package com.wm.priberix.views.homepage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.event.DeleteShoppingListDoneEvent;
import com.wm.priberix.views.homepage.adapter.bean.ShoppingHistory;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.litepal.LitePal;

public class ShoppingHistoryAdapter extends BaseAdapter implements View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {

    private Context context;
    private List<ShoppingHistory> histories;
    private boolean deleteMode;
    /**
     * The EditText that last gained or lost focus; onEditorAction acts only once one has been
     * recorded.
     */
    private EditText focusedEditText;
    /**
     * Row whose title is being edited, or -1 for none; it is set when a touch is released and
     * reset by the editor action.
     */
    private int focusedPosition = -1;

    /**
     * Saves the edited title of the focused row.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The row is found through focusedPosition rather than through the edited view, so the
            // watcher must stay attached only to that row's field; getView and onFocusChange
            // maintain this. The trimmed text is written on each change and persisted by id.
            if (focusedPosition != -1 && getHistory(focusedPosition) != null) {
                ShoppingHistory history = getHistory(focusedPosition);
                history.setTitle(s.toString().trim());
                history.update(history.getId());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public ShoppingHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setHistories(List<ShoppingHistory> histories) {
        this.histories = histories;
        notifyDataSetChanged();
    }

    public void addHistory(ShoppingHistory history) {
        // setHistories must have supplied a mutable list first, since the new entry is appended to
        // it directly.
        histories.add(history);
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        // Refreshes only when the mode actually changes, so repeated calls with the same value do
        // not rebuild the rows.
        if (deleteMode != this.deleteMode) {
            this.deleteMode = deleteMode;
            notifyDataSetChanged();
        }
    }

    public ShoppingHistory getHistoryAt(int position) {
        return histories == null ? null : histories.get(position);
    }

    public void removeHistory(int position, ShoppingHistory history) {
        // The database row is deleted by id before the in-memory entry at position is removed, so
        // position must be history's index in the list.
        LitePal.delete(ShoppingHistory.class, history.getId());
        histories.remove(position);
        notifyDataSetChanged();

        // Once the last list is gone, an event is posted on the default EventBus so subscribers
        // can react to the empty list.
        if (histories.isEmpty()) {
            EventBus.getDefault().post(new DeleteShoppingListDoneEvent());
        }
    }

    @Override
    public int getCount() {
        return histories == null ? 0 : histories.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    public ShoppingHistory getHistory(int position) {
        return histories == null ? null : histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder = null;
        // New rows are inflated once and cache their child views in the tag, and recycled rows
        // read them back.
        if (convertView == null) {
            holder = new HistoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_shopping_list, parent, false);
            holder.deleteButton = ((ImageView) convertView.findViewById(R.id.item_view_history_delete));
            holder.numberView = ((TextView) convertView.findViewById(R.id.item_view_history_num));
            holder.titleEdit = ((EditText) convertView.findViewById(R.id.item_view_history_title));
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        final ShoppingHistory history = histories.get(position);

        if (deleteMode) {
            holder.numberView.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // position and history are captured when the row is bound; each removal
                    // refreshes the list, so the row is rebound with its new position before the
                    // next click.
                    removeHistory(position, history);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.numberView.setVisibility(View.VISIBLE);
        }
        // Numbers are one-based, so the first row shows 1.
        holder.numberView.setText(String.format("%1$s", position + 1));
        // The watcher is removed before setText so that loading this row's title does not fire
        // onTextChanged and save it into the history at focusedPosition, which can be another row
        // when the view is recycled.
        holder.titleEdit.removeTextChangedListener(titleWatcher);
        holder.titleEdit.setText(history.getTitle());
        if (holder.titleEdit.hasFocus()) {
            holder.titleEdit.addTextChangedListener(titleWatcher);
        }
        // onTouch reads this tag back to learn which row was touched.
        holder.titleEdit.setTag(position);
        holder.titleEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        holder.titleEdit.setSingleLine(false);
        holder.titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        holder.titleEdit.setOnTouchListener(this);
        holder.titleEdit.setOnFocusChangeListener(this);
        holder.titleEdit.setOnEditorActionListener(this);
        // After a refresh, only the row at focusedPosition regains focus; clearing focus on the
        // others lets onFocusChange detach the watcher from them.
        if (focusedPosition != -1 && position == focusedPosition) {
            holder.titleEdit.requestFocus();
        } else {
            holder.titleEdit.clearFocus();
        }
        return convertView;
    }


    static class HistoryViewHolder {
        ImageView deleteButton;
        TextView numberView;
        EditText titleEdit;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            focusedEditText = (EditText) v;
            if (hasFocus) {
                focusedEditText.addTextChangedListener(titleWatcher);
            } else {
                focusedEditText.removeTextChangedListener(titleWatcher);
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            if (v instanceof EditText) {
                // The tag set in getView is an Integer position, unboxed here; returning false
                // lets the EditText still handle the touch itself.
                focusedPosition = (int) v.getTag();
            }
        }

        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A done, none or null action ends editing: the focus marker is cleared, false is passed
        // to AndroidUtil.isShowKeyboard for the focused field, and the refresh lets getView clear
        // focus on every row.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_DONE) {
            if (focusedEditText != null) {
                focusedPosition = -1;
                AndroidUtil.isShowKeyboard(context, focusedEditText, false);
                notifyDataSetChanged();
            }
        }

        // Returning true consumes every editor action, including ones not handled above.
        return true;
    }
}
