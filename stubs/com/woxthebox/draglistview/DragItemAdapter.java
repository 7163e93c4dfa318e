// Stand-in for com.woxthebox.draglistview.DragItemAdapter (drag-and-drop list library), only the members this app calls.
package com.woxthebox.draglistview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mItemList;

    // Set by DragListView.setAdapter and handed to each ViewHolder on bind.
    ItemTouchHelper mItemTouchHelper;

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return mItemList;
    }

    @Override
    public int getItemCount() {
        // Throws when no item list has been set, unlike the library, which counts a null list as
        // empty.
        return mItemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.mItemTouchHelper = mItemTouchHelper;
    }

    // Called by DragListView while a row is dragged over another one.
    void moveItem(int fromPosition, int toPosition) {
        mItemList.add(toPosition, mItemList.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ItemTouchHelper mItemTouchHelper;

        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            if (dragOnLongPress) {
                // In this stub a long press anywhere on the row starts the drag, while the library
                // listens for it on the handle view only.
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return startDrag();
                    }
                });
            } else {
                itemView.findViewById(handleResId).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag();
                    }
                });
            }
        }

        private boolean startDrag() {
            if (mItemTouchHelper == null) {
                return false;
            }
            mItemTouchHelper.startDrag(this);
            return true;
        }
    }
}
