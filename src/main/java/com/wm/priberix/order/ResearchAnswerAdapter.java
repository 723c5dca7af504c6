/*
 * Lists a question's answer options as tappable buttons in single- or multi-choice mode. Single
 * choice keeps one selectedPosition and refreshes all rows when it changes; multi-choice keeps a
 * per-position flag in selectedPositions and restyles only the tapped row. The listener hears of
 * every tap, with the selected state the row had before the tap.
 */
package com.wm.priberix.order;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.QuestionOptionDTO;

import java.util.List;

public class ResearchAnswerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<QuestionOptionDTO> options;
    /**
     * Single-choice mode only; -1 means nothing has been chosen.
     */
    private int selectedPosition = -1;
    /**
     * Multi-choice mode only: the ticked positions.
     */
    private final SparseBooleanArray selectedPositions = new SparseBooleanArray();
    private OnAnswerSelectedListener listener;
    /**
     * False by default, so the adapter starts in multi-choice mode.
     */
    private boolean singleChoice;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAnswer((MyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnswerHolder(parent, viewType);
    }

    public MyViewHolder createAnswerHolder(ViewGroup parent, int viewType) {
        // Saved for bindAnswer's colour lookups; RecyclerView always creates a holder before
        // binding it.
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_research_answer, parent, false);
        return new MyViewHolder(v);
    }

    public void bindAnswer(final MyViewHolder holder, final int position) {
        // getItemCount returns 0 for a null list, so binding is reached only with options set.
        final QuestionOptionDTO questionOptionDTO = options.get(position);
        if (questionOptionDTO != null) {
            holder.tvAnswerBtn.setText(questionOptionDTO.quOptionName);
        }
        // In single-choice mode every bind resets the selection and then reapplies it, so a
        // recycled row does not keep an old highlight. In multi-choice mode each row shows its own
        // ticked state.
        if (singleChoice) {
            holder.tvAnswerBtn.setSelected(false);
            holder.tvAnswerBtn.setTextColor(ActivityCompat.getColor(context, R.color.color_666666));
            if (selectedPosition == position) {
                holder.tvAnswerBtn.setSelected(true);
                holder.tvAnswerBtn.setTextColor(ActivityCompat.getColor(context, R.color.color_ff680a));
            }
        } else {
            // SparseBooleanArray.get gives false for positions never tapped, so they show
            // unselected.
            holder.tvAnswerBtn.setSelected(selectedPositions.get(position));
            holder.tvAnswerBtn.setTextColor(ActivityCompat.getColor(context, selectedPositions.get(position) ? R.color.color_ff680a : R.color.color_666666));
        }

        holder.tvAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Reads the state before any change, so true means the tapped row was already
                    // selected.
                    listener.onAnswerSelected(holder.tvAnswerBtn.isSelected(), questionOptionDTO);
                }

                if (singleChoice) {
                    // Tapping the chosen row again keeps it chosen, though the listener above was
                    // still told.
                    if (holder.tvAnswerBtn.isSelected()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // A full refresh is needed because the previously highlighted row, possibly
                    // elsewhere, must be reset by its own bind.
                    selectedPosition = position;
                    notifyDataSetChanged();
                } else {
                    // Stored flag and display flip together: an untouched row is stored as true
                    // and shown selected in orange.
                    selectedPositions.put(position, !holder.tvAnswerBtn.isSelected());
                    if (!holder.tvAnswerBtn.isSelected()) {
                        holder.tvAnswerBtn.setSelected(true);
                        holder.tvAnswerBtn.setTextColor(ActivityCompat.getColor(context, R.color.color_ff680a));
                    } else {
                        holder.tvAnswerBtn.setSelected(false);
                        holder.tvAnswerBtn.setTextColor(ActivityCompat.getColor(context, R.color.color_666666));
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * Does not reset selectedPosition or selectedPositions, so old positions apply to the new
     * list.
     */
    public void setOptions(List<QuestionOptionDTO> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    /**
     * Does not refresh rows; the mode is used from the next bind onward.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setOnAnswerListener(OnAnswerSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAnswerSelectedListener {
        void onAnswerSelected(boolean isSelected, QuestionOptionDTO optionDTO);
    }

    /**
     * Fields are bound in the constructor, so tvAnswerBtn is ready as soon as the holder exists.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_answer_btn)
        TextView tvAnswerBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
