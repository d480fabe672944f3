/*
 * Feeds a RecyclerView of category tiles, with an optional header view at adapter position 0 that
 * shifts every category down by one. View type 0 marks the header and 1 marks a category.
 * getItemCount, getItemViewType and getDataPosition all apply the same one-slot offset, so they
 * must stay in step. Tapping a tile does one of two things: for a locked category it opens the
 * premium screen, and otherwise it swaps a QuestionFragment for that category into the activity's
 * mainLayout and adds it to the back stack.
 */
package com.soldevel.wouldyourather;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import vendor.commons.core.AppUtils;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Category> categories;
    private Activity activity;
    private View headerView;

    public CategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the header, e.g. three categories plus a header gives 4.
        return headerView == null ? categories.size() : categories.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setHeader(View header) {
        headerView = header;
        // Reported as an insertion at 0, so the existing category rows move down one position
        // instead of being rebound in place.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }

        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header view is wrapped directly rather than inflating category_item.
        if (headerView != null && viewType == 0) {
            return new CategoryViewHolder(headerView);
        }

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    /**
     * 圖片主題
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView background;
        ImageView lockIndicator;

        public CategoryViewHolder(View view) {
            super(view);

            // Header holders skip both lookups and keep background and lockIndicator null.
            // onBindViewHolder returns for view type 0 before touching them.
            if (view == headerView) {
                return;
            }

            background = view.findViewById(R.id.bg);
            lockIndicator = view.findViewById(R.id.lock_indicator);
        }
    }

    public int getDataPosition(RecyclerView.ViewHolder viewholder) {
        int pos = viewholder.getAdapterPosition();
        // Removes the header slot, e.g. with a header, adapter position 3 maps to categories index
        // 2.
        return headerView != null ? pos - 1 : pos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        int itemType = getItemViewType(pos);
        if (itemType == 0) {
            return;
        }

        // The index comes from the holder's current adapter position, shifted past the header,
        // rather than from the pos argument.
        int position = getDataPosition(holder);

        final Category category = categories.get(position);

        if (holder instanceof CategoryViewHolder) {

            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

            // INVISIBLE rather than GONE keeps the lock icon's space in the tile layout.
            viewHolder.lockIndicator.setVisibility(category.isLocked() ? View.VISIBLE : View.INVISIBLE);

            viewHolder.background.setImageResource(category.getIconResId());
            viewHolder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lock state is read again at tap time, so a tile bound while locked opens
                    // normally if premium was marked after binding.
                    if (category.isLocked()) {
                        Intent intent = new Intent(activity, GoPremiumActivity.class);
                        intent.putExtra("EXTRA_KEY_GO_PREMIUM_SOURCE", "Locked_Question_Pack");
                        activity.startActivity(intent);

                        AppUtils.logEvent("Locked_Category_Grid_Pack_Clicked");
                        return;
                    }

                    //loading the fragment
                    QuestionFragment questionFragment = new QuestionFragment();

                    //setting the category
                    questionFragment.setCategory(category);

                    //putting the question fragment
                    FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.animator.slide_right_in, R.animator.slide_left_out, R.animator.slide_left_in, R.animator.slide_right_out);
                    fragmentTransaction.replace(R.id.mainLayout, questionFragment);
                    fragmentTransaction.addToBackStack("Question");

                    // Lets the transaction go through even after the activity has saved its state,
                    // in which case the change may not survive a restore.
                    fragmentTransaction.commitAllowingStateLoss();

                    AppUtils.logEvent("Category_Grid_Clicked", "category", category.getTitle());
                }
            });
        }
    }
}
