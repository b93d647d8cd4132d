/*
 * Feeds a list of appointments into a RecyclerView, one schedule row per appointment.
 * getItemViewType reads each appointment's type, createItemViewHolder turns that type into one of
 * three BaseScheduleView subclasses, and bindItemViewHolder pushes the shared time zone and then
 * the appointment into the row. setItems replaces the whole list and redraws every row, while
 * setTimeZone only stores the zone, so rows get it on their next bind.
 */
package com.gardenor.teacher.biz.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gardenor.teacher.model.ScheduleResponse;
import com.gardenor.teacher.widget.schedule.BaseScheduleView;
import com.gardenor.teacher.widget.schedule.Scedule1V1View;
import com.gardenor.teacher.widget.schedule.SceduleEmptyView;
import com.gardenor.teacher.widget.schedule.ScheduleOpenView;

import java.util.List;
import java.util.TimeZone;

/**
 * <ul>
 * <li>Description: Adapter</li>
 * </ul>
 */
public class ScheduleAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * Kept by reference as passed to setItems; null means zero rows.
     */
    private List<ScheduleResponse.Appoint> items;
    /**
     * Null until setTimeZone is called; handed as is to every row when it binds.
     */
    private TimeZone timeZone;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setItems(List<ScheduleResponse.Appoint> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ScheduleAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The single-lesson type gets ScheduleOpenView; trial, group, test and free share
     * Scedule1V1View; any other value falls back to SceduleEmptyView.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseScheduleView itemView;
        switch (viewType){
            case ScheduleResponse.TYPE_SINGLE:
                itemView = new ScheduleOpenView(activity);
                break;
            case ScheduleResponse.TYPE_TRIAL:
            case ScheduleResponse.TYPE_GROUP:
            case ScheduleResponse.TYPE_TEST:
            case ScheduleResponse.TYPE_FREE:
                itemView = new Scedule1V1View(activity);
                break;
            default:
                itemView = new SceduleEmptyView(activity);
                break;
        }
        return new ItemViewHolder(itemView);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever builds BaseScheduleView
        // subclasses.
        BaseScheduleView itemView = (BaseScheduleView) holder.itemView;
        // The zone is reapplied on every bind, so a zone change reaches recycled rows as soon as
        // they rebind.
        itemView.setTimeZone(timeZone);
        itemView.setItemData(items.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // A null list gives a count of zero, so this branch only guards against a call made with
        // no rows.
        return items == null ? 0 : items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
