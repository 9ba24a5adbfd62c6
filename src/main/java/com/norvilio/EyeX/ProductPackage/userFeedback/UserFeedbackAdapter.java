/*
 * Binds a list of feedback entries to RecyclerView rows, one row per entry, each showing the
 * author's name, the written text and a rating bar. The constructor keeps the caller's list
 * reference rather than a copy, so item count and binding follow that list's current contents, and
 * the caller must notify the adapter after changing it.
 */
package com.norvilio.EyeX.ProductPackage.userFeedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilio.EyeX.R;

import java.util.ArrayList;

public class UserFeedbackAdapter extends RecyclerView.Adapter<UserFeedbackAdapter.MyInnerClass> {
    ArrayList<FeedbackPOJO> arrayList;

    public  UserFeedbackAdapter(ArrayList<FeedbackPOJO> arrayList)
    {
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyInnerClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row gets its layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.showuserfeedbackinlayouts,parent,false);
        return new MyInnerClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyInnerClass holder, int position) {
        holder.showUserName.setText(arrayList.get(position).getName());
        holder.showUserFeedback.setText(arrayList.get(position).feedback);
        // The rating is held as a string and parsed here, so a non-numeric value throws
        // NumberFormatException during binding; the number sets how many stars the bar has, e.g.
        // "4" gives four stars.
        holder.ratingbar.setNumStars(Integer.parseInt(arrayList.get(position).rating));

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the three row views once per inflated row so each bind reuses them.
     */
    public class MyInnerClass extends RecyclerView.ViewHolder
   {
       TextView showUserName;
       TextView showUserFeedback;
       RatingBar ratingbar;
       public MyInnerClass(@NonNull View itemView) {
           super(itemView);
           showUserName = itemView.findViewById(R.id.userNameTextFeedback);
           showUserFeedback = itemView.findViewById(R.id.userWrittenFeedback);
           ratingbar = itemView.findViewById(R.id.ratingForFeedback);
       }
   }
}
