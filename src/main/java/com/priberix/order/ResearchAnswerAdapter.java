/*
 * The options of a survey question are bound to RecyclerView rows of text buttons. Which rows are
 * chosen is kept outside the views, in checkedPosition (radio mode) or checkedPositions
 * (otherwise), so a recycled row is redrawn from that state on each bind. A row's selected flag is
 * both its look and the source of the prior state that a tap reads. setData swaps the list and
 * redraws everything. setIsRadio does not redraw, so a mode change shows only on the next bind.
 */
package com.priberix.order;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.QuestionOptionDTO;

import java.util.List;

/**
 * The options of a survey question as buttons: in radio mode one option is chosen at a time,
 * otherwise each option is ticked on its own. The listener hears of each tap with the option's
 * chosen state from before the tap.
 */
public class ResearchAnswerAdapter extends RecyclerView.Adapter<ResearchAnswerAdapter.ViewHolder> {
    private List<QuestionOptionDTO> data;
    /**
     * Picks which of the two chosen-state fields is read and written.
     */
    private boolean isRadio;
    /**
     * Radio mode only: the chosen position, -1 while none is chosen.
     */
    private int checkedPosition = -1;
    /**
     * Multi-choice mode only: the ticked positions.
     */
    private final SparseBooleanArray checkedPositions = new SparseBooleanArray();
    private OnItemChooseListener onItemChooseListener;

    public void setData(List<QuestionOptionDTO> data) {
        // Chosen positions are not cleared here, so a position chosen in the old list stays chosen
        // in the new one.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setIsRadio(boolean isRadio) {
        this.isRadio = isRadio;
    }

    public void setOnItemChooseListener(OnItemChooseListener onItemChooseListener) {
        this.onItemChooseListener = onItemChooseListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_research_answer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final QuestionOptionDTO option = data.get(position);
        // A null option keeps the recycled view's old text but still gets its chosen state and
        // click.
        if (option != null) {
            holder.tvAnswerBtn.setText(option.quOptionName);
        }
        if (isRadio) {
            // Only the row at checkedPosition is selected, and every other bound row is cleared.
            setChecked(holder.tvAnswerBtn, checkedPosition == position);
        } else {
            // SparseBooleanArray.get gives false for a position never ticked.
            setChecked(holder.tvAnswerBtn, checkedPositions.get(position));
        }
        holder.tvAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The prior state comes from the view's selected flag, which setChecked keeps in
                // step with the stored state.
                boolean wasChecked = holder.tvAnswerBtn.isSelected();
                if (onItemChooseListener != null) {
                    // The listener hears before anything changes, so isChecked is the old state:
                    // true means the tap unticks (multi) or taps the already chosen option
                    // (radio).
                    onItemChooseListener.onChoose(wasChecked, option);
                }
                if (isRadio) {
                    // Tapping the option already chosen in radio mode changes nothing, so a radio
                    // choice can't be undone by a second tap.
                    if (!wasChecked) {
                        // The current adapter position is used, not the bound one, since rows may
                        // have moved. The full redraw clears the old choice; for example, with 2
                        // chosen, a tap on 0 sets checkedPosition to 0, and rebinding selects row
                        // 0 and clears row 2.
                        checkedPosition = holder.getAdapterPosition();
                        notifyDataSetChanged();
                    }
                } else {
                    // Multi mode flips only this row, storing and drawing it without a redraw.
                    checkedPositions.put(holder.getAdapterPosition(), !wasChecked);
                    setChecked(holder.tvAnswerBtn, !wasChecked);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setChecked(TextView tv, boolean checked) {
        Context context = tv.getContext();
        tv.setSelected(checked);
        // The chosen state shows as the selected flag plus orange text; otherwise the text is
        // grey.
        tv.setTextColor(ContextCompat.getColor(context, checked ? R.color.color_ff680a : R.color.color_666666));
    }

    @Override
    public int getItemCount() {
        // With no data the list is empty, so onBindViewHolder is never reached with a null list.
        return data == null ? 0 : data.size();
    }

    public interface OnItemChooseListener {
        void onChoose(boolean isChecked, QuestionOptionDTO data);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAnswerBtn;

        ViewHolder(View itemView) {
            super(itemView);
            tvAnswerBtn = itemView.findViewById(R.id.tv_answer_btn);
        }
    }
}
